/*
 * Logs a game user into the platform by trying, in order, a forced login dialog, the server's
 * record of accounts for this device, the most recent locally saved account, or a newly created
 * express account, and it also starts version checks and watches SMS content. The public login
 * entry runs its decisions on a new thread and hands off to ordinaryLogin, expressLogin or the
 * login activity; every success path saves the account, stores the user info on the platform
 * singleton, notifies the refresh listener and records the login type. The caller's handler gets
 * message 1 or 2 when a network login starts and message 3 when control moves to a dialog or a
 * login finishes. UI work from HTTP callbacks (listener callbacks, dialogs, toasts) is posted
 * through the shared SoHandler.
 */
package com.evrovan.gamecenter.sdk.service;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.evrovan.gamecenter.sdk.Constants.PV;
import com.evrovan.gamecenter.sdk.SogouGamePlatform;
import com.evrovan.gamecenter.sdk.SogouLoginActivity;
import com.evrovan.gamecenter.sdk.SogouRegActivity;
import com.evrovan.gamecenter.sdk.SwitchUserFloatManager;
import com.evrovan.gamecenter.sdk.bean.SMS;
import com.evrovan.gamecenter.sdk.bean.UserInfo;
import com.evrovan.gamecenter.sdk.http.HttpCallback;
import com.evrovan.gamecenter.sdk.http.transcation.CheckLoginTranscation;
import com.evrovan.gamecenter.sdk.http.transcation.CheckVersionTranscation;
import com.evrovan.gamecenter.sdk.http.transcation.LoginTranscation;
import com.evrovan.gamecenter.sdk.http.transcation.PvTranscation;
import com.evrovan.gamecenter.sdk.http.transcation.RegExpressTranscation;
import com.evrovan.gamecenter.sdk.listener.LoginCallbackListener;
import com.evrovan.gamecenter.sdk.listener.PayCallbackListener;
import com.evrovan.gamecenter.sdk.listener.RefreshUserListener;
import com.evrovan.gamecenter.sdk.listener.SwitchUserListener;
import com.evrovan.gamecenter.sdk.listener.VersionCallbackListener;
import com.evrovan.gamecenter.sdk.observer.SMSObserver;
import com.evrovan.gamecenter.sdk.observer.SMSObserver.SMSListener;
import com.evrovan.gamecenter.sdk.util.GameUtil;
import com.evrovan.gamecenter.sdk.util.GameUtil.GameAccount;
import com.evrovan.gamecenter.sdk.util.Logger;
import com.evrovan.gamecenter.sdk.util.MD5;
import com.evrovan.gamecenter.sdk.util.SoHandler;
import com.evrovan.gamecenter.sdk.util.VersionUtil;

import java.util.List;

/**
 * Process-wide singleton: the constructor is private and the only instance comes from the holder
 * class, so all callers share mObserver and mUpdater.
 */
public class UserService {

	private static final String TAG = UserService.class.getSimpleName();

	private boolean isDialogLogin;

	private SwitchUserFloatManager mSwitchUser;

	/**
	 * Holds the thread started by the most recent checkVersionInner call; each call replaces it.
	 */
	private Thread mUpdater;

	private SoHandler mHandler;

	/**
	 * Only the most recently added observer is kept, so deleteSMSObserver can unregister just that
	 * one if addSMSObserver was called more than once.
	 */
	private SMSObserver mObserver;

	private UserService() {
		mSwitchUser = SwitchUserFloatManager.getInstance();
		mHandler = SoHandler.getInstance();
	}

	@SuppressWarnings("synthetic-access")
	public static UserService getInstance() {
		return UserServiceHolder.instance;
	}

	/**
	 * The holder class is initialised on the first getInstance call, and JVM class initialisation
	 * makes that creation happen exactly once even across threads.
	 */
	private static class UserServiceHolder {
		private static UserService instance = new UserService();
	}

