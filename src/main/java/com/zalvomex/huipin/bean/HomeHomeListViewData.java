/*
 * Holds one shop's list data for display: image, star text, advertising text, name, address and
 * shop id as strings, plus that shop's CardData list. It has the same shape as
 * BabyPlayListViewData with the added shopId. Values are set in the constructor and replaced
 * through setters, with no checks.
 */
package com.zalvomex.huipin.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家详情界面数据
 */
public class HomeHomeListViewData {

	/**
	 * imageString ===> 店铺图片
	 * 
	 * starNumber ===> 几星
	 * 
	 * vipNumber ===> 广告字样
	 * 
	 * shopName ===>商家名称
	 * 
	 * address ===> 地址
	 * 
	 */

	private String imageString;
	private String starNumber;
	private String vipNumber;
	private String shopName;
	private String address;
	/**
	 * shopId is the one field this class has that BabyPlayListViewData lacks.
	 */
	private String shopId;

	/**
	 * The constructor always replaces this empty initial list, so the field is null if null is
	 * passed in. The getter hands out the same list object, so edits through it change this
	 * record.
	 */
	private List<CardData> cardDataList = new ArrayList<>();

	/**
	 * Argument order puts shopId after address and before the card list. All six leading values
	 * are strings, so a misordered call still compiles.
	 */
	public HomeHomeListViewData(String imageString, String starNumber,
			String vipNumber, String shopName, String address, String shopId,
			List<CardData> cardDataList) {
		super();
		this.imageString = imageString;
		this.starNumber = starNumber;
		this.vipNumber = vipNumber;
		this.shopName = shopName;
		this.address = address;
		this.shopId = shopId;
		this.cardDataList = cardDataList;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getImageString() {
		return imageString;
	}

	public void setImageString(String imageString) {
		this.imageString = imageString;
	}

	public String getStarNumber() {
		return starNumber;
	}

	public void setStarNumber(String starNumber) {
		this.starNumber = starNumber;
	}

	public String getVipNumber() {
		return vipNumber;
	}

	public void setVipNumber(String vipNumber) {
		this.vipNumber = vipNumber;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<CardData> getCardDataList() {
		return cardDataList;
	}

	public void setCardDataList(List<CardData> cardDataList) {
		this.cardDataList = cardDataList;
	}
}
