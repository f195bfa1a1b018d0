/*
 * Holds one row of the more-shops list. MoreShopActivity fills every field through setters from
 * the server JSON. vipCount arrives already formatted as the display label, and star defaults to
 * "0" when the score is missing.
 */
package com.zalvomex.huipin.bean;

/** One shop row of MoreShopAdapter; star must be a numeric string. */
public class MoreShopData {
    private String shopPhoto;
    private String shopName;
    private String vipCount;
    private String star;

    public String getShopPhoto() {
        return shopPhoto;
    }

    public void setShopPhoto(String shopPhoto) {
        this.shopPhoto = shopPhoto;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getVipCount() {
        return vipCount;
    }

    public void setVipCount(String vipCount) {
        this.vipCount = vipCount;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }
}