	/**
	 * Needs a non-null context, listener and handler, or it throws IllegalArgumentException before
	 * any work starts. It returns at once, and the outcome arrives through the listener or a login
	 * dialog.
	 */
	public void login(final Context ctx,
	        final LoginCallbackListener loginCallbackListener,
	        final Handler handler) {

		if (ctx == null || loginCallbackListener == null || handler == null) {
			throw new IllegalArgumentException("params is null!");
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.i(TAG, "check login.");
				List<GameAccount> users = GameUtil.getUserHistory(ctx);

				// A stored login type of 2 skips all automatic login. The code in this file only
				// ever records 0 (express) or 1 (ordinary).
				if (2 == GameUtil.getLoginType(ctx)) {
					handler.sendEmptyMessage(3);
					login(ctx, loginCallbackListener);
				}
				else {
					// With no local history, the server is asked which accounts this device
					// serial, source id and game id have used before.
					if (users.size() == 0) {
						Logger.d(TAG,
						        "Last login information query servers");
						String sourceId = GameUtil.getSourceId(ctx);
						String deviceid = GameUtil.getSerialNumber(ctx);
						String gid = String.valueOf(SogouGamePlatform
						        .getInstance().getAppInfo().gid);
						new CheckLoginTranscation(SogouGamePlatform
						        .getInstance().isDevelopMode(),
						        new HttpCallback() {

							        @SuppressWarnings("unchecked")
							        @Override
							        public void onSuccess(int code, String msg,
							                Object data) {
								        // Every returned account is saved locally first, and the
								        // last element is taken as the most recent. For example,
								        // with three accounts size is 3 and get(2) is used. An
								        // empty list goes straight to creating an express account.
								        List<GameAccount> ga = (List<GameAccount>) data;
								        int size = ga.size();
								        for (GameAccount account : ga) {
									        GameUtil.saveAccountInfo(ctx,
									                account);
								        }
								        if (ga.size() == 0) {
									        expressLogin(ctx,
									                loginCallbackListener,
									                handler);
								        }
								        else {
									        GameAccount lastUser = ga
									                .get(size - 1);
									        // account type 0 is an express account
									        if (lastUser.type == 0) {
										        expressLogin(ctx,
										                loginCallbackListener,
										                handler);
									        }
									        else {
										        handler.sendEmptyMessage(3);
										        String user = lastUser.name;
										        login(ctx, user,
										                loginCallbackListener);
									        }
								        }

							        }

							        @Override
							        public void onFailure(int code, String msg,
							                Object data) {
								        // Message 3 is sent from the callback thread, but the
								        // dialog and the toast are posted through mHandler so they
								        // run on that handler's thread.
								        handler.sendEmptyMessage(3);
								        mHandler.post(new Runnable() {

									        @Override
									        public void run() {
										        login(ctx, loginCallbackListener);
										        Toast
										                .makeText(
										                        ctx,
										                        "检查账号失败,请用其他账号登录.",
										                        Toast.LENGTH_LONG)
										                .show();
									        }
								        });
							        }
						        }, deviceid, sourceId, gid).get();
					}
					else {
						Logger.d(TAG,
						        "The last time a local account login.");
						// Local history is read from index 0, unlike the server list, which is
						// read from its last element.
						GameAccount user = users.get(0);
						if (user.type == 0) {
							expressLogin(ctx, loginCallbackListener, handler);
						}
						else {
							// Auto login needs both the name and the password to be non-null and
							// the password to be non-empty. Otherwise the dialog opens with the
							// name filled in. Comparing against the "" literal first cannot throw
							// on a null password.
							if (!"".equals(user.pwd) && user.name != null
							        && user.pwd != null) {
								Logger.d(TAG,
								        "Ordinary account automatically login.");
								ordinaryLogin(user, ctx, loginCallbackListener,
								        handler);
							}
							else {
								handler.sendEmptyMessage(3);
								Logger.d(TAG, "Pop-up login dialog.");
								login(ctx, user.name, loginCallbackListener);
							}
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Logs in with a saved name and password. The handler may be null here, and every handler
	 * message is guarded. On success the account is saved again as type 1 under its unsuffixed
	 * name, the platform user info and login type are updated, and only then is the listener
	 * called with code 0 on mHandler's thread. On failure the dialog opens with the name filled
	 * in, and the server's message is shown.
	 */
	private void ordinaryLogin(final GameAccount user, final Context ctx,
	        final LoginCallbackListener loginCallbackListener, final Handler handler) {

		Logger.d(TAG, "ordinary login.");

		if (handler != null) {
			handler.sendEmptyMessage(2);
		}

		String sourceId = GameUtil.getSourceId(ctx);
		// The server gets the suffixed name, while the unsuffixed user.name is what goes into user
		// info and history.
		String tempUserName = GameUtil.addSuffix(user.name);
		String udid = GameUtil.getSerialNumber(ctx);
		// The stored password is sent exactly as saved, with no hashing here.
		new LoginTranscation(SogouGamePlatform.getInstance().isDevelopMode(),
		        new HttpCallback() {

			        @Override
			        public void onSuccess(int requestCode, String msg,
			                final Object data) {
				        Logger.d(TAG, "ordinary login success.");
				        GameUtil.saveAccountInfo(ctx, new GameAccount(
				                1, user.name, user.pwd));

				        final UserInfo userInfo = (UserInfo) data;
				        SogouGamePlatform.getInstance().setUserInfo(
				                userInfo.setUser(user.name));
				        refreshUser(userInfo);
				        GameUtil.loginTypeMark(ctx, 1);
				        if (handler != null) {
					        handler.sendEmptyMessage(3);
				        }
				        mHandler.post(new Runnable() {

					        @Override
					        public void run() {
						        // The page-view record and the optional setSid(1) run only when a
						        // listener exists, but the success toast is always shown.
						        if (loginCallbackListener != null) {
							        // PV统计
							        new PvTranscation(null, ctx, PV.PCODE_GNX,
							                PV.MODULE_GNX_ZDDL_PTCG).get();

							        // 自动发送sid
							        boolean isAutoSendSid = SogouGamePlatform
							                .getInstance().isAutoSendSid();
							        if (isAutoSendSid) {
								        SogouGamePlatform.getInstance()
								                .setSid(1);
							        }

							        loginCallbackListener
							                .loginSuccess(
							                        0,
							                        userInfo);
						        }
						        Toast.makeText(ctx, "登录账号成功！", Toast.LENGTH_SHORT)
						                .show();
					        }
				        });
			        }

			        @Override
			        public void onFailure(int requestCode, final String msg,
			                Object data) {
				        if (handler != null) {
					        handler.sendEmptyMessage(3);
				        }
				        mHandler.post(new Runnable() {

					        @Override
					        public void run() {
						        login(ctx, user.name, loginCallbackListener);
						        Toast.makeText(ctx, msg, Toast.LENGTH_LONG)
						                .show();
					        }
				        });
			        }

		        }, tempUserName, user.pwd, sourceId, udid).post();
	}

	/**
	 * Creates an express account from the device serial, source id and game id. It sends message 1
	 * first and message 3 once the server answers, whichever way it answers.
	 */
	private void expressLogin(final Context ctx,
	        final LoginCallbackListener loginCallbackListener, final Handler handler) {
		Logger.d(TAG, "express login.");
		if (handler != null) {
			handler.sendEmptyMessage(1);
		}
		String sourceId = GameUtil.getSourceId(ctx);
		String deviceid = GameUtil.getSerialNumber(ctx);
		String gid = String.valueOf(SogouGamePlatform.getInstance()
		        .getAppInfo().gid);
		new RegExpressTranscation(SogouGamePlatform.getInstance()
		        .isDevelopMode(), new HttpCallback() {

			@Override
			public void onSuccess(int requestCode, String msg,
			        final Object data) {
				final UserInfo user = (UserInfo) data;

				// The express-success page view is recorded before any state changes, with a
				// blocking get() on the callback thread.
				new PvTranscation(null, ctx, PV.PCODE_GNX, PV.MODULE_GNX_ZDDL_KZCG).get();
				SogouGamePlatform.getInstance().setUserInfo(user);
				// Express accounts are saved as type 0 under their numeric user id with an empty
				// password. The login method sends type 0 back here instead of trying a password
				// login.
				GameUtil.saveAccountInfo(ctx, new GameAccount(
				        0, String.valueOf(user
				                .getUserId()), ""));

				refreshUser(user);
				GameUtil.loginTypeMark(ctx, 0);
				if (handler != null) {
					handler.sendEmptyMessage(3);
				}
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						if (loginCallbackListener != null) {
							boolean isAutoSendSid = SogouGamePlatform
							        .getInstance().isAutoSendSid();
							if (isAutoSendSid) {
								SogouGamePlatform.getInstance().setSid(1);
							}

							loginCallbackListener.loginSuccess(
							        0,
							        user);
						}
						Toast.makeText(ctx, "登录账号成功！", Toast.LENGTH_LONG).show();
					}
				});
				Logger.d(TAG, "express login success.");
			}

			@Override
			public void onFailure(int code, final String msg, Object data) {
				Logger.d(TAG, "express login failure.");
				new PvTranscation(null, ctx, PV.PCODE_GNX, PV.MODULE_GNX_KZDL_SB).get();
				if (handler != null) {
					handler.sendEmptyMessage(3);
				}
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						login(ctx, loginCallbackListener);
						Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
					}
				});
			}
		}, deviceid, sourceId, gid).post();
	}

	/**
	 * These three overloads only hand off to the login activity: no name filled in, a name filled
	 * in, or a name and password filled in.
	 */
	public void login(Context ctx, LoginCallbackListener loginCallbackListener) {
		SogouLoginActivity.login(ctx, loginCallbackListener);
	}

	public void login(Context ctx, String user,
	        LoginCallbackListener loginCallbackListener) {
		SogouLoginActivity.login(ctx, user, loginCallbackListener);
	}

	public void login(Context ctx, String user, String pwd) {
		SogouLoginActivity.login(ctx, user, pwd);
	}

	/**
	 * Does nothing when the platform has no refresh listener registered.
	 */
	public void refreshUser(UserInfo userInfo) {
		RefreshUserListener mRefreshUserListener = SogouGamePlatform
		        .getInstance().getRefreshUserListener();
		if (mRefreshUserListener != null) {
			mRefreshUserListener.refresh(userInfo);
		}
	}

	/**
	 * Logs in without a handler or a login listener. The password is hashed with MD5 before
	 * sending and saving, and the suffixed name is what gets stored. No login callback fires on
	 * success, so the caller only sees the result through the refresh listener and the platform's
	 * user info.
	 */
	public void simpleAutoLogin(final Context ctx, final String user,
	        final String pwd) {

		String sourceId = GameUtil.getSourceId(ctx);
		final String tempUserName = GameUtil.addSuffix(user);
		String udid = GameUtil.getSerialNumber(ctx);
		final String tempPwd = MD5.crypt(pwd);
		new LoginTranscation(SogouGamePlatform.getInstance().isDevelopMode(),
		        new HttpCallback() {

			        @Override
			        public void onSuccess(int code, String msg, Object data) {
				        new PvTranscation(null, ctx, PV.PCODE_GNX, PV.MODULE_GNX_ZDDL_PTCG)
				                .get();
				        UserInfo userInfo = (UserInfo) data;
				        GameUtil.saveAccountInfo(ctx, new GameAccount(
				                1, tempUserName, tempPwd));
				        SogouGamePlatform.getInstance().setUserInfo(
				                userInfo.setUser(user));

				        refreshUser(userInfo);
				        GameUtil.loginTypeMark(ctx, 1);

				        // 自动发送sid
				        boolean isAutoSendSid = SogouGamePlatform.getInstance()
				                .isAutoSendSid();
				        if (isAutoSendSid) {
					        SogouGamePlatform.getInstance().setSid(1);
				        }
			        }

			        @Override
			        public void onFailure(int code, String msg, Object data) {
				        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
				        // The fallback dialog gets the suffixed name and the unhashed password.
				        login(ctx, tempUserName, pwd);
			        }
		        }, tempUserName, tempPwd, sourceId, udid).post();
	}

	/**
	 * The three switch-user methods delegate straight to the shared float manager taken in the
	 * constructor.
	 */
	public void switchUserFloat(Context context,
	        SwitchUserListener switchUserListener) {
		mSwitchUser.create(context, switchUserListener);
	}

	public void removeSwitchUserFloat() {
		mSwitchUser.remove();
	}

	public boolean isSwitchUserFloatShowing() {
		return mSwitchUser.isShowing();
	}

	public void quit() {

	}

	public boolean isDialogLogin() {
		return isDialogLogin;
	}

	/**
	 * Passing true also reports changes to URIs under SMS.CONTENT_URI. Each call replaces
	 * mObserver without unregistering the previous observer.
	 */
	public void addSMSObserver(Context context, SMSListener smsListener) {
		Logger.i(TAG, "add a SMS observer.");
		ContentResolver resolver = context.getContentResolver();
		mObserver = new SMSObserver(resolver, smsListener);
		resolver.registerContentObserver(SMS.CONTENT_URI, true, mObserver);
	}

	/**
	 * Unregisters only the stored observer and leaves the field set, so a second call unregisters
	 * the same object again.
	 */
	public void deleteSMSObserver(Context context) {
		Logger.i(TAG, "delete a SMS observer.");
		if (mObserver != null) {
			ContentResolver resolver = context.getContentResolver();
			resolver.unregisterContentObserver(mObserver);
		}
	}

	public void perfectAccount(final Context context, final String orderId,
	        final String appData, final PayCallbackListener listener) {
		SogouRegActivity.perfectAccount(context, orderId, appData, listener);
	}

	/**
	 * Records a page view on the calling thread, then does the check on a new thread. The version
	 * request itself is posted through SoHandler, so its result reaches the VersionUtil callback
	 * and not this thread.
	 */
	public void checkVersionInner(final Context ctx,
	        final VersionCallbackListener versionCallbackListener,
	        final boolean isChecksum) {
		new PvTranscation(null, ctx, PV.CHECK_VERSION, PV.MODULE_CHECK_VERSION).get();
		mUpdater = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (GameUtil.checkUpdateDirectory(ctx)) {
						final String versionName = GameUtil.getVersionName(ctx);
						final int versionCode = GameUtil.getVersionCode(ctx);
						final String sourceId = GameUtil.getSourceId(ctx);
						final VersionUtil vu = new VersionUtil(ctx,
						        versionCallbackListener);
						Logger.i("checkVersion", "checkVersion begin versionName:"
						        + versionName + " versionCode:" + versionCode);

						final String checksum = GameUtil.getGameMd5(ctx);
						Logger.d(TAG, "checksum:" + checksum);
						// The checksum is sent only when isChecksum is true and the game MD5 is
						// available. With isChecksum true but a null MD5, or isChecksum false, the
						// request carries null; only the log text differs between those two cases.
						if (isChecksum) {
							if (checksum != null) {
								SoHandler.getInstance().post(new Runnable() {

									@Override
									public void run() {
										Logger.d(TAG,
										        "Incremental upgrade start [isChecksum"
										                + isChecksum + "]");
										new CheckVersionTranscation(
										        SogouGamePlatform.getInstance()
										                .isDevelopMode(),
										        vu.checkVesionCallBack,
										        versionName, versionCode,
										        sourceId, checksum).post();
									}
								});
							}
							else {
								SoHandler.getInstance().post(new Runnable() {

									@Override
									public void run() {
										Logger.d(TAG,
										        "Full capacity upgrade start [isChecksum"
										                + isChecksum + "]");
										new CheckVersionTranscation(
										        SogouGamePlatform.getInstance()
										                .isDevelopMode(),
										        vu.checkVesionCallBack,
										        versionName, versionCode,
										        sourceId, null).post();
									}
								});
							}
						}
						else {
							SoHandler.getInstance().post(new Runnable() {

								@Override
								public void run() {
									Logger.d(TAG,
									        "Incremental upgrade start [isChecksum"
									                + isChecksum + "]");
									new CheckVersionTranscation(
									        SogouGamePlatform.getInstance()
									                .isDevelopMode(),
									        vu.checkVesionCallBack, versionName,
									        versionCode, sourceId, null).post();
								}
							});
						}
					}
					else {
						// If the update directory check fails, the listener is told CANCEL_UPDATE
						// directly on the worker thread and no request is made.
						versionCallbackListener.checkVersionProcess(
						        VersionUtil.CANCEL_UPDATE, "false");
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mUpdater.start();
	}
}
