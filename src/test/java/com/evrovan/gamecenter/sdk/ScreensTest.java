/*
 * Each test opens a screen through its public entry point, fills fields, clicks or fires WebView
 * events, and checks toasts, requests recorded by the SdkTestBase server, the platform's current
 * user and callback results. Rec holds the latest login or pay callback as one string. idleUntil
 * waits on got or toast conditions because requests finish asynchronously. Screens are built
 * through startNext, because Robolectric records started activities instead of running them.
 */
package com.evrovan.gamecenter.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evrovan.gamecenter.sdk.bean.Order;
import com.evrovan.gamecenter.sdk.bean.UserInfo;
import com.evrovan.gamecenter.sdk.listener.LoginCallbackListener;
import com.evrovan.gamecenter.sdk.listener.PayCallbackListener;
import com.evrovan.gamecenter.sdk.service.UserService;
import com.evrovan.gamecenter.sdk.util.GameUtil;
import com.evrovan.gamecenter.sdk.util.MD5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** The SDK's screens, each opened as a game opens it, against the server stand-in. */
public class ScreensTest extends SdkTestBase {

	/**
	 * Each callback overwrites got, so a test sees only the latest result; user is set on login
	 * success only.
	 */
	static class Rec implements LoginCallbackListener, PayCallbackListener {
		String got;
		UserInfo user;

		public void loginSuccess(int code, UserInfo u) {
			user = u;
			// A success with code 0 gives "ok 0".
			got = "ok " + code;
		}

		public void loginFail(int code, String msg) {
			got = "fail " + code;
		}

		public void paySuccess(String id, String data) {
			got = "paid " + id + " " + data;
		}

		public void payFail(int code, String id, String data) {
			// Code 3001 for order o1 with data d1 gives "fail 3001 o1 d1".
			got = "fail " + code + " " + id + " " + data;
		}
	}

