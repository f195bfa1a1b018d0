/*
 * Holds one entry of the user's collection list: shop image and name, four card-name slots, and a
 * collectid string. Values are set once in the constructor and can be replaced through setters. No
 * slot is required to be filled, so empty slots hold whatever the caller passes.
 */
package com.zalvomex.huipin.bean;

public class MyCollctData {
	private String imageString;
	private String shopName;
	/**
	 * The card names are four fixed slots rather than a list, so at most four can be carried per
	 * entry.
	 */
	private String cardNameOne;
	private String cardNameTwo;
	private String cardNameThree;
	private String cardNameFour;
	private String collectid;

	/**
	 * Arguments run image, shop name, the four card names in order, then collectid last. All are
	 * strings, so a misordered call still compiles.
	 */
	public MyCollctData(String imageString, String shopName,
			String cardNameOne, String cardNameTwo, String cardNameThree,
			String cardNameFour, String collectid) {
		super();
		this.imageString = imageString;
		this.shopName = shopName;
		this.cardNameOne = cardNameOne;
		this.cardNameTwo = cardNameTwo;
		this.cardNameThree = cardNameThree;
		this.cardNameFour = cardNameFour;
		this.collectid = collectid;
	}

	public String getCollectid() {
		return collectid;
	}

	public void setCollectid(String collectid) {
		this.collectid = collectid;
	}

	public String getImageString() {
		return imageString;
	}

	public void setImageString(String imageString) {
		this.imageString = imageString;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getCardNameOne() {
		return cardNameOne;
	}

	public void setCardNameOne(String cardNameOne) {
		this.cardNameOne = cardNameOne;
	}

	public String getCardNameTwo() {
		return cardNameTwo;
	}

	public void setCardNameTwo(String cardNameTwo) {
		this.cardNameTwo = cardNameTwo;
	}

	public String getCardNameThree() {
		return cardNameThree;
	}

	public void setCardNameThree(String cardNameThree) {
		this.cardNameThree = cardNameThree;
	}

	public String getCardNameFour() {
		return cardNameFour;
	}

	public void setCardNameFour(String cardNameFour) {
		this.cardNameFour = cardNameFour;
	}

}
