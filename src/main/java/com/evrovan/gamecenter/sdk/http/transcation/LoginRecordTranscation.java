/*
 * Reports a login with the given sid and game id; SogouGamePlatform.setSid posts it without a
 * callback.
 */
package com.evrovan.gamecenter.sdk.http.transcation;

import com.evrovan.gamecenter.sdk.Constants;
import com.evrovan.gamecenter.sdk.Constants.Keys;
import com.evrovan.gamecenter.sdk.http.HttpCallback;

/**
 * 登录记录
 */
public class LoginRecordTranscation extends BaseTranscation {

	public LoginRecordTranscation(boolean developMode, HttpCallback callback, int sid, int gid) {
		super(developMode, callback, Constants.LOGIN_RECORD);
		put(Keys.SID, sid);
		put(Keys.GID, gid);
	}
}
