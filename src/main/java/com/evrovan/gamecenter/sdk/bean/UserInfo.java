/*
 * Signed-in user built by BaseTranscation.toUser. Its uid and token are attached to later
 * requests, and type 0 marks a quick-login account.
 */
package com.evrovan.gamecenter.sdk.bean;

/**
 * 登录用户，type 0 为快速登录账号
 */
public class UserInfo {
	public long uid;
	public String token;
	public String name;
	public int type;

	public long getUserId() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public UserInfo setUser(String name) {
		this.name = name;
		return this;
	}

	public boolean isExpressUser() {
		return type == 0;
	}
}
