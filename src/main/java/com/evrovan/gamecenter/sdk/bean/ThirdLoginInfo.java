/*
 * Result of ThirdUrlInfoTranscation: the url field read from the response.
 */
package com.evrovan.gamecenter.sdk.bean;

/**
 * 第三方登录页面
 */
public class ThirdLoginInfo {
	public String url;
}
