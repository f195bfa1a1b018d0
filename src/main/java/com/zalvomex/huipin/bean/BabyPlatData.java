/*
 * Plain holder for four strings: card state, person count, price and old price. They are set once
 * through the constructor and can be changed through setters.
 */
package com.zalvomex.huipin.bean;

/**
 * 宝贝详情的开团试吃
 */
public class BabyPlatData {
	private String cardState;
	private String personCount;
	private String price;
	private String oldPrice;

	/**
	 * All four values are strings, so the counts and prices are parsed, if at all, by callers.
	 */
	public BabyPlatData(String cardState, String personCount, String price,
			String oldPrice) {
		super();
		this.cardState = cardState;
		this.personCount = personCount;
		this.price = price;
		this.oldPrice = oldPrice;
	}

	public String getCardState() {
		return cardState;
	}

	public void setCardState(String cardState) {
		this.cardState = cardState;
	}

	public String getPersonCount() {
		return personCount;
	}

	public void setPersonCount(String personCount) {
		this.personCount = personCount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

}
