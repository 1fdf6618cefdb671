/*
 * Holds only the content URI of the device's SMS provider.
 */
package com.evrovan.gamecenter.sdk.bean;

import android.net.Uri;

/**
 * 短信内容
 */
public class SMS {
	public static final Uri CONTENT_URI = Uri.parse("content://sms/");
}
