/*
 * Runs a bank-card payment inside a WebView. The static pay method stores the order, app data, pay
 * type, listener and handler in static fields and then starts this activity. onCreate reads those
 * fields to set the title and load the order's wap URL, so pay must be called first. The
 * WebViewClient watches page loads and treats the start of either payment-result page as success.
 * A load error ends the payment through payFail, while an SSL error is only reported as a failure
 * page view and the page is cancelled.
 */
package com.evrovan.gamecenter.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.gamecenter.sdk.Constants.PV;
import com.evrovan.gamecenter.sdk.bean.Order;
import com.evrovan.gamecenter.sdk.bean.UserInfo;
import com.evrovan.gamecenter.sdk.http.transcation.PvTranscation;
import com.evrovan.gamecenter.sdk.listener.PayCallbackListener;
import com.evrovan.gamecenter.sdk.service.UserService;
import com.evrovan.gamecenter.sdk.util.Logger;

public class SogouAliwapActivity extends BaseActivity {

	private static final String TAG = SogouAliwapActivity.class.getSimpleName();
	
	private WebView mWebView;
	/**
	 * Static so that pay can hand it to the instance it launches. onCreate, the success path and
	 * payFail all read it, so it must be set before the activity starts.
	 */
	private static Order mOrder;
	private Dialog loadingDialog;
	private static String mAppData;
	private static PayCallbackListener mListener;
	/**
	 * Optional. On the account-completion success path it gets an empty message with what 1 after
	 * the activity finishes, and a null handler is skipped.
	 */
	private static Handler payHandler;
	
	/**
	 * 支付类型，1为借记卡，2为信用卡
	 */
	private static int mPayType;
	
