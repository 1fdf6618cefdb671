/*
 * Fetches the current user's feedback history, identified by the uid and token that
 * BaseTranscation adds. Each array element becomes a FeedBackInfo for FeedBackRecordAdapter.
 */
package com.evrovan.gamecenter.sdk.http.transcation;

import com.evrovan.gamecenter.sdk.Constants;
import com.evrovan.gamecenter.sdk.Constants.Keys;
import com.evrovan.gamecenter.sdk.bean.FeedBackInfo;
import com.evrovan.gamecenter.sdk.http.HttpCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈记录，结果为List<FeedBackInfo>
 */
public class FeedBackRecordTranscation extends BaseTranscation {

	public FeedBackRecordTranscation(boolean developMode, HttpCallback callback) {
		super(developMode, callback, Constants.FEED_BACK_RECORD);
	}

	@Override
	protected Object parse(Object result) {
		JSONArray array = (JSONArray) result;
		List<FeedBackInfo> records = new ArrayList<FeedBackInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			FeedBackInfo info = new FeedBackInfo();
			// Absent fields become empty strings, so the adapter shows empty text rather than
			// null.
			info.content = json.optString(Keys.CONTENT);
			info.contact = json.optString(Keys.CONTACT);
			info.createdAt = json.optString(Keys.CREATED_AT);
			records.add(info);
		}
		return records;
	}
}
