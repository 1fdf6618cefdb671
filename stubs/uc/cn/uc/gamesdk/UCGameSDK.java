package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

/**
 * Stand-in for the UC game SDK, written from the game's calls: a sign-in and billing service
 * without its screens. Answers are posted to the main looper. Tests steer it with
 * setNextLoginCode, setInitFailing and setPaying, read its state through the plain getters and
 * start over with reset.
 */
public class UCGameSDK {
	private static UCGameSDK sSdk = new UCGameSDK();

	private UCOrientation mOrientation;
	private UCCallbackListener<String> mLogoutListener;
	private UCCallbackListener<OrderInfo> mPayListener;
	private GameParamInfo mGameParamInfo;
	private boolean mInited = false;
	private boolean mInitFailing = false;
	private String mSid = null;
	private int mSerial = 0;
	private int mNextLoginCode = 0;
	private boolean mPaying = false;
	private boolean mFloatButtonCreated = false;
	private boolean mFloatButtonShown = false;
	private boolean mExited = false;

	public static UCGameSDK defaultSDK() {
		return sSdk;
	}

	public static void reset() {
		sSdk = new UCGameSDK();
	}

	private static void check(Object listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
	}

	private static <T> void answer(final UCCallbackListener<T> listener, final int code,
			final T data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.callback(code, data);
			}
		});
	}

	public void setOrientation(UCOrientation orientation) {
		mOrientation = orientation;
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		mLogoutListener = listener;
	}

	public void initSDK(Context context, UCLogLevel logLevel, boolean debugMode,
			GameParamInfo gameParamInfo, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		mGameParamInfo = gameParamInfo;
		mInited = !mInitFailing && gameParamInfo != null && gameParamInfo.getCpId() != 0
				&& gameParamInfo.getGameId() != 0 && gameParamInfo.getServerId() != 0;
		answer(listener, mInited ? 0 : -100, mInited ? "初始化成功" : "初始化失败");
	}

	public void login(Context context, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		if (!mInited) {
			answer(listener, -10, "SDK没有初始化");
			return;
		}
		int code = mNextLoginCode;
		mNextLoginCode = 0;
		if (code == 0) {
			mSid = "sid" + (++mSerial);
		}
		answer(listener, code, code == 0 ? "登录成功" : "登录失败");
	}

	public String getSid() {
		return mSid;
	}

	public void enterUserCenter(Context context, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		answer(listener, !mInited ? -10 : mSid == null ? -11 : 0, "");
	}

	public void pay(Context context, PaymentInfo paymentInfo,
			UCCallbackListener<OrderInfo> listener) throws UCCallbackListenerNullException {
		check(listener);
		mPayListener = listener;
		if (!mInited) {
			answer(listener, -10, (OrderInfo) null);
		} else if (mPaying) {
			answer(listener, 0, new OrderInfo("order" + (++mSerial), paymentInfo.getAmount(), 1,
					"测试支付"));
		} else {
			answer(listener, -500, (OrderInfo) null);
		}
	}

	public void logout() throws UCCallbackListenerNullException {
		check(mLogoutListener);
		if (mSid != null) {
			mSid = null;
			answer(mLogoutListener, 0, "注销成功");
		}
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		check(listener);
		if (mSid == null) {
			throw new UCFloatButtonCreateException();
		}
		mFloatButtonCreated = true;
	}

	/** Declares the exception because the game catches it. */
	public void showFloatButton(Activity activity, double x, double y, boolean visible)
			throws UCCallbackListenerNullException {
		mFloatButtonShown = mFloatButtonCreated && visible;
	}

	public void destoryFloatButton(Activity activity) {
		mFloatButtonCreated = false;
		mFloatButtonShown = false;
	}

	public void exitSDK() {
		mExited = true;
	}

	public void setNextLoginCode(int code) {
		mNextLoginCode = code;
	}

	/** While set, init answers -100 as it does without network. */
	public void setInitFailing(boolean failing) {
		mInitFailing = failing;
	}

	public void setPaying(boolean paying) {
		mPaying = paying;
	}

	public GameParamInfo getGameParamInfo() {
		return mGameParamInfo;
	}

	public UCOrientation getOrientation() {
		return mOrientation;
	}

	public UCCallbackListener<OrderInfo> getPayListener() {
		return mPayListener;
	}

	public boolean isFloatButtonCreated() {
		return mFloatButtonCreated;
	}

	public boolean isFloatButtonShown() {
		return mFloatButtonShown;
	}

	public boolean isExited() {
		return mExited;
	}
}
