/*
 * Connects the game engine to the UC game SDK for login, payment and the user centre. The static
 * entry points loginUCJNI, showPayJNI and enterUserCenter reach the running activity through
 * sContext, which onCreate sets. Each SDK answer is reduced to a simple code and handed to a
 * native *JNI method, posted to the GL thread through runOnGLThread, with most paths hiding the
 * progress dialog first. Login first opens PaymentActivity and loginUCFinished closes it again, so
 * that activity must exist before the answer arrives. The flags uc_loginHasCallBack,
 * uc_loginAfterInit and showPayHasCallback stop repeated or follow-up SDK callbacks from producing
 * extra results.
 */
package com.cyrinix.g1.sg.uc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

public class g1 extends com.cyrinix.g1.g1 {
	/**
	 * Set in onCreate; the static entry points and the SDK callbacks all go through it, so none of
	 * them may run before onCreate.
	 */
	private static g1 sContext = null;

	private ProgressDialog pd;
	/**
	 * Chooses between the two parameter sets in initUCSDK and initUC and is also passed to
	 * initSDK; it stays false here.
	 */
	private boolean uc_debug_mode = false;
	/**
	 * Set when login succeeds so that a -600 arriving afterwards does not report a second result.
	 * For example, code 0 sets it and reports once; a later -600 sees it set, skips reporting and
	 * clears it. A -10 also clears it.
	 */
	private boolean uc_loginHasCallBack = false;
	/**
	 * Set when login found the SDK uninitialised: the next init answer logs in again on success
	 * and otherwise reports the failure to the engine.
	 */
	private boolean uc_loginAfterInit = false;

	/**
	 * Registered by initUCSDK. On code 0 it removes the float button and calls backToCover; every
	 * other code is ignored. initUC registers a different logout listener of its own.
	 */
	UCCallbackListener<String> logoutListener = new UCCallbackListener<String>() {

		@Override
		public void callback(int code, String msg) {
			switch (code) {
			case 0:
				ucSdkDestoryFloatButton();
				sContext.backToCover();
				break;
			default:
				break;
			}
		}
	};

	/*
	 * 以下用来控制多次回调
	 */
	private boolean showPayHasCallback = false;

