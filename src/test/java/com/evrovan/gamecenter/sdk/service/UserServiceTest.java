package com.evrovan.gamecenter.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.evrovan.gamecenter.sdk.BaseActivity;
import com.evrovan.gamecenter.sdk.Constants;
import com.evrovan.gamecenter.sdk.SdkTestBase;
import com.evrovan.gamecenter.sdk.SogouGamePlatform;
import com.evrovan.gamecenter.sdk.SogouLoginActivity;
import com.evrovan.gamecenter.sdk.bean.UserInfo;
import com.evrovan.gamecenter.sdk.listener.LoginCallbackListener;
import com.evrovan.gamecenter.sdk.listener.RefreshUserListener;
import com.evrovan.gamecenter.sdk.util.GameUtil;
import com.evrovan.gamecenter.sdk.util.GameUtil.GameAccount;
import com.evrovan.gamecenter.sdk.util.MD5;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class UserServiceTest extends SdkTestBase {
	private static final String BAD_LOGIN = "用户名或密码错误";
	private final SogouGamePlatform mPlatform = SogouGamePlatform.getInstance();
	private UserInfo mUser;
	private int mCode = -1;

	private final LoginCallbackListener mListener = new LoginCallbackListener() {
		@Override
		public void loginSuccess(int code, UserInfo user) {
			mCode = code;
			mUser = user;
		}

		@Override
		public void loginFail(int code, String msg) {
			mCode = code;
		}
	};

	@After
	public void cleanPlatform() {
		mPlatform.setUserInfo(null);
		mPlatform.setRefreshUserListener(null);
	}

	/** Auto login as a game starts it; waits for the login or an opened screen. */
	private void autoLogin() throws Exception {
		UserService.getInstance().login(game, mListener, new Handler(Looper.getMainLooper()));
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return mUser != null || shadowOf(app).peekNextStartedActivity() != null;
			}
		});
	}

	private void waitOpened() throws Exception {
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(app).peekNextStartedActivity() != null;
			}
		});
	}

	private static String field(Activity a, String name) {
		return ((EditText) a.findViewById(BaseActivity.getResIdByName(a, name))).getText().toString();
	}

	private void assertLoginScreen(String name, String pwd) {
		SogouLoginActivity screen = startNext(SogouLoginActivity.class);
		assertEquals(name, field(screen, "sogou_game_sdk_login_name_input"));
		assertEquals(pwd, field(screen, "sogou_game_sdk_login_pwd_input"));
	}

	@Test
	public void autoLoginOnNewDeviceMakesExpressAccount() throws Exception {
		autoLogin();

		assertEquals(0, mCode);
		assertEquals(0, mUser.getType());
		assertSame(mUser, mPlatform.getUserInfo());
		assertEquals(UDID, server.received(Constants.EXPRESS_RUL).get(0).get("udid"));
		List<GameAccount> history = GameUtil.getUserHistory(game);
		assertEquals(1, history.size());
		assertEquals(0, history.get(0).type);
		assertEquals(String.valueOf(mUser.getUserId()), history.get(0).name);
		assertNull(nextStarted());
	}

	@Test
	public void autoLoginWithSavedOrdinaryAccount() throws Exception {
		server.addUser("alice", MD5.crypt("secret"));
		GameUtil.saveAccountInfo(game, new GameAccount(1, "alice", MD5.crypt("wrong")));
		autoLogin();

		assertNull(mUser);
		assertLoginScreen("alice", "");
		assertEquals(BAD_LOGIN, ShadowToast.getTextOfLatestToast());

		GameUtil.saveAccountInfo(game, new GameAccount(1, "alice", MD5.crypt("secret")));
		autoLogin();

		assertEquals(0, mCode);
		assertEquals("alice", mUser.getName());
		assertEquals(1, mUser.getType());
		assertSame(mUser, mPlatform.getUserInfo());
		assertEquals(1, GameUtil.getLoginType(game));
	}

	@Test
	public void autoLoginWithAccountsOnlyOnServerOpensLoginForLastOne() throws Exception {
		server.addUser("bob", MD5.crypt("pw"));
		server.addUser("carol", MD5.crypt("pw"));
		server.useOnDevice(UDID, "bob");
		server.useOnDevice(UDID, "carol");
		autoLogin();

		assertNull(mUser);
		assertLoginScreen("carol", "");
		assertTrue(server.received(Constants.EXPRESS_RUL).isEmpty());
	}

	@Test
	public void simpleAutoLoginSetsUserOrOpensFilledLogin() throws Exception {
		server.addUser("dave", MD5.crypt("pw1"));
		UserService.getInstance().simpleAutoLogin(game, "dave", "pw1");
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return mPlatform.getUserInfo() != null;
			}
		});
		assertEquals("dave", mPlatform.getUserInfo().getName());
		assertEquals(1, mPlatform.getUserInfo().getType());

		UserService.getInstance().simpleAutoLogin(game, "dave", "bad");
		waitOpened();
		assertEquals(BAD_LOGIN, ShadowToast.getTextOfLatestToast());
		assertLoginScreen(GameUtil.addSuffix("dave"), "bad");
	}

	@Test
	public void loginRefreshesUserAndSendsLoginRecord() throws Exception {
		final UserInfo[] heard = new UserInfo[1];
		mPlatform.setRefreshUserListener(new RefreshUserListener() {
			@Override
			public void refresh(UserInfo user) {
				heard[0] = user;
			}
		});
		mPlatform.getAppInfo().autoSendSid = true;
		autoLogin();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !server.received(Constants.LOGIN_RECORD).isEmpty();
			}
		});

		assertSame(mUser, heard[0]);
		Map<String, String> record = server.received(Constants.LOGIN_RECORD).get(0);
		assertEquals("1", record.get("sid"));
		assertEquals("1001", record.get("gid"));
		assertEquals(String.valueOf(mUser.getUserId()), record.get("uid"));
		assertEquals(mUser.getToken(), record.get("token"));
	}

	@Test
	public void accountHistoryNewestFirstOneEntryANameAndSuffix() {
		GameUtil.saveAccountInfo(game, new GameAccount(1, "amy", "p1"));
		GameUtil.saveAccountInfo(game, new GameAccount(0, "10001", ""));
		GameUtil.saveAccountInfo(game, new GameAccount(1, "amy", "p2"));

		List<GameAccount> history = GameUtil.getUserHistory(game);
		assertEquals(2, history.size());
		assertEquals("amy", history.get(0).name);
		assertEquals("p2", history.get(0).pwd);
		assertEquals("10001", history.get(1).name);
		assertEquals(0, history.get(1).type);
		assertEquals("amy" + Constants.ACCOUNT_SUFFIX, GameUtil.addSuffix("amy"));
		assertEquals("x@y.z", GameUtil.addSuffix("x@y.z"));
	}
}
