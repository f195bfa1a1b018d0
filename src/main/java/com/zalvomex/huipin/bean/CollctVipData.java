/*
 * Holds one collected shop-card entry for display. Its fields are shop image and name, card state,
 * review count, group price, success and joined counts, address, old price, team price, a
 * changCard value and a beyond price, all strings. The comment block maps several field names to
 * their meanings. Values enter through the twelve-argument constructor and can be replaced by
 * setters; nothing is validated or parsed.
 */
package com.zalvomex.huipin.bean;

public class CollctVipData {

	/**
	 * imageString ===> 店铺图片
	 * 
	 * shopName ===> 店铺名 cardState ========> 开拼或者单卡 assess======> 好评数 vipPirce
	 * =======>拼价 succseCount =====> 拼成数 haveCount ====> 已拼 address=========>
	 * 店铺地址
	 * 
	 * oldPrice==> 原价 teamPrice =======>X人团拼
	 */
	private String imageString;
	private String shopName;
	private String cardState;
	private String assess;
	/**
	 * The spelling vipPirce is also used by the getter and setter, so code that reads this field
	 * must use it too.
	 */
	private String vipPirce;
	/**
	 * succseCount and haveCount are both counts held as text, so comparing or summing them needs
	 * parsing first.
	 */
	private String succseCount;
	private String haveCount;
	private String address;
	private String oldPrice;
	private String teamPrice;
	/**
	 * changCard is stored as given, and no value is checked here.
	 */
	private String changCard;
	private String beyondPrice;

	/**
	 * Twelve string arguments in a fixed order. Passing them out of order compiles without error,
	 * so callers must match the declaration order exactly, with changCard second to last and
	 * beyondPrice last.
	 */
	public CollctVipData(String imageString, String shopName,
			String cardState, String assess, String vipPirce,
			String succseCount, String haveCount, String address,
			String oldPrice, String teamPrice, String changCard,
			String beyondPrice) {
		super();
		this.imageString = imageString;
		this.shopName = shopName;
		this.cardState = cardState;
		this.assess = assess;
		this.vipPirce = vipPirce;
		this.succseCount = succseCount;
		this.haveCount = haveCount;
		this.address = address;
		this.oldPrice = oldPrice;
		this.teamPrice = teamPrice;
		this.changCard = changCard;
		this.beyondPrice = beyondPrice;
	}

	public String getBeyondPrice() {
		return beyondPrice;
	}

	public void setBeyondPrice(String beyondPrice) {
		this.beyondPrice = beyondPrice;
	}

	public String getChangCard() {
		return changCard;
	}

	public void setChangCard(String changCard) {
		this.changCard = changCard;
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

	public String getCardState() {
		return cardState;
	}

	public void setCardState(String cardState) {
		this.cardState = cardState;
	}

	public String getAssess() {
		return assess;
	}

	public void setAssess(String assess) {
		this.assess = assess;
	}

	public String getVipPirce() {
		return vipPirce;
	}

	public void setVipPirce(String vipPirce) {
		this.vipPirce = vipPirce;
	}

	public String getSuccseCount() {
		return succseCount;
	}

	public void setSuccseCount(String succseCount) {
		this.succseCount = succseCount;
	}

	public String getHaveCount() {
		return haveCount;
	}

	public void setHaveCount(String haveCount) {
		this.haveCount = haveCount;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getTeamPrice() {
		return teamPrice;
	}

	public void setTeamPrice(String teamPrice) {
		this.teamPrice = teamPrice;
	}

}
