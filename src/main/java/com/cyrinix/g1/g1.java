/*
 * Hosts the game and routes calls into its native code through one dedicated looper thread.
 * onCreate starts that thread and binds a handler to it, and backToCover queues its native call
 * there through runOnGLThread.
 */
package com.cyrinix.g1;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * The game's activity: loads the engine's native library and gives the engine its own thread,
 * on which every call into the engine runs.
 */
public class g1 extends Activity {
	static {
		System.loadLibrary("game");
	}

	private HandlerThread mGLThread;
	private Handler mGLHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGLThread = new HandlerThread("GLThread");
		mGLThread.start();
		mGLHandler = new Handler(mGLThread.getLooper());
	}

	@Override
	protected void onDestroy() {
		mGLThread.quit();
		super.onDestroy();
	}

	/**
	 * Needs onCreate to have run first, because the handler is created there; work posted after
	 * onDestroy quits the looper is not run.
	 */
	public void runOnGLThread(Runnable runnable) {
		mGLHandler.post(runnable);
	}

	/*
	 * 返回游戏封面
	 */
	public void backToCover() {
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				backToCoverJNI();
			}
		});
	}

	private static native void backToCoverJNI();
}
