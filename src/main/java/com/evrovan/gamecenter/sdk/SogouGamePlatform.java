/*
 * Process-wide holder for the app's AppInfo settings and the signed-in UserInfo, reached through a
 * lazily created singleton. Requests pick their server from isDevelopMode and attach the current
 * user's uid and token, and the login screens store the user here. The remaining methods hand off
 * to the login, feedback and registration screens.
 */
package com.evrovan.gamecenter.sdk;

import android.content.Context;

import com.evrovan.gamecenter.sdk.bean.AppInfo;
import com.evrovan.gamecenter.sdk.bean.UserInfo;
import com.evrovan.gamecenter.sdk.http.transcation.LoginRecordTranscation;
import com.evrovan.gamecenter.sdk.listener.PayCallbackListener;
import com.evrovan.gamecenter.sdk.listener.RefreshUserListener;
import com.evrovan.gamecenter.sdk.listener.SwitchUserListener;

/**
 * 游戏中心平台：接入信息和当前用户
 */
public class SogouGamePlatform {
	private static SogouGamePlatform sInstance;

	/**
	 * Starts as a default AppInfo, so isDevelopMode and isAutoSendSid return false and gid is 0
	 * until init is called.
	 */
	private AppInfo mAppInfo = new AppInfo();
	private UserInfo mUserInfo;
	private RefreshUserListener mRefreshUserListener;

	private SogouGamePlatform() {
	}

	public static synchronized SogouGamePlatform getInstance() {
		if (sInstance == null) {
			sInstance = new SogouGamePlatform();
		}
		return sInstance;
	}

	public void init(AppInfo appInfo) {
		mAppInfo = appInfo;
	}

	public AppInfo getAppInfo() {
		return mAppInfo;
	}

	public boolean isDevelopMode() {
		return mAppInfo.developMode;
	}

	public boolean isAutoSendSid() {
		return mAppInfo.autoSendSid;
	}

	public UserInfo getUserInfo() {
		return mUserInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		mUserInfo = userInfo;
	}

	public RefreshUserListener getRefreshUserListener() {
		return mRefreshUserListener;
	}

	public void setRefreshUserListener(RefreshUserListener refreshUserListener) {
		mRefreshUserListener = refreshUserListener;
	}

	/**
	 * 发送登录记录
	 */
	public void setSid(int sid) {
		// No callback is passed, so the outcome of this request is never reported to anyone.
		new LoginRecordTranscation(isDevelopMode(), null, sid, mAppInfo.gid).post();
	}

	public void switchUser(Context ctx, SwitchUserListener switchUserListener) {
		SogouLoginActivity.switchUserFloat(ctx, switchUserListener);
	}

	public void goFeedBack(Context ctx) {
		SogouFeedBackActivity.actionActivity(ctx);
	}

	public void perfectAccount(Context ctx, PayCallbackListener payCallbackListener) {
		SogouRegActivity.perfectAccount(ctx, null, null, payCallbackListener);
	}
}
