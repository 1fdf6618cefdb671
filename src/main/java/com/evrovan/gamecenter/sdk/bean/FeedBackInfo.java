/*
 * One feedback entry parsed by FeedBackRecordTranscation and shown by FeedBackRecordAdapter.
 */
package com.evrovan.gamecenter.sdk.bean;

/**
 * 反馈记录
 */
public class FeedBackInfo {
	public String content;
	public String contact;
	public String createdAt;
}
