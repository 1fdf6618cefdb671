/*
 * Owns a floating FloatMenuBar placed over other windows through the WindowManager. showMenuBar
 * builds the bar once, sizes the window parameters from the bar itself and adds it. hideMenuBar
 * removes it and clears the reference, so a later show builds a fresh bar.
 */
package com.evrovan.gamecenter.sdk;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.evrovan.gamecenter.sdk.views.FloatMenuBar;

/**
 * 悬浮菜单：切换账号、客服中心、完善账号（仅快速登录用户）
 */
public class FloatMenu {

	private Context mContext;
	private boolean mIsFullscreen;
	private WindowManager mWindowManager;
	private FloatMenuBar mMenuBar;

	public FloatMenu(Context context, boolean isFullscreen) {
		mContext = context;
		mIsFullscreen = isFullscreen;
	}

	/**
	 * 显示菜单，已显示时不重复添加
	 */
	public void showMenuBar() {
		if (mMenuBar == null) {
			mMenuBar = new FloatMenuBar(this, mContext, mIsFullscreen);
			LayoutParams params = new LayoutParams();
			params.type = LayoutParams.TYPE_PHONE;
			params.format = PixelFormat.RGBA_8888;
			// Not focusable and not touch-modal, so key input stays with the app's window and
			// touches outside the bar go to whatever lies beneath.
			params.flags = LayoutParams.FLAG_NOT_FOCUSABLE
					| LayoutParams.FLAG_NOT_TOUCH_MODAL;
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.width = mMenuBar.getViewWidth();
			params.height = mMenuBar.getViewHeight();
			params.x = 0;
			params.y = 45;
			mMenuBar.setParams(params);
			getWindowManager().addView(mMenuBar, params);
		}
	}

	/**
	 * 移除菜单
	 */
	public void hideMenuBar() {
		if (mMenuBar != null) {
			getWindowManager().removeView(mMenuBar);
			mMenuBar = null;
		}
	}

	private WindowManager getWindowManager() {
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}
}
