/*
 * Exercises the switch-user float, the float menu, the SMS observer and the in-app version check,
 * using the server and activity helpers of SdkTestBase. Floats are found by scanning the views
 * held by Robolectric's window-manager shadow, and SMS rows come from SmsProvider, registered
 * inside the one test that needs it. UserService and the platform user are shared instances, so
 * cleanUp undoes each test's float, observer and current user.
 */
package com.evrovan.gamecenter.sdk;

import static org.junit.Assert.*;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evrovan.gamecenter.sdk.bean.SMS;
import com.evrovan.gamecenter.sdk.bean.UserInfo;
import com.evrovan.gamecenter.sdk.listener.SwitchUserListener;
import com.evrovan.gamecenter.sdk.listener.VersionCallbackListener;
import com.evrovan.gamecenter.sdk.observer.SMSObserver.SMSListener;
import com.evrovan.gamecenter.sdk.service.UserService;
import com.evrovan.gamecenter.sdk.util.MD5;
import com.evrovan.gamecenter.sdk.util.VersionUtil;
import com.evrovan.gamecenter.sdk.views.FloatMenuBar;
import com.evrovan.gamecenter.sdk.views.FloatSwitchView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

public class FloatAndServicesTest extends SdkTestBase {
	/**
	 * A shared instance: state added to it outlives a test unless cleanUp removes it.
	 */
	private final UserService mService = UserService.getInstance();

	@After
	public void cleanUp() {
		// Runs after every test, failed ones included, so no float, observer or user carries into
		// the next test.
		mService.removeSwitchUserFloat();
		mService.deleteSMSObserver(game);
		SogouGamePlatform.getInstance().setUserInfo(null);
	}

