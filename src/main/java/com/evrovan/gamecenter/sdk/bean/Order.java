/*
 * Immutable pair of an order id and its wapUrl; both are set only in the constructor.
 */
package com.evrovan.gamecenter.sdk.bean;

/**
 * 网银支付订单
 */
public class Order {
	private String orderId;
	private String wapUrl;

	public Order(String orderId, String wapUrl) {
		this.orderId = orderId;
		this.wapUrl = wapUrl;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getWapUrl() {
		return wapUrl;
	}
}
