/*
 * Requests a quick-login account for this device and game and maps the result object to a UserInfo
 * with toUser; isExpressUser then checks its type for 0.
 */
package com.evrovan.gamecenter.sdk.http.transcation;

import com.evrovan.gamecenter.sdk.Constants;
import com.evrovan.gamecenter.sdk.Constants.Keys;
import com.evrovan.gamecenter.sdk.http.HttpCallback;

import org.json.JSONObject;

/**
 * 快速登录，结果为本设备的UserInfo
 */
public class RegExpressTranscation extends BaseTranscation {

	public RegExpressTranscation(boolean developMode, HttpCallback callback, String udid,
			String sourceId, String gid) {
		super(developMode, callback, Constants.EXPRESS_RUL);
		put(Keys.UIDI, udid);
		put(Keys.SOURCE, sourceId);
		put(Keys.GID, gid);
	}

	@Override
	protected Object parse(Object result) {
		return toUser((JSONObject) result);
	}
}
