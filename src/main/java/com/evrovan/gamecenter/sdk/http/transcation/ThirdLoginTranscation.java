/*
 * Logs in with a third-party uid and token. Because they are put in the constructor, send keeps
 * them instead of the current user's. The result becomes a UserInfo.
 */
package com.evrovan.gamecenter.sdk.http.transcation;

import com.evrovan.gamecenter.sdk.Constants;
import com.evrovan.gamecenter.sdk.Constants.Keys;
import com.evrovan.gamecenter.sdk.http.HttpCallback;

import org.json.JSONObject;

/**
 * 第三方账号登录，结果为UserInfo
 */
public class ThirdLoginTranscation extends BaseTranscation {

	public ThirdLoginTranscation(boolean developMode, HttpCallback callback, String uid,
			String token, String sourceId) {
		super(developMode, callback, Constants.LOGIN_3RD_URL);
		put(Keys.UID, uid);
		put(Keys.TOKEN, token);
		put(Keys.SOURCE, sourceId);
	}

	@Override
	protected Object parse(Object result) {
		return toUser((JSONObject) result);
	}
}
