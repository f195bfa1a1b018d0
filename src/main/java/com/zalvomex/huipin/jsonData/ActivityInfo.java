/*
 * Holds one activity record as four strings: id, city, type and image URL. Nothing is parsed or
 * checked.
 */
package com.zalvomex.huipin.jsonData;

public class ActivityInfo {
    private String activityid;
    private String shopcity;
    private String activitytype;
    private String imageurl;

    /**
     * Arguments are assigned in declaration order. Because all four are Strings, swapped arguments
     * still compile and are stored under the wrong field, and nulls are kept as given.
     */
    public ActivityInfo(String activityid, String shopcity, String activitytype, String imageurl) {
        this.activityid = activityid;
        this.shopcity = shopcity;
        this.activitytype = activitytype;
        this.imageurl = imageurl;
    }

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public String getShopcity() {
        return shopcity;
    }

    public void setShopcity(String shopcity) {
        this.shopcity = shopcity;
    }

    public String getActivitytype() {
        return activitytype;
    }

    public void setActivitytype(String activitytype) {
        this.activitytype = activitytype;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
