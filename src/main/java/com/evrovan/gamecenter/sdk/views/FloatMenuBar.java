/*
 * Builds a floating menu panel for a game overlay and exposes its measured size and window
 * position to a FloatMenu manager. The constructor inflates one of two layouts, chosen by whether
 * the current user is an express user, and wires each row to a click listener. Every listener
 * first asks the manager to hide the bar, then records a page-view event and starts the matching
 * platform action. The manager must supply window layout params through setParams before the bar
 * is moved with updateViewPosition.
 */
package com.evrovan.gamecenter.sdk.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.evrovan.gamecenter.sdk.Constants.PV;
import com.evrovan.gamecenter.sdk.BaseActivity;
import com.evrovan.gamecenter.sdk.FloatMenu;
import com.evrovan.gamecenter.sdk.SogouGamePlatform;
import com.evrovan.gamecenter.sdk.http.transcation.PvTranscation;

import java.lang.reflect.Field;
import java.util.List;

public class FloatMenuBar extends LinearLayout {

	private Context mContext;
	private WindowManager windowManager;
	/**
	 * Window placement shared with the manager; updateViewPosition writes x and y into this same
	 * object before passing it back to the window manager.
	 */
	private WindowManager.LayoutParams mParams;
	private float xInView;
	private float yInView;
	private float xDownInScreen;
	private float yDownInScreen;
	private float xInScreen;
	private float yInScreen;

	/**
	 * Natural content size in pixels, set once by the main constructor; the second constructor
	 * leaves both at 0.
	 */
	private int viewWidth;
	private int viewHeight;

	public int getViewWidth() {
		return viewWidth;
	}

	public int getViewHeight() {
		return viewHeight;
	}

	/**
	 * Cache for getStatusBarHeight, where 0 means not yet read.
	 */
	private int statusBarHeight;
	private FloatMenu mFloatMenuManager;
	
	private boolean isFullscreen;

	public FloatMenuBar(FloatMenu floatMenuManager, Context context, boolean isFullscreen) {
		super(context);
		mContext = context;
		this.isFullscreen = isFullscreen;
		mFloatMenuManager = floatMenuManager;
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);// 窗口管理者
		View root = null;
		// Express users get a layout with three rows, including the perfect-account entry; all
		// other users get a second layout with only switch-user and customer-service rows.
		if (SogouGamePlatform.getInstance().getUserInfo().isExpressUser()) {
			LayoutInflater.from(context).inflate(
					BaseActivity.getLayoutIdByName(context, "sogou_game_sdk_float_menu"), this);
			// The background view's params are replaced so it wraps its content inside this
			// LinearLayout.
			root = findViewById(BaseActivity.getResIdByName(context,
					"sogou_game_sdk_float_menu_bg"));
			LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			root.setLayoutParams(rootLp);

			// The listener fields are already set here, because instance field initializers run
			// after super() and before the rest of the constructor body.
			root.findViewById(
					BaseActivity
							.getResIdByName(context,
									"sogou_game_sdk_float_menu_switch_user_rl"))
					.setOnClickListener(mSwitchUser);
			root.findViewById(
					BaseActivity
							.getResIdByName(context,
									"sogou_game_sdk_float_menu_customer_service_rl"))
					.setOnClickListener(mCustomerService);
			root.findViewById(
					BaseActivity
							.getResIdByName(context,
									"sogou_game_sdk_float_menu_perfect_account_rl"))
					.setOnClickListener(mPerfectAccount);
		} else {
			LayoutInflater.from(context).inflate(
					BaseActivity
							.getLayoutIdByName(context, "sogou_game_sdk_float_menu2"), this);
			root = findViewById(BaseActivity.getResIdByName(context,
					"sogou_game_sdk_float_menu_bg"));
			LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			root.setLayoutParams(rootLp);

			root.findViewById(
					BaseActivity
							.getResIdByName(context,
									"sogou_game_sdk_float_menu_switch_user_rl"))
					.setOnClickListener(mSwitchUser);
			root.findViewById(
					BaseActivity
							.getResIdByName(context,
									"sogou_game_sdk_float_menu_customer_service_rl"))
					.setOnClickListener(mCustomerService);

		}

		// Measured, since the layout params set just above hold WRAP_CONTENT, not pixel sizes.
		root.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		viewWidth = root.getMeasuredWidth();
		viewHeight = root.getMeasuredHeight();

	}

	private OnClickListener mSwitchUser = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mFloatMenuManager.hideMenuBar();
			// The page view is logged after the switch call here, while the other two listeners
			// log before their platform call.
			SogouGamePlatform.getInstance().switchUser(mContext, null);
			new PvTranscation(null, mContext, PV.PCODE_XFCD, PV.MODULE_XFCD_QHZH).get();
			
		}
	};
	private OnClickListener mCustomerService = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mFloatMenuManager.hideMenuBar();
			new PvTranscation(null, mContext, PV.PCODE_XFCD, PV.MODULE_XFCD_KF).get();
			SogouGamePlatform.getInstance().goFeedBack(mContext);
		}
	};
	
	private OnClickListener mPerfectAccount = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mFloatMenuManager.hideMenuBar();
			new PvTranscation(null, mContext, PV.PCODE_XFCD, PV.MODULE_XFCD_WSZH).get();
			SogouGamePlatform.getInstance().perfectAccount(mContext, null);
		}
	};

	/**
	 * Neither config nor isFullscreen is read and no layout is inflated, so this bar stays empty
	 * with zero size.
	 */
	public FloatMenuBar(Context context, List<String> config, boolean isFullscreen) {
		super(context);
	}

	/**
	 * Returning true claims every touch, including ones on the background, so none is passed on to
	 * the parent.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch events are consumed without moving the menu
		return true;
	}

	public void setParams(WindowManager.LayoutParams params) {
		mParams = params;
	}

	private void updateViewPosition() {
		mParams.x = (int) (xInScreen - xInView);
		mParams.y = (int) (yInScreen - yInView);
		windowManager.updateViewLayout(this, mParams);
	}

	/**
	 * Takes absolute window coordinates in pixels; setParams must have been called first, and the
	 * bar must already be added to the window manager for updateViewLayout to accept it.
	 */
	public void updateViewPosition(int x, int y) {
		mParams.x = x;
		mParams.y = y;
		windowManager.updateViewLayout(this, mParams);
	}

	// Reads the system status bar height through the internal resource class
	private int getStatusBarHeight() {
		// The id is read by reflection from the internal dimen class, then converted to pixels; on
		// any failure the cache stays 0, so the next call tries again.
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}
}
