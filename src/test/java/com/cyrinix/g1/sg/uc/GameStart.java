/*
 * Launches whichever launcher activity the manifest names, as a device would, and casts it to g1.
 * It then runs one engine login through the PaymentActivity that call starts, waits for the GL
 * thread, and prints the value recorded under engine.loginUCFinishedJNI. It asserts nothing, so a
 * missing result prints null.
 */
package com.cyrinix.g1.sg.uc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A start of the game: launches the launcher activity as Android does, makes the engine's login
 * call and prints what the engine received. Run with: mvn -B test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass fails at once if the launcher class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		g1 game = (g1) Robolectric.buildActivity(launcher, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		g1.loginUCJNI();
		Robolectric.buildActivity(PaymentActivity.class, shadowOf(game).getNextStartedActivity())
				.setup();
		shadowOf(Looper.getMainLooper()).idle();
		final CountDownLatch done = new CountDownLatch(1);
		game.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				done.countDown();
			}
		});
		// The await result is ignored, so the value is printed even after a 5 second timeout.
		done.await(5, TimeUnit.SECONDS);
		System.out.println("engine received: loginUCFinishedJNI("
				+ System.getProperty("engine.loginUCFinishedJNI") + ")");
	}
}
