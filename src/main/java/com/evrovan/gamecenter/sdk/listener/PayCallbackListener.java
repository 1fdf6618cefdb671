/*
 * Reports a payment result; success and failure both carry the order id and the app data.
 */
package com.evrovan.gamecenter.sdk.listener;

public interface PayCallbackListener {
	public void paySuccess(String orderId, String appData);

	public void payFail(int code, String orderId, String appData);
}
