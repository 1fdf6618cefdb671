/*
 * Base for all SDK requests: subclasses fill form parameters with put in their constructors, then
 * get or post sends them. send adds the current user's uid and token, and a new thread encodes the
 * parameters and reads the response body. The body is read as JSON holding either an error object
 * or a result, and the result is passed to parse. The outcome always reaches the callback through
 * SoHandler, as onSuccess with code 200 or as onFailure.
 */
package com.evrovan.gamecenter.sdk.http.transcation;

import com.evrovan.gamecenter.sdk.Constants;
import com.evrovan.gamecenter.sdk.Constants.Keys;
import com.evrovan.gamecenter.sdk.SogouGamePlatform;
import com.evrovan.gamecenter.sdk.bean.UserInfo;
import com.evrovan.gamecenter.sdk.http.HttpCallback;
import com.evrovan.gamecenter.sdk.util.Logger;
import com.evrovan.gamecenter.sdk.util.SoHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 接口请求：在工作线程发送，JSON结果在主线程回调
 */
public abstract class BaseTranscation {
	private static final String TAG = BaseTranscation.class.getSimpleName();

	private String mUrl;
	private HttpCallback mCallback;
	/**
	 * A linked map keeps insertion order, so parameters go out in the order put was called.
	 */
	private Map<String, String> mParams = new LinkedHashMap<String, String>();

	protected BaseTranscation(boolean developMode, HttpCallback callback, String path) {
		this(callback, (developMode ? Constants.SOGOU_API_SERVER_DEBUG_MODE
				: Constants.SOGOU_API_SERVER) + path);
	}

	protected BaseTranscation(HttpCallback callback, String url) {
		mCallback = callback;
		mUrl = url;
	}

	protected void put(String key, Object value) {
		// Null values are dropped, so optional parameters such as a missing bindUid never reach
		// the server. A repeated key keeps its last value.
		if (value != null) {
			mParams.put(key, String.valueOf(value));
		}
	}

	/**
	 * 把result转换成回调的数据
	 */
	protected Object parse(Object result) throws JSONException {
		return result;
	}

	/**
	 * Missing keys give 0 or an empty string instead of throwing.
	 */
	protected static UserInfo toUser(JSONObject json) {
		UserInfo user = new UserInfo();
		user.uid = json.optLong(Keys.UID);
		user.token = json.optString(Keys.TOKEN);
		user.name = json.optString(Keys.USER_NAME);
		user.type = json.optInt(Keys.TYPE);
		return user;
	}

	public void get() {
		send(false);
	}

	public void post() {
		send(true);
	}

	private void send(final boolean isPost) {
		UserInfo user = SogouGamePlatform.getInstance().getUserInfo();
		// Keys a subclass has already set, such as ThirdLoginTranscation's uid and token, are not
		// overwritten.
		if (user != null) {
			if (!mParams.containsKey(Keys.UID)) {
				put(Keys.UID, user.getUserId());
			}
			if (!mParams.containsKey(Keys.TOKEN)) {
				put(Keys.TOKEN, user.getToken());
			}
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				request(isPost);
			}
		}).start();
	}

	private void request(boolean isPost) {
		int code = -1;
		String msg = "网络错误";
		Object data = null;
		boolean success = false;
		try {
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, String> param : mParams.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			// POST sends the query in the body. GET appends it only when it is non-empty, so a=1
			// and b=2 give url?a=1&b=2.
			String url = isPost || query.length() == 0 ? mUrl : mUrl + "?" + query;
			Logger.d(TAG, (isPost ? "POST " : "GET ") + url);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (isPost) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			// A status of 400 or higher reads the error stream, which may be null; the loop then
			// reads nothing.
			boolean failed = conn.getResponseCode() >= 400;
			InputStream in = failed ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
			conn.disconnect();
			String text = body.toString("UTF-8").trim();
			// An empty body counts as success, with no data, only for a status below 400. For
			// example, 204 succeeds, while 500 fails with code -1 and the default message.
			if (text.length() == 0) {
				success = !failed;
			} else {
				JSONObject json = new JSONObject(text);
				// A present, non-null error object wins even if a result is also set; its code and
				// message replace the defaults.
				if (!json.isNull(Keys.ERROR)) {
					JSONObject error = json.getJSONObject(Keys.ERROR);
					code = error.optInt(Keys.CODE);
					msg = error.optString(Keys.MESSAGE);
				} else {
					data = parse(json.opt(Keys.RESULT));
					success = true;
				}
			}
		} catch (Exception e) {
			// Any exception, such as bad JSON, a failed cast in parse or a timeout, ends as a
			// failure with whatever code and message were set so far.
			Logger.d(TAG, "request failed:" + e);
		}
		callback(success, code, msg, data);
	}

	private void callback(final boolean success, final int code, final String msg, final Object data) {
		if (mCallback == null) {
			return;
		}
		SoHandler.getInstance().post(new Runnable() {

			@Override
			public void run() {
				if (success) {
					// Success always reports code 200 and an empty message, whatever status the
					// server returned.
					mCallback.onSuccess(200, "", data);
				} else {
					mCallback.onFailure(code, msg, data);
				}
			}
		});
	}
}
