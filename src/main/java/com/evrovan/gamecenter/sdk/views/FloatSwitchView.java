/*
 * Inflates the switch-account float layout by resource name into itself, then measures it once
 * with no size limits. Its first child's natural size is recorded in static fields that every
 * instance shares, so the most recently built view sets them.
 */
package com.evrovan.gamecenter.sdk.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.evrovan.gamecenter.sdk.BaseActivity;

/**
 * 切换账号悬浮窗
 */
public class FloatSwitchView extends LinearLayout {

	/**
	 * 悬浮窗的宽度
	 */
	public static int viewWidth;

	/**
	 * 悬浮窗的高度
	 */
	public static int viewHeight;

	private WindowManager.LayoutParams mParams;

	public FloatSwitchView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(BaseActivity.getLayoutIdByName(context, "sogou_game_sdk_float_switch_view"), this);
		View view = getChildAt(0);
		// UNSPECIFIED on both axes gives the content its own wrap size before the view is attached
		// to any window.
		measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		viewWidth = view.getMeasuredWidth();
		viewHeight = view.getMeasuredHeight();
	}

	public void setParams(WindowManager.LayoutParams params) {
		mParams = params;
	}
}
