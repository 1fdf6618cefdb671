/*
 * Submits one feedback message with its type and contact. put leaves out a null contact or
 * content, and the callback receives the raw result.
 */
package com.evrovan.gamecenter.sdk.http.transcation;

import com.evrovan.gamecenter.sdk.Constants;
import com.evrovan.gamecenter.sdk.Constants.Keys;
import com.evrovan.gamecenter.sdk.http.HttpCallback;

/**
 * 提交反馈
 */
public class FeedBackTranscation extends BaseTranscation {

	public FeedBackTranscation(boolean developMode, HttpCallback callback, int type,
			String contact, String content) {
		super(developMode, callback, Constants.FEED_BACK);
		put(Keys.TYPE, type);
		put(Keys.CONTACT, contact);
		put(Keys.CONTENT, content);
	}
}
