/*
 * Shows a single floating switch-user button above other windows and takes it down again. create
 * builds the view and its window parameters once, adds them through a cached WindowManager and
 * wires the button to SogouLoginActivity.switchUserFloat. remove detaches the view, and isShowing
 * reports whether one is attached.
 */
package com.evrovan.gamecenter.sdk;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.evrovan.gamecenter.sdk.listener.SwitchUserListener;
import com.evrovan.gamecenter.sdk.views.FloatSwitchView;

public class SwitchUserFloatManager {
	
	private WindowManager mWindowManager;
	/**
	 * 用于悬浮窗显示的布局
	 */
	private FloatSwitchView smallWindow;

	/**
	 * 悬浮窗的布局参数
	 */
	private LayoutParams smallWindowParams;
	private Context mContext;
	
	/**
	 * Holder idiom: the instance is built on the first getInstance call, and class initialization
	 * makes that single construction thread-safe.
	 */
	private static class SwitchUserFloatManagerHolder {   
	    private static SwitchUserFloatManager instance = new SwitchUserFloatManager();
	}
	
	private SwitchUserFloatManager(){}
	
	public static SwitchUserFloatManager getInstance() {
	    return SwitchUserFloatManagerHolder.instance;
	}
	
	/**
	 * Does nothing while a view exists, though mContext is still replaced; remove must run first
	 * before the button can be shown again.
	 */
	public void create(final Context context, final SwitchUserListener switchUserListener) {
		mContext = context;
		WindowManager windowManager = getWindowManager(context);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		if (smallWindow == null) {
			smallWindow = new FloatSwitchView(context);
			smallWindow.findViewById(BaseActivity.getResIdByName(context, "sogou_game_sdk_float_switch")).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SogouLoginActivity.switchUserFloat(context, switchUserListener);
				}
			});
			// Built once and kept, so x keeps the screen width read on the first create.
			if (smallWindowParams == null) {
				smallWindowParams = new LayoutParams();
				smallWindowParams.type = LayoutParams.TYPE_PHONE;
				smallWindowParams.format = PixelFormat.RGBA_8888;
				// Not focusable and not touch modal: keys stay with the app below, and touches
				// outside the button pass through to other windows.
				smallWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
						| LayoutParams.FLAG_NOT_TOUCH_MODAL;
				smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				smallWindowParams.width = FloatSwitchView.viewWidth;
				smallWindowParams.height = FloatSwitchView.viewHeight;
				// With LEFT|TOP gravity, x and y are offsets from the top-left corner; on a
				// 1080-pixel-wide screen x is 1080 - 150 - 33 = 897.
				smallWindowParams.x = screenWidth - 150 - 33;
				smallWindowParams.y = 45;
			}
			smallWindow.setParams(smallWindowParams);
			windowManager.addView(smallWindow, smallWindowParams);
		}
		
	}
	
	/**
	 * 移除悬浮窗口
	 */
	public void remove() {
		// Needs the context saved by create; clearing smallWindow lets the next create add a fresh
		// view.
		if(mContext != null && smallWindow != null) {
			WindowManager windowManager = getWindowManager(mContext);
			windowManager.removeView(smallWindow);
			smallWindow = null;
		}
	}
	
	public boolean isShowing() {
		return smallWindow != null;
	}

	/**
	 * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
	 * 
	 * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
	 */
	private WindowManager getWindowManager(Context context) {
		// Taken from the first context passed in; later contexts reuse it.
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}
}
