package com.zalvomex.huipin.bean;

/** One help question; shopName holds the question text (getProblem "content"). */
public class HelpData {
    private String shopName;

    public HelpData(String shopName) {
        this.shopName = shopName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
