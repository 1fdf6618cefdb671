/*
 * Reports an account switch: a code with the new user, or a code with a message.
 */
package com.evrovan.gamecenter.sdk.listener;

import com.evrovan.gamecenter.sdk.bean.UserInfo;

public interface SwitchUserListener {
	public void switchSuccess(int code, UserInfo userInfo);

	public void switchFail(int code, String msg);
}