	/*
	 * 初始化SDK
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Assigned before initUCSDK so that the SDK callbacks can use it. uc_loginAfterInit is
		// still false at this point, so the answer to this first init is only logged.
		sContext = this;

		/*
		 * 初始化
		 */
		initUCSDK();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * 初始化UCSDK
	 */
	private void initUCSDK() {
		// Built the same way in initUC; a change to these values must be made in both places.
		GameParamInfo gameParamInfo = new GameParamInfo();
		
		if (uc_debug_mode) {
			gameParamInfo.setCpId(1);
			gameParamInfo.setGameId(398);
			gameParamInfo.setServerId(1382);
		} else {
			gameParamInfo.setCpId(35483);
			gameParamInfo.setGameId(538198);
			gameParamInfo.setServerId(2818);
		}

		/**
		 * 设置开放的功能的开关
		 */
		gameParamInfo.setFeatureSwitch(new FeatureSwitch(true, true));
		
		try {
			//设置强制横屏
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
			//设置游戏退出监听器
			UCGameSDK.defaultSDK().setLogoutNotifyListener(logoutListener);
			// A failed init shows up later as -10 from login, and showLogin answers that by calling
			// this method again and waiting for its answer here.
			UCGameSDK.defaultSDK().initSDK(
					this.getApplicationContext(),
					UCLogLevel.DEBUG,
					uc_debug_mode,
					gameParamInfo,
					new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							Log.v("uc", "[initUC] code:" + code + " msg:" + msg);
							// Only the retry started by showLogin acts on the answer. For example,
							// login returns -10, the flag is set and init answers 0, so showLogin
							// runs again; any non-zero code hides the dialog and goes to
							// loginUCFinished unchanged.
							if (uc_loginAfterInit) {
								// Cleared before acting so that any later init answer cannot start
								// another login.
								uc_loginAfterInit = false;
								if (code == 0) {
									showLogin();
								} else {
									hideWaiting();
									loginUCFinished(code, msg);
								}
							}
						}
					});
		} catch (UCCallbackListenerNullException e) {
		}
	}

	/*
	 * 初始化UC，结果通过listener返回（1成功，0失败）
	 */
	private void initUC(final UCCallbackListener<String> listener) {
		// On logout code 0 this listener removes the float button and starts a fresh login through
		// loginUCJNI; on code -2 it logs the account out.
		try {
			//设置游戏退出监听器
			UCGameSDK.defaultSDK().setLogoutNotifyListener(
					new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							Log.e("UCGameSDK", "游戏接收到用户退出通知。" + msg
									+ code);
							if (code == 0) {
								ucSdkDestoryFloatButton();
								loginUCJNI();
							}
							if (code == -2) {
								ucSdkLogout();
							}
						}
					});
		} catch (UCCallbackListenerNullException e) {
		}

		GameParamInfo gameParamInfo = new GameParamInfo();

		if (uc_debug_mode) {
			gameParamInfo.setCpId(1);
			gameParamInfo.setGameId(398);
			gameParamInfo.setServerId(1382);
		} else {
			gameParamInfo.setCpId(35483);
			gameParamInfo.setGameId(538198);
			gameParamInfo.setServerId(2818);
		}

		gameParamInfo.setFeatureSwitch(new FeatureSwitch(true, true));

		try {
			//设置强制横屏
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
			UCGameSDK.defaultSDK().initSDK(
					this.getApplicationContext(),
					UCLogLevel.DEBUG,
					uc_debug_mode,
					gameParamInfo,
					new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							Log.v("uc", "[initUC] code:" + code + " msg:" + msg);
							// Maps the SDK init code to the listener convention of 1 for success
							// and 0 for failure. -100 and every other non-zero code end the same
							// way.
							switch (code) {
							case -100:
								listener.callback(0, "登陆失败");
								break;
							case 0:
								listener.callback(1, "登陆成功");
								break;
							default:
								listener.callback(0, "登陆失败");
								break;
							}
						}
					});
		} catch (UCCallbackListenerNullException e) {
			// The listener also receives 0 when the SDK rejects a listener, so the caller's
			// failure path handles this case too.
			listener.callback(0, "登陆失败");
		}
	}

	/*
	 * 登录UC
	 */
	@SuppressWarnings("unused")
	private void loginUC(final UCCallbackListener<String> listener) {
		try {
			UCGameSDK.defaultSDK().login(g1.this,
					new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							Log.v("uc", "[loginUC] code:" + code + " msg:"
									+ msg);
							// Only code 0 becomes 1. Every other code becomes 0; -600 carries an
							// empty message and the rest carry the failure text.
							if (code == 0) {
								// 登录成功
								listener.callback(1, "登陆成功");
							} else if (code == -600) {
								// 未登录
								listener.callback(0, "");
							} else if (code == -10) {
								// SDK没有初始化
								listener.callback(0, "登陆失败");
							} else {
								// 登录失败
								listener.callback(0, "登陆失败");
							}
						}
					});
		} catch (UCCallbackListenerNullException e) {
			listener.callback(0, "登陆失败");
		}
	}

	/*
	 * 登录UC完成，回调到游戏引擎
	 */
	private void loginUCFinished(final int code, final String msg) {
		// Closes the PaymentActivity that loginUCJNI opened. This needs UcHelp.payment to be set,
		// or close has no activity to finish.
		UcHelp.sharedUtil().close();
		if (code == 0) {
			// The sid is read here before posting. On success the engine receives 1, not the SDK's
			// 0, together with the sid; on failure it receives the SDK code unchanged and an empty
			// sid, for example (-600, msg, "").
			final String sid = UCGameSDK.defaultSDK().getSid();
			runOnGLThread(new Runnable() {
				@Override
				public void run() {
					loginUCFinishedJNI(1, msg, sid);
				}
			});
		} else {
			runOnGLThread(new Runnable() {
				@Override
				public void run() {
					loginUCFinishedJNI(code, msg, "");
				}
			});
		}
	}

	private static native void loginUCFinishedJNI(int code, String msg,
			String sid);

	/*
	 * 充值
	 */
	private void showPay(PayCallBack listener, String roleId, String roleName,
			String grade, String customInfo, int serverId, float amount) {
		PaymentInfo paymentInfo = new PaymentInfo();
		// 允许连续充值
		paymentInfo.setAllowContinuousPay(true);
		// 自定义字符串
		paymentInfo.setCustomInfo(customInfo);
		// 设置游戏内角色ID
		paymentInfo.setRoleId(roleId);
		// 设置游戏内角色名称
		paymentInfo.setRoleName(roleName);
		// 设置游戏内角色等级
		paymentInfo.setGrade(grade);
		// 设置充值金额
		paymentInfo.setAmount(amount);
		Log.v("uc", "[java] serverId:" + serverId + " customInfo:"
				+ customInfo);
		// 充值方法
		try {
			UCGameSDK.defaultSDK().pay(this.getApplicationContext(), paymentInfo,
					new UCCallbackListener<OrderInfo>() {
						@Override
						public void callback(int statusCode, OrderInfo orderInfo) {
							Log.v("uc", "[showPay] statudcode:" + statusCode
									+ " orderInfo:" + orderInfo);
							// Code 0 with an order reports the order fields. Code 0 without an
							// order, -10, -500 and any other code all report errorCode 0, with
							// different text (an empty message for -500).
							if (statusCode == -10) {
								// SDK没有初始化
								listener.callbackFailed(0, "SDK没有初始化");
							} else if (statusCode == 0) {
								// 充值成功
								if (orderInfo != null) {
									// 获取订单号
									String orderId = orderInfo.getOrderId();
									// 获取订单金额
									float orderAmount = orderInfo
											.getOrderAmount();
									// 获取支付的渠道
									int payWay = orderInfo.getPayWay();
									// 获取支付的渠道名称
									String payWayName = orderInfo
											.getPayWayName();

									listener.callbackSuccseed(orderId,
											orderAmount, payWay, payWayName);
								} else {
									listener.callbackFailed(0, "充值失败");
								}
							} else if (statusCode == -500) {
								listener.callbackFailed(0, "");
							} else {
								// 其他错误原因
								listener.callbackFailed(0, "充值失败");
							}
						}
					});
		} catch (UCCallbackListenerNullException e) {
			// When the SDK rejects the listener, the failure is still reported so the waiting
			// dialog is hidden.
			listener.callbackFailed(0, "充值失败");
		}
	}

	private void showPay(String roleId, String roleName, String grade,
			String customInfo, int serverId, float amount) {
		// Reset for each new payment so that only the first success or failure of this payment
		// reaches the engine. Any later callback from the SDK is dropped until the next showPay
		// call.
		showPayHasCallback = false;
		sContext.showWaiting();
		showPay(new PayCallBack() {
			@Override
			public void callbackSuccseed(String orderId, float amount,
					int payWay, String payWayName) {
				if (!showPayHasCallback) {
					showPayHasCallback = true;
					sContext.hideWaiting();
					showPaySuccessed(orderId, amount, payWay, payWayName);
				}
			}

			@Override
			public void callbackFailed(int errorCode, String errorMsg) {
				if (!showPayHasCallback) {
					showPayHasCallback = true;
					sContext.hideWaiting();
					showPayFailed(errorCode, errorMsg);
				}
			}
		}, roleId, roleName, grade, customInfo, serverId, amount);
	}

	/**
	 * Static entry point that forwards to the instance through sContext.
	 */
	private static void showPayJNI(String roleId, String roleName, String grade,
			String customInfo, int serverId, float amount) {
		sContext.showPay(roleId, roleName, grade, customInfo, serverId, amount);
	}

	/*
	 * 充值成功
	 */
	private void showPaySuccessed(final String orderId, final float amount,
			final int payWay, final String payWayName) {
		// The native result call is posted to the GL thread instead of running on the SDK
		// callback's thread.
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				showPaySuccessedJNI(orderId, amount, payWay, payWayName);
			}
		});
	}

	private static native void showPaySuccessedJNI(String orderId,
			float amount, int payWay, String payWayName);

	/*
	 * 充值失败
	 */
	private void showPayFailed(final int errorCode, final String errorMsg) {
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				showPayFailedJNI(errorCode, errorMsg);
			}
		});
	}

	private static native void showPayFailedJNI(int errorCode, String errorMsg);

	/*
	 * 显示加载条
	 */
	private void showWaiting() {
		// pd is read and written only on the UI thread, so a show followed by a hide runs in
		// order. The null check keeps a second call from opening a second dialog.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (pd == null) {
					pd = ProgressDialog.show(g1.this, "", "加载中，请稍后……");
				}
			}
		});
	}

	/*
	 * 隐藏加载条
	 */
	private void hideWaiting() {
		// Clearing pd lets the next showWaiting create a new dialog. When no dialog is showing,
		// this does nothing.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (pd != null) {
					pd.dismiss();
					pd = null;
				}
			}
		});
	}

	/*
	 * 初始化、登录后进入UC账号中心
	 */
	private static void enterUserCenter() {
		// Chains init, login and then the user centre, moving to each step only on code 1. The
		// first failure hides the dialog and reports 0, so the engine receives 1 only when all
		// three steps succeed.
		sContext.showWaiting();
		sContext.initUC(new UCCallbackListener<String>() {
			@Override
			public void callback(int code, String msg) {
				if (code == 1) {
					sContext.loginUC(new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							if (code == 1) {
								sContext.enterUserCenter(new UCCallbackListener<String>() {
									@Override
									public void callback(int code, String msg) {
										sContext.hideWaiting();
										sContext.enterUserCenterFinished(code,
												msg);
									}
								});
							} else {
								sContext.hideWaiting();
								sContext.enterUserCenterFinished(code, msg);
							}
						}
					});
				} else {
					sContext.hideWaiting();
					sContext.enterUserCenterFinished(code, msg);
				}
			}
		});
	}

	/**
	 * Code 0 becomes 1; -10, -11 and every other code become 0. Every message passed on is empty.
	 */
	private void enterUserCenter(final UCCallbackListener<String> listener) {
		try {
			UCGameSDK.defaultSDK().enterUserCenter(this.getApplicationContext(),
				new UCCallbackListener<String>() {
					@Override
					public void callback(int code, String msg) {
						Log.v("uc", "[enterUserCenter] code:" + code + " msg:"
								+ msg);
						if (code == -10) {
							// SDK没有初始化
							listener.callback(0, "");
						} else if (code == -11) {
							listener.callback(0, "");
						} else if (code == 0) {
							listener.callback(1, "");
						} else {
							// 其他错误原因
							listener.callback(0, "");
						}
					}
				});
		} catch (UCCallbackListenerNullException e) {
			listener.callback(0, "");
		}
	}

	/*
	 * 回调游戏引擎
	 */
	private void enterUserCenterFinished(final int code, final String msg) {
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				enterUserCenterFinishedJNI(code, msg);
			}
		});
	}

	private native static void enterUserCenterFinishedJNI(int code, String msg);

	/*
	 * 显示悬浮窗
	 */
	private void ucSdkShowFloatButton() {
		// Runs on the UI thread like the other float-button calls; a listener exception is printed
		// and otherwise ignored.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().showFloatButton(sContext, 100.0, 50.0,
							true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/*
	 * 创建悬浮窗
	 */
	private void ucSdkCreateFloatButton() {
		// Creation and showing happen in one UI-thread task, so the button is shown only after it
		// was created. The status passed to the create callback is ignored; showLogin calls this
		// after a successful login.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().createFloatButton(sContext,
							new UCCallbackListener<String>() {
								@Override
								public void callback(int statuscode, String data) {
								}
							});
					UCGameSDK.defaultSDK().showFloatButton(sContext, 100.0, 50.0,
							true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/*
	 * 销毁悬浮窗
	 */
	private void ucSdkDestoryFloatButton() {
		// Posted to the UI thread, so it runs after the caller returns. It is called on logout
		// code 0 and from finish.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UCGameSDK.defaultSDK().destoryFloatButton(sContext);
			}
		});
	}

	/*
	 * 注销账号
	 */
	private void ucSdkLogout() {
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
		}
	}

	/*
	 * 退出SDK
	 */
	@Override
	public void finish() {
		// Tears down the float button and the SDK before the activity itself finishes.
		sContext.ucSdkDestoryFloatButton();
		UCGameSDK.defaultSDK().exitSDK();
		super.finish();
	}

	/*
	 * 打开PaymentActivity并登录
	 */
	public static void loginUCJNI() {
		// loginUCFinished later closes this activity through UcHelp, which requires its onCreate
		// to have run by the time the login answers.
		Intent intent = new Intent(sContext, PaymentActivity.class);
		sContext.startActivity(intent);
		sContext.showLogin();
	}

	public void showLogin() {
		// The login call is made on the UI thread, with sContext as the activity.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().login(g1.sContext,
							new UCCallbackListener<String>() {
								@Override
								public void callback(int code, String msg) {
									// Codes other than 0, -600 and -10 reach the engine unchanged.
									if (code == 0) {
										// 登录成功
										uc_loginHasCallBack = true;
										sContext.hideWaiting();
										sContext.loginUCFinished(code, msg);
										// The float button is created only after a successful
										// login, and only after the result has been passed on.
										ucSdkCreateFloatButton();
									}
									if (code == -600) {
										// 未登录
										if (!uc_loginHasCallBack) {
											sContext.hideWaiting();
											sContext.loginUCFinished(code, msg);
										}
										uc_loginHasCallBack = false;
									}
									if (code == -10) {
										// SDK没有初始化，重新初始化后再登录
										uc_loginHasCallBack = false;
										// Re-initialises; login is retried once init has answered.
										uc_loginAfterInit = true;
										initUCSDK();
									} else if (code != 0 && code != -600) {
										// 登录失败
										sContext.hideWaiting();
										// The else-if pairs only with the -10 test, so 0 and -600
										// must be excluded again here; otherwise they would be
										// reported a second time.
										sContext.loginUCFinished(code, msg);
									}
								}
							});
				} catch (UCCallbackListenerNullException e) {
				}
			}
		});
	}
}
