/*
 * Holds one of the user's cards: card id, shop id, seller name, numid, card name, iftaste, card
 * type, changecard, end time, sta and a total consumption count. It has only the default
 * constructor, so every string field starts null and sta starts at 0 until its setter runs. It
 * implements Serializable so instances can be written with Java serialization.
 */
package com.zalvomex.huipin.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class's shape. Adding or
 * removing a field changes that id and breaks reading of older serialized forms.
 */
public class MyCardData implements Serializable{
	private String cardid;// 商家卡的id
	private String shopid;
	private String sellername;
	private String numid;
	private String cardname;
	private String iftaste;
	private String cardtype;
	private String changecard;
	private String endtime;
	/**
	 * sta is the only int field, so an unset value reads as 0, not null.
	 */
	private int sta;
	private String consumnum;// 卡的总消费次数

	public String getCardid() {
		return cardid;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public String getSellername() {
		return sellername;
	}

	public void setSellername(String sellername) {
		this.sellername = sellername;
	}

	public String getNumid() {
		return numid;
	}

	public void setNumid(String numid) {
		this.numid = numid;
	}

	public String getCardname() {
		return cardname;
	}

	public void setCardname(String cardname) {
		this.cardname = cardname;
	}

	public String getIftaste() {
		return iftaste;
	}

	public void setIftaste(String iftaste) {
		this.iftaste = iftaste;
	}

	public String getCardtype() {
		return cardtype;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public String getChangecard() {
		return changecard;
	}

	public void setChangecard(String changecard) {
		this.changecard = changecard;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public int getSta() {
		return sta;
	}

	public void setSta(int sta) {
		this.sta = sta;
	}

	public String getConsumnum() {
		return consumnum;
	}

	public void setConsumnum(String consumnum) {
		this.consumnum = consumnum;
	}

	/**
	 * Includes every field except cardid, with shopid last. For example:
	 * MyCardData{sellername='A', numid='1', cardname='B', ..., sta=0, consumnum='2', shopid='7'}.
	 */
	@Override
	public String toString() {
		return "MyCardData{" +
				"sellername='" + sellername + '\'' +
				", numid='" + numid + '\'' +
				", cardname='" + cardname + '\'' +
				", iftaste='" + iftaste + '\'' +
				", cardtype='" + cardtype + '\'' +
				", changecard='" + changecard + '\'' +
				", endtime='" + endtime + '\'' +
				", sta=" + sta +
				", consumnum='" + consumnum + '\'' +
				", shopid='" + shopid + '\'' +
				'}';
	}
}
