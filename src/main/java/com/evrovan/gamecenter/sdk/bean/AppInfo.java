/*
 * Host app settings given to SogouGamePlatform.init; the fields default to 0 and false.
 */
package com.evrovan.gamecenter.sdk.bean;

/**
 * 游戏接入信息
 */
public class AppInfo {
	public int gid;
	public boolean developMode;
	public boolean autoSendSid;
}
