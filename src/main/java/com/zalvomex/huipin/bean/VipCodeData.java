package com.zalvomex.huipin.bean;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until its
 * setter runs.
 */
public class VipCodeData {

    private String cardid;
    private String sellername;
    private String cardname;
    private String vipprice;
    private String iftaste;
    private String cardtype;
    private String product;
    private String consumnum;
    private String consumed;
    /**
     * shopid is the one field typed Object rather than String, so callers must check its runtime
     * type before casting.
     */
    private Object shopid;
    private String refund;
    /**
     * sta, refund and consumed are stored as given, with no check of allowed values here.
     */
    private String sta;
    public String getSta() {
        return sta;
    }

    public void setSta(String sta) {
        this.sta = sta;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public Object getShopid() {
        return shopid;
    }

    public void setShopid(Object shopid) {
        this.shopid = shopid;
    }

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public String getSellername() {
        return sellername;
    }

    public void setSellername(String sellername) {
        this.sellername = sellername;
    }

    public String getCardname() {
        return cardname;
    }

    public void setCardname(String cardname) {
        this.cardname = cardname;
    }

    public String getVipprice() {
        return vipprice;
    }

    public void setVipprice(String vipprice) {
        this.vipprice = vipprice;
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

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getConsumnum() {
        return consumnum;
    }

    public void setConsumnum(String consumnum) {
        this.consumnum = consumnum;
    }

    public String getConsumed() {
        return consumed;
    }

    public void setConsumed(String consumed) {
        this.consumed = consumed;
    }
}
