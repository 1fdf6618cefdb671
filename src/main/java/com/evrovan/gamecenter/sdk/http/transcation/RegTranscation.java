/*
 * Registers a user name and password. A non-null bindUid is sent as well, as SogouRegActivity does
 * for the signed-in user. The result object becomes a UserInfo.
 */
package com.evrovan.gamecenter.sdk.http.transcation;

import com.evrovan.gamecenter.sdk.Constants;
import com.evrovan.gamecenter.sdk.Constants.Keys;
import com.evrovan.gamecenter.sdk.http.HttpCallback;

import org.json.JSONObject;

/**
 * 注册，带bind_uid时完善该快速登录账号，结果为UserInfo
 */
public class RegTranscation extends BaseTranscation {

	public RegTranscation(boolean developMode, HttpCallback callback, String userName,
			String password, String bindUid) {
		super(developMode, callback, Constants.REGISTER_URL);
		put(Keys.USER_NAME, userName);
		put(Keys.PASSWORD, password);
		put(Keys.BIND_UID, bindUid);
	}

	@Override
	protected Object parse(Object result) {
		return toUser((JSONObject) result);
	}
}
