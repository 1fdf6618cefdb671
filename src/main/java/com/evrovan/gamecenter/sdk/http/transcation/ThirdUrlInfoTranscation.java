/*
 * Sends the provider as the type parameter to the LOGIN_3RD_URL path. The result object becomes a
 * ThirdLoginInfo whose url is empty when the response has none.
 */
package com.evrovan.gamecenter.sdk.http.transcation;

import com.evrovan.gamecenter.sdk.Constants;
import com.evrovan.gamecenter.sdk.Constants.Keys;
import com.evrovan.gamecenter.sdk.http.HttpCallback;
import com.evrovan.gamecenter.sdk.bean.ThirdLoginInfo;

import org.json.JSONObject;

/**
 * 第三方登录页面地址，结果为ThirdLoginInfo
 */
public class ThirdUrlInfoTranscation extends BaseTranscation {

	public ThirdUrlInfoTranscation(boolean developMode, HttpCallback callback, String provider) {
		super(developMode, callback, Constants.LOGIN_3RD_URL);
		put(Keys.TYPE, provider);
	}

	@Override
	protected Object parse(Object result) {
		ThirdLoginInfo info = new ThirdLoginInfo();
		info.url = ((JSONObject) result).optString(Keys.URL);
		return info;
	}
}
