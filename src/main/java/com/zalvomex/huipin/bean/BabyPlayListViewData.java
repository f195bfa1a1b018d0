/*
 * Holds one shop's detail-screen data: image, star text, advertising text, name and address as
 * strings, plus a list of CardData entries for the shop's cards. Nothing here checks or converts
 * values; callers read and replace them through getters and setters.
 */
package com.zalvomex.huipin.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家详情界面数据
 */
public class BabyPlayListViewData {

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
	/**
	 * The star count is kept as text, so comparing or sorting by it needs parsing.
	 */
	private String starNumber;
	private String vipNumber;
	private String shopName;
	private String address;

	/**
	 * The constructor always overwrites this empty initial list, so the field is null if null is
	 * passed in. The getter returns the same list object, so changes made through it change this
	 * record.
	 */
	private List<CardData> cardDataList = new ArrayList<>();

	public BabyPlayListViewData(String imageString, String starNumber,
			String vipNumber, String shopName, String address,
			List<CardData> cardDataList) {
		super();
		this.imageString = imageString;
		this.starNumber = starNumber;
		this.vipNumber = vipNumber;
		this.shopName = shopName;
		this.address = address;
		this.cardDataList = cardDataList;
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
