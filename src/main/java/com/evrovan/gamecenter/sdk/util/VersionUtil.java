/*
 * Turns the check-update reply into listener codes. No update, or a failed check, is reported at
 * once from inside the HTTP callback. An update URL instead starts a worker thread, which streams
 * the package into DOWNLOAD_CACHE_PATH and posts the outcome to the main thread through SoHandler.
 * The listener given to the constructor is the only state, and the callback and the download
 * thread share it.
 */
package com.evrovan.gamecenter.sdk.util;

import android.content.Context;
import android.net.Uri;

import com.evrovan.gamecenter.sdk.Constants;
import com.evrovan.gamecenter.sdk.http.HttpCallback;
import com.evrovan.gamecenter.sdk.listener.VersionCallbackListener;

import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本检查：处理检查更新的结果，有新版本时下载安装包。
 * 结果都在主线程交给 VersionCallbackListener.checkVersionProcess(code, msg)。
 */
public class VersionUtil {

	private static final String TAG = VersionUtil.class.getSimpleName();

	/**
	 * 安装包下载完成，msg 为文件路径
	 */
	public static final int DOWNLOAD_FINISH = 1;

	/**
	 * 不需要更新，msg 为 "false"
	 */
	public static final int CANCEL_UPDATE = 2;

	/**
	 * 安装包下载失败
	 */
	public static final int DOWNLOAD_FAIL = 3;

	/**
	 * 检查更新失败，msg 为服务器或网络的错误信息
	 */
	public static final int CHECK_FAIL = 4;

	private VersionCallbackListener mListener;

	public VersionUtil(Context context, VersionCallbackListener listener) {
		mListener = listener;
	}

	/**
	 * Hand this to the check request. On success, data must be a JSONObject, or the cast fails.
	 */
	public HttpCallback checkVesionCallBack = new HttpCallback() {

		@Override
		public void onSuccess(int code, String msg, Object data) {
			super.onSuccess(code, msg, data);
			JSONObject result = (JSONObject) data;
			// A missing flag reads as false, so it cancels the update.
			if (!result.optBoolean(Constants.Keys.SHOULD_UPDATE)) {
				mListener.checkVersionProcess(CANCEL_UPDATE, "false");
				return;
			}
			final String url = result.optString(Constants.Keys.DOWNLOAD_ULR);
			Logger.i(TAG, "new version, download url:" + url);
			// Downloading on its own thread keeps the HTTP callback from blocking; each update
			// reply starts a new thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					download(url);
				}
			}, "VersionDownload").start();
		}

		@Override
		public void onFailure(int code, String msg, Object data) {
			super.onFailure(code, msg, data);
			mListener.checkVersionProcess(CHECK_FAIL, msg);
		}
	};

	/**
	 * 在工作线程下载到 DOWNLOAD_CACHE_PATH，文件名取地址的最后一段
	 */
	private void download(String url) {
		File file = null;
		boolean finished = false;
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			// Named after the URL's last path segment, so .../2.0.apk is saved as 2.0.apk. A URL
			// with no path segment throws here and is reported as a failure, with no file to
			// delete.
			file = new File(Constants.DOWNLOAD_CACHE_PATH, Uri.parse(url).getLastPathSegment());

			conn = (HttpURLConnection) new URL(url).openConnection();
			// Timeouts are in milliseconds: 15 s to connect and 30 s between reads.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any status other than 200, redirects included, counts as a failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("response code:" + conn.getResponseCode());
			}
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// Closing here, not only in finally, makes an error on close count as a failure.
			// Setting out to null then stops finally from closing it again.
			out.close();
			out = null;
			finished = true;
		} catch (Exception e) {
			Logger.d(TAG, "download failed:" + e);
		} finally {
			close(in);
			close(out);
			if (conn != null) {
				conn.disconnect();
			}
		}

		// On failure the partially written file is deleted, so no incomplete package is left in
		// the cache directory.
		if (finished) {
			report(DOWNLOAD_FINISH, file.getPath());
		} else {
			if (file != null) {
				file.delete();
			}
			report(DOWNLOAD_FAIL, "下载失败");
		}
	}

	private void report(final int code, final String msg) {
		// Posting through the main-looper handler puts this listener call on the main thread.
		SoHandler.getInstance().post(new Runnable() {

			@Override
			public void run() {
				mListener.checkVersionProcess(code, msg);
			}
		});
	}

	/**
	 * Errors on close are dropped, because the download result has already been decided by then.
	 */
	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
