/*
 * Holds one banner entry from a server response as thirteen strings. These cover what the banner
 * shows, where tapping it leads, and the brand, shop, card or activity it refers to. The object
 * only stores the values and exposes them through getters and setters, doing no parsing or checks.
 */
package com.zalvomex.huipin.jsonData;

public class BannerData {
    private String bannerid;
    private String bannername;
    /**
     * Paired with jumpurl below. The class keeps both as raw strings and leaves it to callers to
     * decide which jump kind uses the URL.
     */
    private String jumptype;
    private String jumpurl;
    private String showurl;
    /**
     * Paired with showurl. Like jumptype, it is an unparsed string, so any comparison against it
     * must be done as text.
     */
    private String showtype;
    private String brandid;
    private String brandimage;
    private String brandmsg;
    private String shopid;
    private String cardid;
    /**
     * Stored as a string exactly as received, with no date parsing, so ordering or comparing by
     * time must convert it first.
     */
    private String createtime;
    private String activityid;
    /**
     * All thirteen parameters are Strings taken positionally, in the same order as the fields,
     * with activityid last. Mixing up two adjacent arguments compiles without error and silently
     * stores values under the wrong fields.
     */
    public BannerData(String bannerid, String bannername, String jumptype, String jumpurl, String showurl, String showtype, String brandid, String brandimage, String brandmsg, String shopid, String cardid, String createtime,String activityid) {
        this.bannerid = bannerid;
        this.bannername = bannername;
        this.jumptype = jumptype;
        this.jumpurl = jumpurl;
        this.showurl = showurl;
        this.showtype = showtype;
        this.brandid = brandid;
        this.brandimage = brandimage;
        this.brandmsg = brandmsg;
        this.shopid = shopid;
        this.cardid = cardid;
        this.createtime = createtime;
        this.activityid = activityid;

    }

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public String getBannerid() {
        return bannerid;
    }

    public void setBannerid(String bannerid) {
        this.bannerid = bannerid;
    }

    public String getBannername() {
        return bannername;
    }

    public void setBannername(String bannername) {
        this.bannername = bannername;
    }

    public String getJumptype() {
        return jumptype;
    }

    public void setJumptype(String jumptype) {
        this.jumptype = jumptype;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public String getShowurl() {
        return showurl;
    }

    public void setShowurl(String showurl) {
        this.showurl = showurl;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getBrandid() {
        return brandid;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    public String getBrandimage() {
        return brandimage;
    }

    public void setBrandimage(String brandimage) {
        this.brandimage = brandimage;
    }

    public String getBrandmsg() {
        return brandmsg;
    }

    public void setBrandmsg(String brandmsg) {
        this.brandmsg = brandmsg;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