	/**
	 * An idleUntil condition that becomes true once any callback has arrived.
	 */
	private static Callable<Boolean> got(final Rec r) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return r.got != null;
			}
		};
	}

	/**
	 * True once the newest toast has exactly this text; earlier toasts do not count.
	 */
	private static Callable<Boolean> toast(final String s) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return s.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	/**
	 * Finds a view by resource name through BaseActivity.
	 */
	private static View v(Activity a, String name) {
		return a.findViewById(BaseActivity.getResIdByName(a, name));
	}

	private static void type(Activity a, String field, String text) {
		((TextView) v(a, field)).setText(text);
	}

	/**
	 * The client the screen installed, so tests can fire page events directly instead of loading
	 * real pages.
	 */
	private static WebViewClient client(WebView w) {
		return shadowOf(w).getWebViewClient();
	}

	/**
	 * The three-argument login, given a main-looper Handler, is expected to finish without any
	 * screen being built and to yield an express user.
	 */
	private UserInfo expressLogin() throws Exception {
		Rec r = new Rec();
		UserService.getInstance().login(game, r, new Handler(Looper.getMainLooper()));
		idleUntil(got(r));
		assertTrue(r.user.isExpressUser());
		return r.user;
	}

	@Test
	public void loginScreenChecksFieldsThenLogsIn() throws Exception {
		server.addUser("alice", MD5.crypt("pw1"));
		Rec r = new Rec();
		UserService.getInstance().login(game, r);
		SogouLoginActivity a = startNext(SogouLoginActivity.class);
		v(a, "sogou_game_sdk_login_btn").performClick();
		// Empty fields are refused locally: a toast appears and no LOGIN_URL request is sent.
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
		assertTrue(server.received(Constants.LOGIN_URL).isEmpty());

		type(a, "sogou_game_sdk_login_name_input", "alice");
		type(a, "sogou_game_sdk_login_pwd_input", "bad");
		v(a, "sogou_game_sdk_login_btn").performClick();
		// A wrong password only shows a toast; the listener stays silent and the screen stays open
		// for another try.
		idleUntil(toast("用户名或密码错误"));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(r.got);

		type(a, "sogou_game_sdk_login_pwd_input", "pw1");
		v(a, "sogou_game_sdk_login_btn").performClick();
		idleUntil(got(r));
		assertEquals("ok 0", r.got);
		// Index 1 is the second request, the first being the failed one. The sent name carries the
		// account suffix, while the platform user keeps the plain name.
		assertEquals("alice@portal.example", server.received(Constants.LOGIN_URL).get(1).get("username"));
		assertEquals("alice", SogouGamePlatform.getInstance().getUserInfo().getName());
		// Type 1 is the ordinary-account type in GameAccount's list.
		assertEquals(1, r.user.getType());
		assertTrue(a.isFinishing());
	}

	@Test
	public void loginScreenBackCancels() throws Exception {
		Rec r = new Rec();
		UserService.getInstance().login(game, r);
		// Back on the login screen must report ERROR_CANCEL through loginFail.
		startNext(SogouLoginActivity.class).onBackPressed();
		assertEquals("fail " + Constants.ErrorCodes.ERROR_CANCEL, r.got);
	}

	@Test
	public void thirdLoginLoadsPassportThenLogsInFromCallback() throws Exception {
		Rec r = new Rec();
		SogouThirdLoginActivity.login(game, "qq", r);
		SogouThirdLoginActivity a = startNext(SogouThirdLoginActivity.class);
		final WebView w = (WebView) v(a, "sogou_game_sdk_login_third_webview");
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(w).getLastLoadedUrl() != null;
			}
		});
		// The provider given to login ends the passport URL that the web view loads.
		assertEquals("https://api.app.wan.portal.example/passport/qq", shadowOf(w).getLastLoadedUrl());

		// A page start on the callback URL, carrying type and openid, finishes the login without
		// any page being loaded.
		client(w).onPageStarted(w, "https://api.gamecenter.example/?type=qq&openid=bob", null);
		idleUntil(got(r));
		assertEquals("ok 0", r.got);
		// Type 2 is the third-party type. The platform name is provider_uid, as getThridUserName
		// builds it.
		assertEquals(2, r.user.getType());
		assertEquals("qq_" + r.user.getUserId(), SogouGamePlatform.getInstance().getUserInfo().getName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void thirdLoginKeepsProviderOnRecreateAndReportsBadCallback() throws Exception {
		Rec r = new Rec();
		SogouThirdLoginActivity.login(game, "sina", r);
		Intent intent = nextStarted();
		// As after process death: the static provider is gone, the intent is kept.
		Field provider = SogouThirdLoginActivity.class.getDeclaredField("mProvider");
		provider.setAccessible(true);
		// A static field, so a null receiver sets it.
		provider.set(null, null);
		// Built from the kept intent alone, so the screen must read its provider from that intent.
		SogouThirdLoginActivity a = Robolectric.buildActivity(SogouThirdLoginActivity.class, intent).setup().get();
		WebView w = (WebView) v(a, "sogou_game_sdk_login_third_webview");
		// A callback URL with no query is reported as fail -1 and closes the screen.
		client(w).onPageStarted(w, "https://api.gamecenter.example/missing", null);
		idleUntil(got(r));
		assertEquals("fail -1", r.got);
		assertTrue(a.isFinishing());
	}

	/**
	 * Opens the feedback screen, fills a fixed contact and the given text, submits, and returns
	 * the screen for checks.
	 */
	private SogouFeedBackActivity feedBack(String text) {
		SogouFeedBackActivity.actionActivity(game);
		SogouFeedBackActivity a = startNext(SogouFeedBackActivity.class);
		type(a, "sogou_game_sdk_feed_back_contact_input", "qq 123");
		type(a, "sogou_game_sdk_feed_back_issues_input", text);
		v(a, "sogou_game_sdk_feed_back_submitBtn").performClick();
		return a;
	}

	@Test
	public void feedBackNeedsTextThenReachesServer() throws Exception {
		// Whitespace-only text counts as empty: a toast appears and the screen stays open.
		SogouFeedBackActivity a = feedBack(" ");
		assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		a = feedBack("卡顿");
		idleUntil(toast("反馈提交成功"));
		// The request carries the text under content and the contact under contact.
		assertEquals("卡顿", server.received(Constants.FEED_BACK).get(0).get("content"));
		assertEquals("qq 123", server.received(Constants.FEED_BACK).get(0).get("contact"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void feedBackRecordsListSubmittedAndCount() throws Exception {
		feedBack("卡顿");
		idleUntil(toast("反馈提交成功"));
		SogouFeedBackRecordActivity.actionActivity(game);
		final SogouFeedBackRecordActivity a = startNext(SogouFeedBackRecordActivity.class);
		// The record list fills asynchronously, so the test waits for the adapter to be set.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.getListAdapter() != null;
			}
		});
		// The one feedback just sent is listed, and the count label gives the total.
		assertEquals(1, a.getListAdapter().getCount());
		View item = a.getListAdapter().getView(0, null, a.getListView());
		assertEquals("卡顿", ((TextView) item.findViewById(BaseActivity.getResIdByName(a, "sogou_game_sdk_feed_back_record_item_content"))).getText().toString());
		assertEquals("您共有1条反馈记录",
				((TextView) v(a, "sogou_game_sdk_feed_back_record_count_label")).getText().toString());
	}

	@Test
	public void agreementShowsHeaderAndUrl() {
		SogouAgreeActivity.actionActivity(game);
		SogouAgreeActivity a = startNext(SogouAgreeActivity.class);
		// The agreement title and page are set as soon as the screen is set up, with no idling.
		assertEquals("用户注册协议", ((TextView) v(a, "sogou_game_sdk_logo_text")).getText().toString());
		assertEquals("https://account.portal.example/static/agreement.html",
				shadowOf((WebView) v(a, "sogou_game_sdk_agree_webview")).getLastLoadedUrl());
	}

	/**
	 * Opens the wap pay screen for order o1 with app data d1, and checks that the order's URL is
	 * loaded first.
	 */
	private WebView pay(Rec r) {
		SogouAliwapActivity.pay(game, "d1", new Order("o1", "http://games.example/wap?o=1"), 1, r, null);
		WebView w = (WebView) v(startNext(SogouAliwapActivity.class), "sogou_game_sdk_pay_aliwap_webview");
		assertEquals("http://games.example/wap?o=1", shadowOf(w).getLastLoadedUrl());
		return w;
	}

	@Test
	public void wapPayResultPaysOrdinaryUserOrAsksExpressUserToRegister() throws Exception {
		UserInfo ordinary = new UserInfo();
		ordinary.type = 1;
		SogouGamePlatform.getInstance().setUserInfo(ordinary);
		Rec r = new Rec();
		WebView w = pay(r);
		// A page start on payresult.do is the success signal; no page is loaded.
		client(w).onPageStarted(w, "http://games.example/payresult.do?o=1", null);
		// Reported synchronously, with no idling before the check.
		assertEquals("paid o1 d1", r.got);
		assertTrue(((Activity) w.getContext()).isFinishing());

		// After an express login, the same result page withholds the callback and opens
		// registration instead.
		expressLogin();
		r = new Rec();
		w = pay(r);
		client(w).onPageStarted(w, "http://games.example/payresult.do?o=1", null);
		assertNull(r.got);
		assertEquals(SogouRegActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void wapPayLoadErrorFails() {
		Rec r = new Rec();
		WebView w = pay(r);
		// -2 is WebViewClient's host-lookup error. The screen fails the order with 3001 and
		// closes.
		client(w).onReceivedError(w, -2, "host lookup", "http://games.example/wap?o=1");
		assertEquals("fail 3001 o1 d1", r.got);
		assertTrue(((Activity) w.getContext()).isFinishing());
	}

	@Test
	public void perfectAccountMakesExpressUserOrdinaryThenReportsPay() throws Exception {
		// The express user's id is kept to check that the upgraded account retains it.
		long uid = expressLogin().getUserId();
		Rec r = new Rec();
		// Order o9 with app data d9 is not reported until the registration screen ends.
		UserService.getInstance().perfectAccount(game, "o9", "d9", r);
		Intent i = nextStarted();
		assertEquals(SogouRegActivity.class.getName(), i.getComponent().getClassName());
		// The controller is kept so the test can destroy the screen later.
		ActivityController<SogouRegActivity> c = Robolectric.buildActivity(SogouRegActivity.class, i).setup();
		type(c.get(), "sogou_game_sdk_reg_name_input", "carol");
		type(c.get(), "sogou_game_sdk_reg_pwd_input", "pw9");
		v(c.get(), "sogou_game_sdk_reg_btn").performClick();
		idleUntil(toast("完善账号成功！"));
		// The upgrade keeps the user id, switches type to 1 and renames the user; saveAccountInfo
		// has put the new name at the head of the history.
		UserInfo user = SogouGamePlatform.getInstance().getUserInfo();
		assertEquals(uid, user.getUserId());
		assertEquals(1, user.getType());
		assertEquals("carol", user.getName());
		assertEquals("carol", GameUtil.getUserHistory(game).get(0).name);
		assertTrue(c.get().isFinishing());
		// No pay result yet: the screen is finishing but not destroyed.
		assertNull(r.got);
		c.destroy();
		// Destroying the screen reports the held order as paid.
		assertEquals("paid o9 d9", r.got);
	}
}
