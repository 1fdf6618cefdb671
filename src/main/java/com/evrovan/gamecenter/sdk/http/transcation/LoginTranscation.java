/*
 * Posts the user name, password value, source id and udid from the login screen. The result object
 * becomes a UserInfo through toUser; a non-object result fails the cast and is reported as a
 * failure.
 */
package com.evrovan.gamecenter.sdk.http.transcation;

import com.evrovan.gamecenter.sdk.Constants;
import com.evrovan.gamecenter.sdk.Constants.Keys;
import com.evrovan.gamecenter.sdk.http.HttpCallback;

import org.json.JSONObject;

/**
 * 用户名密码登录，结果为UserInfo
 */
public class LoginTranscation extends BaseTranscation {

	public LoginTranscation(boolean developMode, HttpCallback callback, String userName,
			String password, String sourceId, String udid) {
		super(developMode, callback, Constants.LOGIN_URL);
		put(Keys.USER_NAME, userName);
		put(Keys.PASSWORD, password);
		put(Keys.SOURCE, sourceId);
		put(Keys.UIDI, udid);
	}

	@Override
	protected Object parse(Object result) {
		return toUser((JSONObject) result);
	}
}
