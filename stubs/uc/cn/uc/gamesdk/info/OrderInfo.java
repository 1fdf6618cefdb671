/*
 * Read-only holder of the four order values given to its constructor.
 */
package cn.uc.gamesdk.info;

/**
 * Stand-in for the UC game SDK, written from the game's calls.
 */
public class OrderInfo {
	private String mOrderId;
	private float mOrderAmount;
	private int mPayWay;
	private String mPayWayName;

	public OrderInfo(String orderId, float orderAmount, int payWay, String payWayName) {
		mOrderId = orderId;
		mOrderAmount = orderAmount;
		mPayWay = payWay;
		mPayWayName = payWayName;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public float getOrderAmount() {
		return mOrderAmount;
	}

	public int getPayWay() {
		return mPayWay;
	}

	public String getPayWayName() {
		return mPayWayName;
	}
}
