/*
 * Each test resets the shared SDK, clears every engine.* system property, builds the activity from
 * the package's launch intent and settles, then calls entry points by name and fires SDK
 * callbacks. Outcomes are read back from engine.<name> properties, whose values the assertions
 * expect as fields joined by |, such as a code, a message and a session id. Robolectric records
 * started activities instead of launching them, so login() builds the PaymentActivity the login
 * call starts.
 */
package com.cyrinix.g1.sg.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCOrientation;

/** The game's jobs, driven as the engine and the UC SDK drive g1. */
@RunWith(RobolectricTestRunner.class)
public class G1Test {
	private UCGameSDK mSdk;
	private g1 mGame;

	@Before
	public void setUp() throws Exception {
		// Reset before defaultSDK so each test gets fresh SDK state rather than whatever an
		// earlier test left.
		UCGameSDK.reset();
		mSdk = UCGameSDK.defaultSDK();
		// Cleared before launch so a value recorded by an earlier test cannot satisfy an
		// assertion.
		clearEngine();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.cyrinix.g1.sg.uc");
		mGame = Robolectric.buildActivity(g1.class, launch).setup().get();
		settle();
	}

	private static void clearEngine() {
		// stringPropertyNames returns a set not backed by the properties, so clearing inside the
		// loop is allowed.
		for (String key : System.getProperties().stringPropertyNames()) {
			if (key.startsWith("engine.")) {
				System.clearProperty(key);
			}
		}
	}

	private static String engine(String name) {
		return System.getProperty("engine." + name);
	}

	/** Runs the main looper's work, then waits until the GLThread has run what it was given. */
	private void settle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		final CountDownLatch done = new CountDownLatch(1);
		mGame.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				done.countDown();
			}
		});
		// The test fails if the latch is not reached within 5 seconds.
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	/** Calls a private static JNI entry point, as the engine does. */
	private static void jni(String name, Object... args) throws Exception {
		// Matches on name and argument count only, so every overload with that count is invoked,
		// and a name with no match does nothing. invoke unboxes the arguments, for example Integer
		// 2818 to int and Float 6.5f to float; the null receiver is for static methods.
		for (Method method : g1.class.getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
				method.setAccessible(true);
				method.invoke(null, args);
			}
		}
	}

	private PaymentActivity openPayment() {
		// The next recorded start must target PaymentActivity before it is built.
		Intent intent = shadowOf(mGame).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
	}

	private PaymentActivity login() throws Exception {
		g1.loginUCJNI();
		PaymentActivity payment = openPayment();
		settle();
		return payment;
	}

	@Test
	public void startInitsUcWithReleaseIds() {
		// Checks the ids the SDK was initialised with at launch, and landscape orientation.
		assertEquals(35483, mSdk.getGameParamInfo().getCpId());
		assertEquals(538198, mSdk.getGameParamInfo().getGameId());
		assertEquals(2818, mSdk.getGameParamInfo().getServerId());
		assertEquals(UCOrientation.LANDSCAPE, mSdk.getOrientation());
	}

	@Test
	public void loginReportsToEngine() throws Exception {
		// Two failing codes, then the default success. Every run finishes the PaymentActivity. A
		// failure records code|登录失败| with nothing after the last bar and leaves no float button;
		// only success records the sid and creates and shows the button.
		mSdk.setNextLoginCode(-600);
		assertTrue(login().isFinishing());
		assertEquals("-600|登录失败|", engine("loginUCFinishedJNI"));
		assertFalse(mSdk.isFloatButtonCreated());

		mSdk.setNextLoginCode(-1);
		assertTrue(login().isFinishing());
		assertEquals("-1|登录失败|", engine("loginUCFinishedJNI"));

		assertTrue(login().isFinishing());
		assertEquals("1|登录成功|" + mSdk.getSid(), engine("loginUCFinishedJNI"));
		assertTrue(mSdk.isFloatButtonCreated() && mSdk.isFloatButtonShown());
	}

	@Test
	public void loginRetriesOnlyOnceInitAnswers() throws Exception {
		// A fresh SDK whose init fails, replacing the one setUp made, so the login call meets a
		// failed init.
		UCGameSDK.reset();
		mSdk = UCGameSDK.defaultSDK();
		mSdk.setInitFailing(true);
		// Opened first: building an activity idles the main looper, which must not spin here.
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
		g1.loginUCJNI();
		// At most 10 single tasks. A login that kept re-posting itself while init fails would
		// leave the looper busy and fail the idle assertion, instead of hanging the test.
		for (int i = 0; i < 10 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		settle();
		assertTrue(payment.isFinishing());
		// The init failure is reported once, as -100 with the init-failed message.
		assertEquals("-100|初始化失败|", engine("loginUCFinishedJNI"));

		// With init now answering, the next login succeeds with sid1.
		mSdk.setInitFailing(false);
		assertTrue(login().isFinishing());
		assertEquals("1|登录成功|sid1", engine("loginUCFinishedJNI"));
	}

	@Test
	public void payReportsFirstResultOnly() throws Exception {
		// With paying on, the first callback is the success record, holding order1 and the amount
		// 6.5 that was passed in.
		mSdk.setPaying(true);
		jni("showPayJNI", "r1", "role", "10", "info", 2818, 6.5f);
		settle();
		assertEquals("order1|6.5|1|测试支付", engine("showPaySuccessedJNI"));
		// A second callback for the same payment; the engine must see no failure report from it.
		mSdk.getPayListener().callback(-500, null);
		settle();
		assertNull(engine("showPayFailedJNI"));

		// With paying off, the only result is a failure recorded as 0|.
		mSdk.setPaying(false);
		jni("showPayJNI", "r1", "role", "10", "info", 2818, 6.5f);
		settle();
		assertEquals("0|", engine("showPayFailedJNI"));
	}

	@Test
	public void userCenterReportsOne() throws Exception {
		// With no arguments, jni picks the zero-parameter enterUserCenter.
		jni("enterUserCenter");
		settle();
		assertEquals("1|", engine("enterUserCenterFinishedJNI"));
	}

	@Test
	public void logoutBacksToCoverThenReopensLogin() throws Exception {
		// A logout outside the user centre removes the float button and records backToCoverJNI,
		// here with no text.
		login();
		mSdk.logout();
		settle();
		assertFalse(mSdk.isFloatButtonCreated());
		assertEquals("", engine("backToCoverJNI"));

		// A logout inside the user centre reopens login instead. One main-looper task starts a new
		// PaymentActivity whose login succeeds, and backToCoverJNI stays unset after clearEngine.
		jni("enterUserCenter");
		settle();
		clearEngine();
		mSdk.logout();
		shadowOf(Looper.getMainLooper()).runOneTask();
		openPayment();
		settle();
		assertEquals("1|登录成功|" + mSdk.getSid(), engine("loginUCFinishedJNI"));
		assertNull(engine("backToCoverJNI"));
	}

	@Test
	public void finishDestroysFloatButtonAndExitsSdk() throws Exception {
		// The checks follow finish directly, with no looper idling, so the float button removal
		// and the SDK exit must already have happened inside it.
		login();
		mGame.finish();
		assertFalse(mSdk.isFloatButtonCreated());
		assertTrue(mSdk.isExited());
		assertTrue(mGame.isFinishing());
	}
}
