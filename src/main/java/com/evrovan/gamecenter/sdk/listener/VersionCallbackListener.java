/*
 * Receives each version-check step as a code and message; the codes are defined in VersionUtil.
 */
package com.evrovan.gamecenter.sdk.listener;

public interface VersionCallbackListener {
	public void checkVersionProcess(int code, String msg);
}
