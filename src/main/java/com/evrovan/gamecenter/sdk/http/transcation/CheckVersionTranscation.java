/*
 * Sends the app's version name, version code, source id and checksum to the update endpoint. parse
 * is not overridden, so the callback receives the raw result value.
 */
package com.evrovan.gamecenter.sdk.http.transcation;

import com.evrovan.gamecenter.sdk.Constants;
import com.evrovan.gamecenter.sdk.Constants.Keys;
import com.evrovan.gamecenter.sdk.http.HttpCallback;

/**
 * 检查更新，结果为JSONObject
 */
public class CheckVersionTranscation extends BaseTranscation {

	public CheckVersionTranscation(boolean developMode, HttpCallback callback,
			String versionName, int versionCode, String sourceId, String checksum) {
		super(developMode, callback, Constants.CHECK_UPDATE);
		put(Keys.VERSION_NAME, versionName);
		put(Keys.VERSION_CODE, versionCode);
		put(Keys.SOURCE, sourceId);
		put(Keys.CHECKSUM, checksum);
	}
}
