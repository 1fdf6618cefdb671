/*
 * Payment result callback: order details on success, an error code and message on failure.
 */
package com.cyrinix.g1.sg.uc;

interface PayCallBack {
	public void callbackSuccseed(String order, float amount, int payWay, String payWayName);
	public void callbackFailed(int errorCode, String errorMsg);
}
