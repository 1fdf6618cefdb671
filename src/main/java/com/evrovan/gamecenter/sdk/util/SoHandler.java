/*
 * Provides one lazily created Handler bound to the main looper; whatever is posted to it runs on
 * the main thread.
 */
package com.evrovan.gamecenter.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler
 */
public class SoHandler extends Handler {
	private static SoHandler sInstance;

	private SoHandler() {
		super(Looper.getMainLooper());
	}

	/**
	 * Synchronized so concurrent first calls still create only one instance.
	 */
	public static synchronized SoHandler getInstance() {
		if (sInstance == null) {
			sInstance = new SoHandler();
		}
		return sInstance;
	}
}
