/*
 * Reports a login result: a code with the user, or a code with a message.
 */
package com.evrovan.gamecenter.sdk.listener;

import com.evrovan.gamecenter.sdk.bean.UserInfo;

public interface LoginCallbackListener {
	public void loginSuccess(int code, UserInfo userInfo);

	public void loginFail(int code, String msg);
}
