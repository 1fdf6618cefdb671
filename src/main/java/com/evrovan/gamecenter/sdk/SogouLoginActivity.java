/*
 * Username and password login screen. A static start method stores a prefilled name, a password
 * and one of two listeners in static fields before launching the activity, and onCreate reads them
 * back into the inputs. On success, login saves the account, makes the user current and reports to
 * the switch listener if one is set, otherwise to the login listener. Going back reports a cancel
 * in the same way.
 */
package com.evrovan.gamecenter.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.gamecenter.sdk.Constants.ErrorCodes;
import com.evrovan.gamecenter.sdk.bean.UserInfo;
import com.evrovan.gamecenter.sdk.http.HttpCallback;
import com.evrovan.gamecenter.sdk.http.transcation.LoginTranscation;
import com.evrovan.gamecenter.sdk.listener.LoginCallbackListener;
import com.evrovan.gamecenter.sdk.listener.SwitchUserListener;
import com.evrovan.gamecenter.sdk.service.UserService;
import com.evrovan.gamecenter.sdk.util.GameUtil;
import com.evrovan.gamecenter.sdk.util.GameUtil.GameAccount;
import com.evrovan.gamecenter.sdk.util.MD5;

/**
 * 登录页面；从切换账号打开时结果交给SwitchUserListener
 */
public class SogouLoginActivity extends BaseActivity {

	/**
	 * Static so the values carry over from start to onCreate; each start overwrites all four,
	 * including for a screen that is already open.
	 */
	private static String mUser;
	private static String mPwd;
	private static LoginCallbackListener mLoginCallbackListener;
	private static SwitchUserListener mSwitchUserListener;

	private EditText nameInput;
	private EditText pwdInput;
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewByName("sogou_game_sdk_login");

		TextView headText = (TextView) findViewById(getResIdByName(this, "sogou_game_sdk_logo_text"));
		headText.setText(getStringIdByName(this, "sogou_game_sdk_login_title"));

		backButton = findViewById(getResIdByName(this, "sogou_game_sdk_back_img_button"));
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		nameInput = (EditText) findViewById(getResIdByName(this, "sogou_game_sdk_login_name_input"));
		pwdInput = (EditText) findViewById(getResIdByName(this, "sogou_game_sdk_login_pwd_input"));
		nameInput.setText(mUser);
		pwdInput.setText(mPwd);

		findViewById(getResIdByName(this, "sogou_game_sdk_login_btn")).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						login();
					}
				});
	}

	private void login() {
		final String name = nameInput.getText().toString().trim();
		String pwd = pwdInput.getText().toString();
		// The name is trimmed but the password is not, so a password made only of spaces passes
		// this check.
		if (name.length() == 0 || pwd.length() == 0) {
			Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		final String md5Pwd = MD5.crypt(pwd);
		new LoginTranscation(SogouGamePlatform.getInstance().isDevelopMode(), new HttpCallback() {

			@Override
			public void onSuccess(int code, String msg, Object data) {
				super.onSuccess(code, msg, data);
				dismissDialog(loadingDialog);
				// Saves the name as typed, not the GameUtil.addSuffix form that was sent to the
				// server.
				UserInfo user = setOrdinaryUser(SogouLoginActivity.this, name, md5Pwd, (UserInfo) data);
				// Sends sid 1 only when the app's AppInfo has autoSendSid set.
				if (SogouGamePlatform.getInstance().isAutoSendSid()) {
					SogouGamePlatform.getInstance().setSid(1);
				}
				Toast.makeText(SogouLoginActivity.this, "登录账号成功！", Toast.LENGTH_SHORT).show();
				// The screen finishes first and then exactly one listener is notified, with the
				// switch listener taking priority. With the login(ctx, user, pwd) entry neither
				// listener is set, so no one is told.
				finish();
				if (mSwitchUserListener != null) {
					mSwitchUserListener.switchSuccess(0, user);
				} else if (mLoginCallbackListener != null) {
					mLoginCallbackListener.loginSuccess(0, user);
				}
			}

			@Override
			public void onFailure(int code, String msg, Object data) {
				super.onFailure(code, msg, data);
				dismissDialog(loadingDialog);
				// Shows the server's message as is; for network or parse failures it is
				// BaseTranscation's default text.
				Toast.makeText(SogouLoginActivity.this, msg, Toast.LENGTH_LONG).show();
			}
		}, GameUtil.addSuffix(name), md5Pwd, GameUtil.getSourceId(this), GameUtil.getSerialNumber(this)).post();

		loadingDialog = createLoadingDiaLog(this, "登录中...");
		loadingDialog.show();
	}

	/**
	 * 保存普通账号并设为当前用户
	 */
	static UserInfo setOrdinaryUser(Context ctx, String name, String md5Pwd, UserInfo user) {
		// Saves the account with login type 1, the same value that loginTypeMark records below.
		// SogouRegActivity reuses this method after completing an account.
		GameUtil.saveAccountInfo(ctx, new GameAccount(1, name, md5Pwd));
		user.setUser(name);
		SogouGamePlatform.getInstance().setUserInfo(user);
		UserService.getInstance().refreshUser(user);
		GameUtil.loginTypeMark(ctx, 1);
		return user;
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour; the cancel goes to the same listener that a success
		// would have used.
		finish();
		if (mSwitchUserListener != null) {
			mSwitchUserListener.switchFail(ErrorCodes.ERROR_CANCEL, "用户取消");
		} else if (mLoginCallbackListener != null) {
			mLoginCallbackListener.loginFail(ErrorCodes.ERROR_CANCEL, "用户取消");
		}
	}

	private static void start(Context ctx, String user, String pwd,
			LoginCallbackListener loginCallbackListener, SwitchUserListener switchUserListener) {
		mUser = user;
		mPwd = pwd;
		mLoginCallbackListener = loginCallbackListener;
		mSwitchUserListener = switchUserListener;
		Intent intent = new Intent(ctx, SogouLoginActivity.class);
		// NEW_TASK is needed because ctx may be a non-Activity context, which cannot start an
		// activity without it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	public static void login(Context ctx, LoginCallbackListener loginCallbackListener) {
		start(ctx, null, null, loginCallbackListener, null);
	}

	public static void login(Context ctx, String user, LoginCallbackListener loginCallbackListener) {
		start(ctx, user, null, loginCallbackListener, null);
	}

	public static void login(Context ctx, String user, String pwd) {
		start(ctx, user, pwd, null, null);
	}

	/**
	 * Prefills nothing and routes the result only to the switch listener, clearing any login
	 * listener left over from an earlier start.
	 */
	public static void switchUserFloat(Context ctx, SwitchUserListener switchUserListener) {
		start(ctx, null, null, null, switchUserListener);
	}
}