	@Test
	public void switchUserFloatLogsInAnotherUserAndIsRemoved() throws Exception {
		// A one-slot array lets the anonymous listener hand a value out through a captured final
		// variable.
		final UserInfo[] got = new UserInfo[1];
		mService.switchUserFloat(game, new SwitchUserListener() {
			@Override
			public void switchSuccess(int code, UserInfo user) {
				got[0] = user;
			}

			@Override
			public void switchFail(int code, String msg) {
				fail(msg);
			}
		});
		assertTrue(mService.isSwitchUserFloatShowing());
		window(FloatSwitchView.class).findViewById(id("sogou_game_sdk_float_switch")).performClick();
		// The server account's password is stored as MD5.crypt of the plain text.
		server.addUser("alice", MD5.crypt("pw1"));
		SogouLoginActivity login = startNext(SogouLoginActivity.class);
		((EditText) login.findViewById(id("sogou_game_sdk_login_name_input"))).setText("alice");
		((EditText) login.findViewById(id("sogou_game_sdk_login_pwd_input"))).setText("pw1");
		login.findViewById(id("sogou_game_sdk_login_btn")).performClick();
		// Login finishes asynchronously, so the test idles until the listener fires.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return got[0] != null;
			}
		});
		assertEquals("alice", got[0].getName());
		// Removal must take the view out of the WindowManager, which window() then no longer
		// finds.
		mService.removeSwitchUserFloat();
		assertFalse(mService.isSwitchUserFloatShowing());
		assertNull(window(FloatSwitchView.class));
	}

	@Test
	public void floatMenuEntriesHideMenuAndOpenTheirScreens() {
		// User type 0 shows three entries and type 1 shows two; each list gives, in entry order,
		// the screens the entries open.
		menu(0, SogouLoginActivity.class, SogouFeedBackActivity.class, SogouRegActivity.class);
		menu(1, SogouLoginActivity.class, SogouFeedBackActivity.class);
	}

	/**
	 * For each entry i a fresh menu is built, because clicking hides it. The bar must have a
	 * positive measured size and as many background children as there are entries, and clicking
	 * entry i must remove the bar and start screens[i]. entries is indexed together with screens,
	 * so with two screens perfect_account is never clicked.
	 */
	private void menu(int type, Class<?>... screens) {
		UserInfo user = new UserInfo();
		user.type = type;
		SogouGamePlatform.getInstance().setUserInfo(user);
		String[] entries = {"switch_user", "customer_service", "perfect_account"};
		for (int i = 0; i < screens.length; i++) {
			new FloatMenu(game, false).showMenuBar();
			View bar = window(FloatMenuBar.class);
			assertTrue(((FloatMenuBar) bar).getViewWidth() > 0 && ((FloatMenuBar) bar).getViewHeight() > 0);
			assertEquals(screens.length, ((ViewGroup) bar.findViewById(id("sogou_game_sdk_float_menu_bg"))).getChildCount());
			bar.findViewById(id("sogou_game_sdk_float_menu_" + entries[i] + "_rl")).performClick();
			assertNull(window(FloatMenuBar.class));
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void smsObserverHandsNewestBodyUntilDeleted() {
		// Registers SmsProvider under the sms authority; the test relies on SMS.CONTENT_URI
		// resolving to it.
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		final List<String> got = new ArrayList<String>();
		mService.addSMSObserver(game, new SMSListener() {
			@Override
			public void onReceive(String body) {
				got.add(body);
			}
		});
		// Each insert notifies and the observer reads the newest row, so bodies arrive in
		// insertion order. The assertion right after expects delivery before the next line runs.
		sms("验证码 1111");
		sms("验证码 2222");
		assertEquals(Arrays.asList("验证码 1111", "验证码 2222"), got);
		// After deletion, a further insert must reach no one, so the count stays 2.
		mService.deleteSMSObserver(game);
		sms("验证码 3333");
		assertEquals(2, got.size());
	}

	@Test
	public void checkVersionInnerCancelsWhenCurrentAndDownloadsNewer() throws Exception {
		server.publish(1, "1.0", new byte[] {1});
		// The expected strings are code, space, msg, as checkVersion builds them: CANCEL_UPDATE 2
		// gives "2 false" for the first publish.
		assertEquals(VersionUtil.CANCEL_UPDATE + " false", checkVersion());
		byte[] apk = {7, 8, 9};
		server.publish(2, "2.0", apk);
		// The download is named after the URL's last path segment, so this version is expected as
		// 2.0.apk.
		File file = new File(Constants.DOWNLOAD_CACHE_PATH, "2.0.apk");
		assertEquals(VersionUtil.DOWNLOAD_FINISH + " " + file.getPath(), checkVersion());
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		// Deleted so a later run starts without the file.
		file.delete();
	}

	/**
	 * Runs one check and idles until the listener fires; the first code and message that arrive
	 * are returned.
	 */
	private String checkVersion() throws Exception {
		final String[] got = new String[1];
		mService.checkVersionInner(game, new VersionCallbackListener() {
			@Override
			public void checkVersionProcess(int code, String msg) {
				got[0] = code + " " + msg;
			}
		}, false);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return got[0] != null;
			}
		});
		return got[0];
	}

	private void sms(String body) {
		ContentValues values = new ContentValues();
		values.put("body", body);
		// The insert goes through the resolver, so SmsProvider.insert and its change notification
		// both run.
		game.getContentResolver().insert(SMS.CONTENT_URI, values);
	}

	private int id(String name) {
		// Resource ids are looked up by name through BaseActivity against the game context.
		return BaseActivity.getResIdByName(game, name);
	}

	/** The view of that type among the windows added to the WindowManager, or null. */
	private View window(Class<? extends View> type) {
		ShadowWindowManagerImpl wm = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
		for (View v : wm.getViews()) {
			// Returns the first view of that type, in the order the shadow lists them.
			if (type.isInstance(v)) {
				return v;
			}
		}
		return null;
	}

	/** The device's SMS store: newest first; an insert notifies observers. */
	public static class SmsProvider extends ContentProvider {
		/**
		 * Newest first, because insert adds at index 0.
		 */
		private final List<String> mBodies = new LinkedList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] {"body"});
			for (String body : mBodies) {
				c.addRow(new Object[] {body});
			}
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			mBodies.add(0, values.getAsString("body"));
			// The new row's URI appends the list size, so the second insert yields .../2, and
			// observers are notified with that URI.
			Uri added = Uri.withAppendedPath(uri, String.valueOf(mBodies.size()));
			getContext().getContentResolver().notifyChange(added, null);
			return added;
		}

		@Override
		public String getType(Uri uri) {
			// No MIME types, and delete and update change nothing, since the tests only insert and
			// query.
			return null;
		}

		@Override
		public int delete(Uri uri, String sel, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String sel, String[] args) {
			return 0;
		}
	}
}
