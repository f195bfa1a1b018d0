/*
 * Holds a shop's consumption entry: shop name, consume count, an isCanPing value, shop id and
 * numid, all strings. The full constructor sets all five fields. The name-only one sets the shop
 * name alone.
 */
package com.zalvomex.huipin.bean;

public class ConsumeData {
	private String shopName;
	private String consumeCount;
	private String isCanPing;
	private String shopId;
	private String numid;

	public ConsumeData(String shopName, String consumeCount, String isCanPing,
			String shopId, String numid) {
		super();
		this.shopName = shopName;
		this.consumeCount = consumeCount;
		this.isCanPing = isCanPing;
		this.shopId = shopId;
		this.numid = numid;
	}

	/**
	 * Leaves consumeCount, isCanPing, shopId and numid null until their setters run, so any reader
	 * of those getters must allow null.
	 */
	public ConsumeData(String shopName) {
		super();
		this.shopName = shopName;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getNumid() {
		return numid;
	}

	public void setNumid(String numid) {
		this.numid = numid;
	}

	public String getIsCanPing() {
		return isCanPing;
	}

	public void setIsCanPing(String isCanPing) {
		this.isCanPing = isCanPing;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getConsumeCount() {
		return consumeCount;
	}

	public void setConsumeCount(String consumeCount) {
		this.consumeCount = consumeCount;
	}
}
