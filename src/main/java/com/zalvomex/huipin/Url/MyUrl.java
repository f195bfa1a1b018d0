/*
 * Holds the base addresses that request paths and share links are appended to, such as a card id
 * after the trailing slash.
 */
package com.zalvomex.huipin.Url;

public class MyUrl {
    public static final String ALL_URL = "https://api.shop.example/index.php/home/";

    public static final String SAHREDURL = "http://www.shop.example/wap/index.php/Home/Card/getCardInfo/cardid/";

    //微信分享
    public static final String SHAREWx = "http://m.shop.example/share.php?cardid=";
}
