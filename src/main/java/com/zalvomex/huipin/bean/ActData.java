/*
 * Holds one record of ids, type, seller name, two price strings, an image URL and a width. All of
 * these are set through the constructor and can then be read or replaced through getters and
 * setters. Only width is numeric; the prices stay as strings, so any arithmetic needs parsing by
 * the caller.
 */
package com.zalvomex.huipin.bean;

public class ActData {
	private String newid;
	private String type;
	private String sellerid;
	private String sellername;
	private String reduceprice;
	private String beyondprice;
	private String imageurl;
	/**
	 * width is the only int field, so it has no null state and holds exactly what the constructor
	 * or setter was given.
	 */
	private int width;

	/**
	 * Arguments follow field order. The seven strings share one type, so passing them in the wrong
	 * order compiles silently.
	 */
	public ActData(String newid, String type, String sellerid,
			String sellername, String reduceprice, String beyondprice,
			String imageurl, int width) {
		super();
		this.newid = newid;
		this.type = type;
		this.sellerid = sellerid;
		this.sellername = sellername;
		this.reduceprice = reduceprice;
		this.beyondprice = beyondprice;
		this.imageurl = imageurl;
		this.width = width;
	}

	public String getSellername() {
		return sellername;
	}

	public void setSellername(String sellername) {
		this.sellername = sellername;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getNewid() {
		return newid;
	}

	public void setNewid(String newid) {
		this.newid = newid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSellerid() {
		return sellerid;
	}

	public void setSellerid(String sellerid) {
		this.sellerid = sellerid;
	}

	public String getReduceprice() {
		return reduceprice;
	}

	public void setReduceprice(String reduceprice) {
		this.reduceprice = reduceprice;
	}

	public String getBeyondprice() {
		return beyondprice;
	}

	public void setBeyondprice(String beyondprice) {
		this.beyondprice = beyondprice;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

}
