package com.evrovan.gamecenter.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.evrovan.gamecenter.sdk.bean.AppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.GameCenterServer;

/**
 * Shared set-up for the SDK tests: a fresh server stand-in, a game activity on a device with a
 * known ANDROID_ID, and the platform reset to a game's init.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	protected static final String UDID = "device-1";
	protected GameCenterServer server;
	protected Application app;
	protected Activity game;

	@Before
	public void setUpSdk() throws Exception {
		server = GameCenterServer.start();
		app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, UDID);
		AppInfo appInfo = new AppInfo();
		appInfo.gid = 1001;
		SogouGamePlatform.getInstance().init(appInfo);
		SogouGamePlatform.getInstance().setUserInfo(null);
		SogouGamePlatform.getInstance().setRefreshUserListener(null);
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDownSdk() {
		server.stop();
	}

	/** Runs the main looper until done answers true (requests answer from worker threads). */
	protected static void idleUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity started from anywhere in the app, or null. */
	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Builds, as Android would, the activity that the next recorded intent starts. */
	protected <T extends Activity> T startNext(Class<T> type) {
		Intent intent = nextStarted();
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
