/*
 * Receives a UserInfo through its single refresh call.
 */
package com.evrovan.gamecenter.sdk.listener;

import com.evrovan.gamecenter.sdk.bean.UserInfo;

public interface RefreshUserListener {
	public void refresh(UserInfo userInfo);
}
