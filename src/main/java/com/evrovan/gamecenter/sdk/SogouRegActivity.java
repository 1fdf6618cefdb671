/*
 * Account-completion screen that registers a username and password, sending the signed-in user's
 * id as the bind uid when there is one. perfectAccount stores an order id, app data and a pay
 * listener in static fields and then launches the screen. On success the new account becomes the
 * current user through SogouLoginActivity.setOrdinaryUser. However the screen closes, onDestroy
 * reports paySuccess once with the stored order.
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

import com.evrovan.gamecenter.sdk.bean.UserInfo;
import com.evrovan.gamecenter.sdk.http.HttpCallback;
import com.evrovan.gamecenter.sdk.http.transcation.RegTranscation;
import com.evrovan.gamecenter.sdk.listener.PayCallbackListener;
import com.evrovan.gamecenter.sdk.util.GameUtil;
import com.evrovan.gamecenter.sdk.util.MD5;

/**
 * 完善账号：快速登录用户注册用户名和密码；关闭时通知已完成的支付
 */
public class SogouRegActivity extends BaseActivity {

	private static String mOrderId;
	private static String mAppData;
	private static PayCallbackListener mPayCallbackListener;

	private EditText nameInput;
	private EditText pwdInput;
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewByName("sogou_game_sdk_reg");

		TextView headText = (TextView) findViewById(getResIdByName(this, "sogou_game_sdk_logo_text"));
		headText.setText(getStringIdByName(this, "sogou_game_sdk_reg_title"));

		backButton = findViewById(getResIdByName(this, "sogou_game_sdk_back_img_button"));
		// Back only finishes; unlike the login screen no cancel is reported, and onDestroy still
		// runs afterwards.
		backButton.setOnClickListener(backImgOnClickListener);

		nameInput = (EditText) findViewById(getResIdByName(this, "sogou_game_sdk_reg_name_input"));
		pwdInput = (EditText) findViewById(getResIdByName(this, "sogou_game_sdk_reg_pwd_input"));

		findViewById(getResIdByName(this, "sogou_game_sdk_reg_btn")).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						register();
					}
				});
		findViewById(getResIdByName(this, "sogou_game_sdk_reg_agree_link")).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SogouAgreeActivity.actionActivity(SogouRegActivity.this);
					}
				});
	}

	private void register() {
		final String name = nameInput.getText().toString().trim();
		String pwd = pwdInput.getText().toString();
		// Same check as on the login screen: the name is trimmed, the password is raw, and both
		// must be non-empty.
		if (name.length() == 0 || pwd.length() == 0) {
			Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		final String md5Pwd = MD5.crypt(pwd);
		UserInfo current = SogouGamePlatform.getInstance().getUserInfo();
		// Null when no user is signed in; put then leaves the parameter out, so the request
		// becomes a plain registration.
		String bindUid = current == null ? null : String.valueOf(current.getUserId());
		new RegTranscation(SogouGamePlatform.getInstance().isDevelopMode(), new HttpCallback() {

			@Override
			public void onSuccess(int code, String msg, Object data) {
				super.onSuccess(code, msg, data);
				dismissDialog(loadingDialog);
				// The return value is not needed, because setOrdinaryUser has already made the
				// registered user current.
				SogouLoginActivity.setOrdinaryUser(SogouRegActivity.this, name, md5Pwd, (UserInfo) data);
				Toast.makeText(SogouRegActivity.this, "完善账号成功！", Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onFailure(int code, String msg, Object data) {
				super.onFailure(code, msg, data);
				dismissDialog(loadingDialog);
				Toast.makeText(SogouRegActivity.this, msg, Toast.LENGTH_LONG).show();
			}
		}, GameUtil.addSuffix(name), md5Pwd, bindUid).post();

		loadingDialog = createLoadingDiaLog(this, "提交中...");
		loadingDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every destroy, whether or not registration succeeded. Clearing the listener
		// stops a second destroy from reporting again until perfectAccount sets a new one. When
		// started from SogouGamePlatform.perfectAccount, the order id and app data are null.
		if (mPayCallbackListener != null) {
			mPayCallbackListener.paySuccess(mOrderId, mAppData);
			mPayCallbackListener = null;
		}
	}

	public static void perfectAccount(Context ctx, String orderId, String appData,
			PayCallbackListener payCallbackListener) {
		mOrderId = orderId;
		mAppData = appData;
		mPayCallbackListener = payCallbackListener;
		Intent intent = new Intent(ctx, SogouRegActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}
}
