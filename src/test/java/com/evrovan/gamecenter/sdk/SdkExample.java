package com.evrovan.gamecenter.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.evrovan.gamecenter.sdk.bean.AppInfo;
import com.evrovan.gamecenter.sdk.bean.UserInfo;
import com.evrovan.gamecenter.sdk.listener.LoginCallbackListener;
import com.evrovan.gamecenter.sdk.service.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.GameCenterServer;

/**
 * The SDK as a game uses it: auto login on a new device against the server stand-in, printing
 * the user it gets. Run with: mvn -B test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
	@Test
	public void autoLogin() throws Exception {
		GameCenterServer server = GameCenterServer.start();
		try {
			Activity game = Robolectric.buildActivity(Activity.class).setup().get();
			Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
			AppInfo appInfo = new AppInfo();
			appInfo.gid = 1001;
			SogouGamePlatform.getInstance().init(appInfo);

			final UserInfo[] got = new UserInfo[1];
			UserService.getInstance().login(game, new LoginCallbackListener() {
				@Override
				public void loginSuccess(int code, UserInfo user) {
					got[0] = user;
				}

				@Override
				public void loginFail(int code, String msg) {
					System.out.println("login failed: " + code + " " + msg);
				}
			}, new Handler(Looper.getMainLooper()));
			for (int i = 0; i < 100 && got[0] == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			UserInfo user = got[0];
			System.out.println(user == null ? "no login" : "logged in: uid=" + user.getUserId()
					+ " name=" + user.getName() + " type=" + user.getType() + " token=" + user.getToken());
		} finally {
			server.stop();
		}
	}
}
