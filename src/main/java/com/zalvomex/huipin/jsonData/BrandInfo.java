/*
 * Pairs a brand id with its image string, both given at construction; the id is a string, so ids
 * compare with equals rather than numerically.
 */
package com.zalvomex.huipin.jsonData;

public class BrandInfo {
    private String brandid;
    private String brandimage;

    public BrandInfo(String brandid, String brandimage) {
        this.brandid = brandid;
        this.brandimage = brandimage;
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
}
