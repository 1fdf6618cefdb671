/*
 * Default callbacks that only log. Subclasses override them and call super to keep the log line.
 */
package com.evrovan.gamecenter.sdk.http;

import com.evrovan.gamecenter.sdk.util.Logger;

/**
 * 请求结果回调，在主线程调用
 */
public class HttpCallback {
	private static final String TAG = HttpCallback.class.getSimpleName();

	public void onSuccess(int code, String msg, Object data) {
		Logger.d(TAG, "success code:" + code);
	}

	public void onFailure(int code, String msg, Object data) {
		Logger.d(TAG, "failure code:" + code + " msg:" + msg);
	}
}
