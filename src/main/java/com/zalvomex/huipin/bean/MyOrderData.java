package com.zalvomex.huipin.bean;

/**
 * Plain holder for one order row. Every value, prices and counts included, stays a String exactly
 * as given, so any arithmetic or validation is up to the caller.
 */
public class MyOrderData {
    private String cardNumber;
    private String time;
    private String shopPhoto;
    private String shopName;
    private String cardName;
    private String vipPrice;
    private String buyCount;
    private String mayMoney;
    private String btnState;
    private String cardType;
    private String pintype;

    public String getPintype() {
        return pintype;
    }

    public void setPintype(String pintype) {
        this.pintype = pintype;
    }

    /**
     * All eleven parameters are Strings, so passing two in the wrong order still compiles. Keep
     * every call site in this exact order, with cardType and pintype last.
     */
    public MyOrderData(String cardNumber, String time, String shopPhoto, String shopName, String cardName, String vipPrice, String buyCount, String mayMoney, String btnState,String cardType,String pintype){
        this.cardNumber=cardNumber;
        this.time=time;
        this.shopPhoto=shopPhoto;
        this.shopName=shopName;
        this.cardName=cardName;
        this.vipPrice=vipPrice;
        this.buyCount=buyCount;
        this.mayMoney=mayMoney;
        this.btnState=btnState;
        this.cardType=cardType;
        this.pintype=pintype;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getShopPhoto() {
        return shopPhoto;
    }

    public void setShopPhoto(String shopPhoto) {
        this.shopPhoto = shopPhoto;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public String getMayMoney() {
        return mayMoney;
    }

    public void setMayMoney(String mayMoney) {
        this.mayMoney = mayMoney;
    }

    public String getBtnState() {
        return btnState;
    }

    public void setBtnState(String btnState) {
        this.btnState = btnState;
    }
}
