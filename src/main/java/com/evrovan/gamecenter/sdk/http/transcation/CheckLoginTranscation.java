/*
 * Asks the server which accounts have logged in on this device for this game. Each element of the
 * result array becomes a GameAccount holding its type and name, with an empty password.
 */
package com.evrovan.gamecenter.sdk.http.transcation;

import com.evrovan.gamecenter.sdk.Constants;
import com.evrovan.gamecenter.sdk.Constants.Keys;
import com.evrovan.gamecenter.sdk.http.HttpCallback;
import com.evrovan.gamecenter.sdk.util.GameUtil.GameAccount;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 本设备登录过的账号，结果为List<GameAccount>
 */
public class CheckLoginTranscation extends BaseTranscation {

	public CheckLoginTranscation(boolean developMode, HttpCallback callback, String udid,
			String sourceId, String gid) {
		super(developMode, callback, Constants.CHECK_LOGIN);
		put(Keys.UIDI, udid);
		put(Keys.SOURCE, sourceId);
		put(Keys.GID, gid);
	}

	@Override
	protected Object parse(Object result) {
		JSONArray array = (JSONArray) result;
		List<GameAccount> accounts = new ArrayList<GameAccount>();
		for (int i = 0; i < array.length(); i++) {
			// A non-object element gives null here, and the next call then throws. BaseTranscation
			// reports that as a failure.
			JSONObject account = array.optJSONObject(i);
			accounts.add(new GameAccount(account.optInt(Keys.TYPE), account
					.optString(Keys.USER_NAME), ""));
		}
		return accounts;
	}
}
