/*
 * Holds one card entry: name, price, remaining count, group size, member price, a changeCard
 * value, card type and a beyond price, all as strings. BabyPlayListViewData and
 * HomeHomeListViewData each carry a list of these. Values enter through the constructor and can be
 * swapped through setters, with no checks.
 */
package com.zalvomex.huipin.bean;

/**
 * 商家详情ListView item里面的内容
 */
public class CardData {

	/**
	 * 
	 * cardName ===>卡名
	 * 
	 * price ===> 价格
	 * 
	 * count ===>剩余张数
	 * 
	 * pinNumber==>拼人数
	 * 
	 */
	private String cardName;
	private String price;
	private String count;
	private String pinNumber;
	private String vipPrice;
	/**
	 * changeCard and cardType are stored as given; no allowed values are enforced here.
	 */
	private String changeCard;
	private String cardType;
	private String beyondPrice;

	/**
	 * All eight arguments are strings, so swapping count and pinNumber, or price and vipPrice,
	 * compiles without error and only shows up in the UI.
	 */
	public CardData(String cardName, String price, String count,
			String pinNumber, String vipPrice, String changeCard,
			String cardType, String beyondPrice) {
		super();
		this.cardName = cardName;
		this.price = price;
		this.count = count;
		this.pinNumber = pinNumber;
		this.vipPrice = vipPrice;
		this.changeCard = changeCard;
		this.cardType = cardType;
		this.beyondPrice = beyondPrice;
	}

	public String getBeyondPrice() {
		return beyondPrice;
	}

	public void setBeyondPrice(String beyondPrice) {
		this.beyondPrice = beyondPrice;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getChangeCard() {
		return changeCard;
	}

	public void setChangeCard(String changeCard) {
		this.changeCard = changeCard;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPinNumber() {
		return pinNumber;
	}

	public void setPinNumber(String pinNumber) {
		this.pinNumber = pinNumber;
	}

	public String getVipPrice() {
		return vipPrice;
	}

	public void setVipPrice(String vipPrice) {
		this.vipPrice = vipPrice;
	}

}
