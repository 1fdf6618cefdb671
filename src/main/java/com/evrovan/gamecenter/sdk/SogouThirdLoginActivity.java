/*
 * Runs a third-party login inside a WebView and turns the provider's callback into an SDK session.
 * login stores the listener and provider in static fields and starts the screen, and onCreate asks
 * the server for the provider's login page, which regHttpCallback then loads. When the WebView
 * starts loading a page whose scheme, host and port match CALLBACK_URL, a background thread
 * fetches that same URL and reads uid and token from its JSON, and loginSucc posts them to the
 * server. mHttpCallback stores the user, finishes the screen and notifies the listener; the
 * failure paths also finish and report.
 */
package com.evrovan.gamecenter.sdk;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.gamecenter.sdk.Constants.PV;
import com.evrovan.gamecenter.sdk.bean.ThirdLoginInfo;
import com.evrovan.gamecenter.sdk.bean.UserInfo;
import com.evrovan.gamecenter.sdk.http.HttpCallback;
import com.evrovan.gamecenter.sdk.http.transcation.PvTranscation;
import com.evrovan.gamecenter.sdk.http.transcation.ThirdLoginTranscation;
import com.evrovan.gamecenter.sdk.http.transcation.ThirdUrlInfoTranscation;
import com.evrovan.gamecenter.sdk.listener.LoginCallbackListener;
import com.evrovan.gamecenter.sdk.listener.RefreshUserListener;
import com.evrovan.gamecenter.sdk.util.GameUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SogouThirdLoginActivity extends BaseActivity {
	
	/**
	 * Static so that login can set it before the activity exists; onCreate overwrites it from the
	 * intent, and page-view module codes append it.
	 */
	private static String mProvider;
	/**
	 * Set only by login; it is null again if the process is recreated, which is why every use
	 * checks for null.
	 */
	private static LoginCallbackListener mLoginCallbackListener;
	private Dialog loadingDialog;
	private TextView loadingView;
    
	@SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewByName("sogou_game_sdk_login_third");
        // The intent keeps the provider when the system recreates this screen after process death.
        mProvider = getIntent().getStringExtra("provider");
        
       TextView headText = (TextView) findViewById(getResIdByName(this, "sogou_game_sdk_logo_text"));
       // Any provider other than these three strings keeps the layout's default title.
       if(mProvider.equals("qq")){
    	   headText.setText(getStringIdByName(this, "sogou_game_sdk_login_title_qq"));
       }else if(mProvider.equals("sina")){
    	   headText.setText(getStringIdByName(this, "sogou_game_sdk_login_title_sina"));
       }else if(mProvider.equals("renren")){
    	   headText.setText(getStringIdByName(this, "sogou_game_sdk_login_title_renren"));
       }
    	
        loadingView = (TextView)findViewById(getResIdByName(this, "sogou_game_sdk_login_third_loading"));
    	backButton = findViewById(getResIdByName(this, "sogou_game_sdk_back_img_button"));
        backButton.setOnClickListener(backImgOnClickListener);
        
        
        webView = (WebView) findViewById(getResIdByName(this, "sogou_game_sdk_login_third_webview"));
        
        // webView加载相关
	    WebSettings setting = webView.getSettings();
	    setting.setSupportZoom(false);
	    setting.setDefaultZoom(ZoomDensity.MEDIUM);
	    // Form data and passwords typed into the provider's page are not stored by the WebView.
	    setting.setSaveFormData(false);
	    setting.setJavaScriptEnabled(true);
	    setting.setRenderPriority(RenderPriority.HIGH);
	    // No cache, so every attempt fetches the provider page fresh.
	    setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
	    setting.setSavePassword(false);
	    setting.setUseWideViewPort(true);
	    setting.setLoadWithOverviewMode(true);
	    
	    
	    webView.setWebViewClient(webClient);
	    webView.setWebChromeClient(new WebChromeClient());
	    
	    loadingView.setVisibility(View.VISIBLE);
	    
	    // get register url
	    new ThirdUrlInfoTranscation(SogouGamePlatform.getInstance().isDevelopMode(), regHttpCallback, mProvider).get();
	    
	    // load page progress
		loadingDialog = createLoadingDiaLog(this, "加载中...");
		// Dismissed by regHttpCallback on failure, by onPageFinished, by onReceivedError or by
		// onDestroy, whichever comes first.
		loadingDialog.show();
    }
    
	private WebView webView;
	
	/**
	 * Runs only after regHttpCallback has set passportUrl; dropping session cookies first keeps an
	 * earlier provider session from carrying over into this login.
	 */
	private void loadData() {
		 CookieSyncManager.createInstance(this);
		 CookieSyncManager.getInstance().startSync();
		 CookieManager.getInstance().removeSessionCookie();
		 webView.loadUrl(passportUrl);
	}

	/**
	 * onPageStarted switches it to the develop host in develop mode, before each comparison.
	 */
	String CALLBACK_URL = "https://api.gamecenter.example";
	
	private String TAG = "SogouThirdLoginActivity";
	
	/**
	 * Carries the callback URL into the ThirdLoginToken thread, because requestData does blocking
	 * network I/O that must stay off the UI thread.
	 */
	private class ThirdRunnable implements Runnable {
		private String url;
		
		public ThirdRunnable(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			requestData(url);
		}
	}
	
	private String passportUrl;

	/**
	 * Compares only scheme, host and port and ignores path and query. Uri.getPort returns -1 when
	 * no port is written, so a target that spells out port 443 does not match a callback without
	 * one. A target without a scheme gives null, and equalsIgnoreCase then returns false.
	 */
	private boolean isCallbackUrl(String url) {
		Uri target = Uri.parse(url);
		Uri callback = Uri.parse(CALLBACK_URL);
		return callback.getScheme().equalsIgnoreCase(target.getScheme())
				&& callback.getHost().equalsIgnoreCase(target.getHost())
				&& callback.getPort() == target.getPort();
	}

	/**
	 * For a url ending in ?code=xyz&s=1 and name code, start is the index just after code=, end is
	 * the next &, and the result is xyz; with no later & the rest of the string is returned.
	 */
	private String getFieldValue(String url, String name) {
		int start = url.indexOf(name) + name.length() + 1;
		int end = url.indexOf("&", start);
		if (end == -1) {
			return url.substring(start);
		} else {
			return url.substring(start, end);
		}
	}
	
    String token;
	String loginUid;
	/**
	 * Toasts, finishes and reports code -1 with msg; runOnUiThread is needed because requestData
	 * calls this from the background thread.
	 */
	private void loginFail(final String msg) {
		// may be called from the token request thread
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(SogouThirdLoginActivity.this, "登录失败！", Toast.LENGTH_SHORT).show();
				finish();
				if(mLoginCallbackListener != null) {
					mLoginCallbackListener.loginFail(-1, msg);
				}
			}
		});
	}
	
	
	/**
	 * Exchanges the provider uid and token for an SDK session; loginUid is kept so mHttpCallback
	 * can build the user name from it.
	 */
	private void loginSucc(String accessToken, String uid, String provider) {
		Log.d(TAG, "login succ");
		
		this.loginUid = uid;
		
		String sourceId = GameUtil.getSourceId(this);
		new ThirdLoginTranscation(SogouGamePlatform.getInstance().isDevelopMode(), mHttpCallback, uid, accessToken, sourceId).post();
	}
	
	 /**
	  * On success with data, loadData opens the returned page; a success page view is logged even
	  * when data is null. On failure it logs the code and dismisses the dialog, and the screen
	  * stays open.
	  */
	 private HttpCallback regHttpCallback = new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, Object data) {
				super.onSuccess(code, msg, data);
				if(data != null) {
					// load register url
				    ThirdLoginInfo third = (ThirdLoginInfo) data;
				    passportUrl = third.url;
				    loadData();
				}
				new PvTranscation(null, SogouThirdLoginActivity.this, PV.PCODE_GNX,  PV.MODULE_GNX_SFRZ_RSCG + mProvider).get();
			}
			@Override
			public void onFailure(int code, String msg, Object data) {
				super.onFailure(code, msg, data);
				new PvTranscation(null, SogouThirdLoginActivity.this, PV.PCODE_GNX, PV.MODULE_GNX_SFRZ_RSE + mProvider,  String.valueOf(code)).get();
				if(loadingDialog != null) {
					dismissDialog(loadingDialog);
				}
			}
		};
	 
	 /**
	  * data is cast to UserInfo, named from loginUid and the provider, stored on the platform and
	  * pushed to any refresh listener. The screen finishes before the listener hears of success or
	  * of the failure code.
	  */
	 private HttpCallback mHttpCallback = new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, Object data) {
				super.onSuccess(code, msg, data);
				SogouGamePlatform.getInstance().setUserInfo(((UserInfo)data).setUser(GameUtil.getThridUserName(loginUid, mProvider)));
				RefreshUserListener mRefreshUserListener = SogouGamePlatform.getInstance().getRefreshUserListener();
				if(mRefreshUserListener != null) {
					mRefreshUserListener.refresh((UserInfo)data);
				}
				
				// login-mark
				GameUtil.loginTypeMark(SogouThirdLoginActivity.this, 2);
				
				// end activity
				finish();
				
				// login callback
				if(mLoginCallbackListener != null) {
					mLoginCallbackListener.loginSuccess(0, (UserInfo) data);
					Log.i(TAG, "Third login ok, Begin login to Server!");
				}
				
			}
			
			@Override
			public void onFailure(int code, String msg, Object data) {
				super.onFailure(code, msg, data);
				Log.e(TAG, "http call back failure+" + code + " " + msg + " " + data);
				finish();
				// login callback
				if(mLoginCallbackListener != null) {
					mLoginCallbackListener.loginFail(code, msg);
				}
			}
		};
			
	 private WebViewClient webClient = new WebViewClient(){
	        @Override
	        public void onReceivedError(WebView view, int errorCode,
	                String description, String failingUrl) {
	        	String log = "onReceivedError," + description + " " + failingUrl + " errorCode:" + errorCode;
	        	Log.d("ThirdLoginDebug", log);
	        	new PvTranscation(null, SogouThirdLoginActivity.this, PV.PCODE_GNX, PV.MODULE_GNX_SFRZ_RSE_LOAD + mProvider, log).get();
	        	
				if(loadingDialog != null) {
					dismissDialog(loadingDialog);
				}
				loginFail(description);
	        }
	        
	        // Keeps every navigation inside this WebView, so onPageStarted sees each redirect,
	        // including the one to the callback.
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) { 
	        	view.loadUrl(url);
	        	
	        	return true;
	        }
	        
	        // When a callback URL starts, the token fetch runs on its own thread and the WebView
	        // stops, so the callback page is never shown.
	        @Override
	        public void onPageStarted(WebView view, String url, Bitmap favicon) {
	        	if(SogouGamePlatform.getInstance().isDevelopMode()) {
	 		   		CALLBACK_URL = "https://dev.gamecenter.example";
	 		    }
	        	if(!TextUtils.isEmpty(url) && isCallbackUrl(url)) {
	        		Log.d(TAG, "onPageStarted :" + url);
	        		ThirdRunnable thRunnable = new ThirdRunnable(url);
	    			Thread thread = new Thread(thRunnable,"ThirdLoginToken");
	    			thread.start();
	    			view.stopLoading();
	        	}
	        }
	        
	        // Runs for every page, so the first finished provider page hides the dialog and the
	        // loading text.
	        @Override
	        public void onPageFinished(WebView view, String url) {
	        	if(loadingDialog != null) {
					dismissDialog(loadingDialog);
				}
	        	if(!TextUtils.isEmpty(url) && isCallbackUrl(url)) {
	        		Log.i("", "sdsds");
	        	}
	        	loadingView.setVisibility(View.GONE);
	        }
	    };  
	
	/**
	 * A JSON error object ends in loginFail with its message, or an empty one. A result object
	 * yields uid and token, each empty when absent, which go to loginSucc after a page view is
	 * logged. A body with neither object reports nothing. Any exception, including a non-JSON
	 * body, ends in loginFail with the exception text.
	 */
	private void requestData(String url) {
		HttpGet getMethod = new HttpGet(url);
	    HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse response = httpClient.execute(getMethod);
			Log.i(TAG, "resCode = " + response.getStatusLine().getStatusCode()); // 获取响应码
			String htmlResponse = EntityUtils.toString(response.getEntity(), "utf-8");
			JSONObject jsonObj = new JSONObject(htmlResponse);
			if(!jsonObj.isNull("error")){
				JSONObject jerror = jsonObj.getJSONObject("error");
				String msg = "";
				if(!jerror.isNull("message")){
					msg = jerror.getString("message");
				}
				Log.d("ThirdLoginDebug", "error," + htmlResponse);
				loginFail(msg);
			}else{
				String userId = "";
				String token = "";
				if(!jsonObj.isNull("result")){
					JSONObject result = jsonObj.getJSONObject("result");
					
					if(!result.isNull("uid")){
						userId = result.getString("uid");
					}
					if(!result.isNull("token")){
						token = result.getString("token");
					}
					new PvTranscation(null, SogouThirdLoginActivity.this, PV.PCODE_GNX,  PV.MODULE_GNX_SFRZ_RSCG_LOAD + mProvider).get();
					loginSucc(token, userId, mProvider);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			loginFail(e.toString());
		} finally {
			// Runs on every path; each call creates its own DefaultHttpClient.
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * The statics are set before startActivity so that they are in place when onCreate and the
	 * callbacks run.
	 */
	public static void login(Context ctx, String provider, LoginCallbackListener loginCallbackListener) {
        mLoginCallbackListener = loginCallbackListener;
        mProvider = provider;
		Intent intent = new Intent(ctx, SogouThirdLoginActivity.class);
		intent.putExtra("provider", provider);
		ctx.startActivity(intent);
	}
   
	@Override
	protected void onDestroy() {
		// Dismisses the dialog if the screen closes while still loading, so the dialog does not
		// outlive its activity.
		super.onDestroy();
		if(loadingDialog != null) {
			dismissDialog(loadingDialog);
			loadingDialog = null;
		}
	}
}
