/*
 * Keeps the SDK's local state in one private SharedPreferences file: a JSON array of saved
 * accounts and the last login type. Other helpers read package facts (meta-data channel, version,
 * APK digest), prepare the download directory and format names, pixel sizes and HTML.
 * saveAccountInfo rebuilds the whole account array from getUserHistory on each call, under the
 * class lock, and writes it back with commit.
 */
package com.evrovan.gamecenter.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.evrovan.gamecenter.sdk.Constants;
import com.evrovan.gamecenter.sdk.Constants.Keys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class GameUtil {
	private static final String TAG = GameUtil.class.getSimpleName();
	private static final String PREFS_NAME = "sogou_game_sdk";
	private static final String LOGIN_TYPE = "login_type";

	/**
	 * 本地保存的账号，type 0 快速登录，1 普通账号，2 第三方账号
	 */
	public static class GameAccount {
		public int type;
		public String name;
		public String pwd;

		public GameAccount(int type, String name, String pwd) {
			this.type = type;
			this.name = name;
			this.pwd = pwd;
		}
	}

	private static SharedPreferences getPrefs(Context ctx) {
		return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 登录过的账号，最近的在前
	 */
	public static List<GameAccount> getUserHistory(Context ctx) {
		List<GameAccount> accounts = new ArrayList<GameAccount>();
		try {
			// Missing history parses as an empty array. A malformed entry stops the loop, and the
			// accounts read before it are still returned.
			JSONArray array = new JSONArray(getPrefs(ctx).getString(Keys.LOGIN_ACOUNT_INFO, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				accounts.add(new GameAccount(json.getInt(Keys.TYPE), json
						.getString(Keys.USER_NAME), json.getString(Keys.PASSWORD)));
			}
		} catch (JSONException e) {
			Logger.d(TAG, "bad account history:" + e);
		}
		return accounts;
	}

	/**
	 * 保存账号到最前，同名的旧记录删除
	 */
	public static synchronized void saveAccountInfo(Context ctx, GameAccount account) {
		List<GameAccount> accounts = getUserHistory(ctx);
		JSONArray array = new JSONArray();
		// Prepending first lets the identity check below keep the new entry and drop any older one
		// with the same name. For example, history [b, a] saving a becomes [a(new), b, a(old)] and
		// is written as [a, b].
		accounts.add(0, account);
		try {
			for (GameAccount item : accounts) {
				if (item != account && item.name.equals(account.name)) {
					continue;
				}
				JSONObject json = new JSONObject();
				json.put(Keys.TYPE, item.type);
				json.put(Keys.USER_NAME, item.name);
				json.put(Keys.PASSWORD, item.pwd);
				array.put(json);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		// commit writes synchronously, so the new history is stored when this returns.
		getPrefs(ctx).edit().putString(Keys.LOGIN_ACOUNT_INFO, array.toString()).commit();
	}

	public static int getLoginType(Context ctx) {
		// -1 means no login type has been marked yet.
		return getPrefs(ctx).getInt(LOGIN_TYPE, -1);
	}

	public static void loginTypeMark(Context ctx, int type) {
		getPrefs(ctx).edit().putInt(LOGIN_TYPE, type).commit();
	}

	/**
	 * 渠道号，manifest中的meta-data source
	 */
	public static String getSourceId(Context ctx) {
		try {
			Bundle metaData = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// get rather than getString, because a numeric meta-data value comes back as a number;
			// String.valueOf turns an integer 12 into "12". When there is no value or no package,
			// the result is an empty string.
			if (metaData != null && metaData.get(Keys.SOURCE) != null) {
				return String.valueOf(metaData.get(Keys.SOURCE));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.d(TAG, "no source:" + e);
		}
		return "";
	}

	public static String getSerialNumber(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String addSuffix(String name) {
		// Any name that already holds an @ is treated as complete and returned unchanged.
		if (name.contains("@")) {
			return name;
		}
		return name + Constants.ACCOUNT_SUFFIX;
	}

	public static String getThridUserName(String uid, String provider) {
		// For example, uid 42 with provider qq gives qq_42; the third-party login test expects the
		// platform user name in this form.
		return provider + "_" + uid;
	}

	public static int dip2px(Context ctx, float dip) {
		// Adds 0.5 before truncating so the result rounds to the nearest pixel: 10 dip at density
		// 1.33 is 13.3 + 0.5 = 13.8, which gives 13 px.
		return (int) (dip * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String redFontString(String str) {
		return "<font color=\"red\">" + str + "</font>";
	}

	private static PackageInfo getPackageInfo(Context ctx) throws PackageManager.NameNotFoundException {
		return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
	}

	public static String getVersionName(Context ctx) throws PackageManager.NameNotFoundException {
		return getPackageInfo(ctx).versionName;
	}

	public static int getVersionCode(Context ctx) throws PackageManager.NameNotFoundException {
		return getPackageInfo(ctx).versionCode;
	}

	/**
	 * 创建下载目录，可写时返回true
	 */
	public static boolean checkUpdateDirectory(Context ctx) {
		File dir = new File(Constants.DOWNLOAD_CACHE_PATH);
		// The mkdirs result is ignored because it is false when the directory already exists; the
		// checks below decide the answer.
		dir.mkdirs();
		return dir.isDirectory() && dir.canWrite();
	}

	/**
	 * 安装包的MD5，读不到时为null
	 */
	public static String getGameMd5(Context ctx) {
		try {
			MessageDigest digest = MD5.digest();
			// sourceDir is the installed APK. It is streamed in 8192-byte chunks, so the whole
			// file is never held in memory.
			InputStream in = new FileInputStream(ctx.getApplicationInfo().sourceDir);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				digest.update(buf, 0, n);
			}
			in.close();
			return MD5.hex(digest.digest());
		} catch (Exception e) {
			Logger.d(TAG, "no game md5:" + e);
			return null;
		}
	}
}
