/*
 * Plain holder with no logic; the people count is kept as a string, and the time array is stored
 * and returned as the same object.
 */
package com.zalvomex.huipin.bean;

/** One open group order; times is the {hours, minutes, seconds} left. */
public class SellMessageData {
    private String imageString;
    private String userName;
    private String needPeople;
    /**
     * Shared by reference: the constructor and setTimes keep the caller's array and getTimes hands
     * back that same array, so writing into it changes this object's value.
     */
    private long[] times;

    public SellMessageData(String imageString, String userName, String needPeople, long[] times) {
        this.imageString = imageString;
        this.userName = userName;
        this.needPeople = needPeople;
        this.times = times;
    }

    public String getImageString() {
        return imageString;
    }

    public void setImageString(String imageString) {
        this.imageString = imageString;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNeedPeople() {
        return needPeople;
    }

    public void setNeedPeople(String needPeople) {
        this.needPeople = needPeople;
    }

    public long[] getTimes() {
        return times;
    }

    public void setTimes(long[] times) {
        this.times = times;
    }
}
