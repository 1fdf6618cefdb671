/*
 * Watches a content URI and, on every change notification, reads the newest row's body column and
 * hands that one string to an SMSListener.
 */
package com.evrovan.gamecenter.sdk.observer;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;

import com.evrovan.gamecenter.sdk.bean.SMS;

/**
 * 短信监听：短信库变化时读取最新一条短信，把内容交给监听者
 */
public class SMSObserver extends ContentObserver {

	private ContentResolver mResolver;
	private SMSListener mListener;

	public interface SMSListener {
		void onReceive(String body);
	}

	public SMSObserver(ContentResolver resolver, SMSListener listener) {
		// With no Handler, onChange is not posted to any looper; it runs on whichever thread
		// delivers the change.
		super(null);
		mResolver = resolver;
		mListener = listener;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// Only the body column is fetched, sorted by date newest first, so the first row is the
		// latest message. Every notification re-reads that row, whatever changed, and an empty
		// result gives no callback.
		Cursor cursor = mResolver.query(SMS.CONTENT_URI, new String[] { "body" }, null, null, "date DESC");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				mListener.onReceive(cursor.getString(cursor.getColumnIndex("body")));
			}
			cursor.close();
		}
	}
}