	private WebViewClient mWebClient = new WebViewClient() {
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			String str = "onReceivedSslError..." + error;
			new PvTranscation(null, SogouAliwapActivity.this, PV.PCODE_GNX, PV.MODULE_GNX_WYSB, str).get();
			Logger.d(TAG, str);
			// Cancelling rejects the page that has the certificate problem. Unlike
			// onReceivedError, this path does not call payFail, so the activity stays open.
			handler.cancel();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			String str = "onReceivedError error code:" + errorCode + " description:" 
			+ description + "\nfailingUrl:" + failingUrl ;
			new PvTranscation(null, SogouAliwapActivity.this, PV.PCODE_GNX, PV.MODULE_GNX_WYSB, str).get();
			Log.d(TAG, str);
			// Any load error reported here ends the payment: payFail notifies the listener and
			// closes the activity.
			payFail();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link loads in this same WebView rather than another app, so the whole flow,
			// including the result page, passes through onPageStarted.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			Log.i(TAG, "onPageStarted url is : " + url);
			// Success is decided as soon as either result page starts loading, before its content
			// is known.
			if (!TextUtils.isEmpty(url)
					&& (url.startsWith("http://games.example/api/peakResult.do") || url
							.startsWith("http://games.example/payresult.do"))) {
				Logger.i(TAG, "Aliwap pay success url:" + url);
				UserInfo user = SogouGamePlatform.getInstance().getUserInfo();
				new PvTranscation(null, SogouAliwapActivity.this, PV.PCODE_GNX, PV.MODULE_GNX_WYCG).get();
				
				// A missing user or a non-express user gets paySuccess directly. An express user
				// is passed to perfectAccount together with the listener instead of receiving
				// paySuccess here.
				if (user == null || !user.isExpressUser()) {
					mListener.paySuccess(mOrder.getOrderId(), mAppData);
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(SogouAliwapActivity.this, "恭喜你，订单已经受理，请耐心等待！", Toast.LENGTH_LONG).show();
							SogouAliwapActivity.this.finish();
						}
					});
				
				} else {
					UserService.getInstance().perfectAccount(
							SogouAliwapActivity.this, mOrder.getOrderId(),
							mAppData, mListener);
					
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(SogouAliwapActivity.this, "支付成功，请及时完善账号！", Toast.LENGTH_LONG).show();
							SogouAliwapActivity.this.finish();
							// Signals the caller after this activity finishes. The log line below
							// records whether a handler was supplied.
							if(payHandler != null){
								payHandler.sendEmptyMessage(1);
							}
							
							Log.i(TAG, "pay success and close pay activity." + (payHandler == null ? "\npayHandler is null":"payHandler not null."));
						}
					});
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if(!TextUtils.isEmpty(url) && url.startsWith("http://games.example/payresult.do")){
				Log.e(TAG, "onPageFinished url:" + url);
			}
		}

	};
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		
		setContentViewByName("sogou_game_sdk_pay_aliwap_webview");

		backButton = findViewById(getResIdByName(this,
				"sogou_game_sdk_back_img_button"));
		backButton.setOnClickListener(backImgOnClickListener);

		TextView headText = (TextView) findViewById(getResIdByName(this,
		"sogou_game_sdk_logo_text"));

		// mPayType 1 selects the debit-card title and 2 selects the credit-card title.
		if (mPayType == 1) {
			headText.setText(getStringIdByName(this,
		"sogou_game_sdk_pay_aliwap_head_title_debit_card"));
		}

		if (mPayType == 2) {
			headText.setText(getStringIdByName(this,
		"sogou_game_sdk_pay_aliwap_head_title_credit_card"));
		}

		mWebView = (WebView) findViewById(getResIdByName(this, "sogou_game_sdk_pay_aliwap_webview"));

		WebSettings setting = mWebView.getSettings();
		// JavaScript and DOM storage are on for the payment pages. Form data and passwords are not
		// saved, and the cache is bypassed so each load fetches fresh content.
		setting.setSupportZoom(false);
		setting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		setting.setSaveFormData(false);
		setting.setJavaScriptEnabled(true);
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		setting.setSavePassword(false);
		setting.setDomStorageEnabled(true);

		loadingDialog = createLoadingDiaLog(this, "加载中...");
		loadingDialog.show();

		mWebView.setWebViewClient(mWebClient);
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				Log.i(TAG, " onProgressChanged :" + newProgress);
				//当加载进度达到100%的时候，取消loading框
				if (newProgress == 100) {
					// Skipped while finishing. The finally block sets the dialog to null, so
					// onDestroy and payFail do not dismiss it again.
					if(!isFinishing()){
						runOnUiThread(new Runnable() {
							public void run() {
								if (loadingDialog != null) {
									try {
										loadingDialog.dismiss();
									} catch (Exception e) {
										e.printStackTrace();
									} finally {
										loadingDialog = null;
									}
								}
							}
						});
					}
				}

			}
		});

		Log.i(TAG, "wap url is :" + mOrder.getWapUrl());
		// mOrder is only ever set in pay, so this line depends on pay having run with a non-null
		// order.
		mWebView.loadUrl(mOrder.getWapUrl());
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i(TAG, "onConfigurationChanged");
	}

	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
	}

	protected void onDestroy() {
		Log.i(TAG, "onDestroy");
		super.onDestroy();
		// Only mAppData is cleared here. The other static fields keep their last values until the
		// next call to pay.
		mAppData = null;
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			loadingDialog = null;
		}
	}

	/**
	 * The toast and dialog dismissal run on the UI thread and only when the activity is not
	 * finishing. The payFail callback with PAY_ORDER_SUBMIT_ERROR and the finish call always run.
	 */
	private void payFail(){
		if(!isFinishing()){
			 runOnUiThread(new Runnable() {
				 @Override
				 public void run() {
					 Toast.makeText(SogouAliwapActivity.this, "网银支付失败，请重试！", Toast.LENGTH_SHORT).show();					 
					 if (loadingDialog != null) {
						 loadingDialog.dismiss();
					 }
				 }
			 });	
		}
		mListener.payFail(Constants.PAY_ORDER_SUBMIT_ERROR, mOrder.getOrderId(), mAppData);
		finish();
	}
	
	/**
	 * Entry point: stores every argument in the static fields, overwriting those of any earlier
	 * payment, then starts the activity from ctx.
	 */
	public static void pay(Context ctx, String appData,
			Order order, int payType, final PayCallbackListener payCallbackListener, Handler handler) {
		Log.i(TAG, "appData:" + appData + " Order:" + order
				+ " \npayType:" + payType);
		mOrder = order;
		mAppData = appData;
		mPayType = payType;
		mListener = payCallbackListener;
		payHandler = handler;
		Intent intent = new Intent(ctx, SogouAliwapActivity.class);
		ctx.startActivity(intent);
	}
}
