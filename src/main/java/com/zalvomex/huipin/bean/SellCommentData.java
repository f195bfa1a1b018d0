/*
 * Holds one user comment as plain strings set by a single constructor. It has three fixed image
 * slots instead of a list, so a comment with more images cannot be held without changing this
 * class.
 */
package com.zalvomex.huipin.bean;

public class SellCommentData {
    private String userPhoto;
    private String userName;
    private String time;
    /**
     * The star count stays a string, so any numeric use needs parsing by the caller.
     */
    private String userStarCount;
    private String userContent;
    /**
     * Three fixed slots; an unused slot holds whatever the caller passed for it, such as null.
     */
    private String imageOne;
    private String imageTwo;
    private String imageThree;

    /**
     * All eight parameters are Strings taken in field order, so two swapped arguments still
     * compile; check the order against the declaration when calling.
     */
    public SellCommentData(String userPhoto, String userName, String time, String userStarCount, String userContent, String imageOne, String imageTwo, String imageThree) {
        this.userPhoto = userPhoto;
        this.userName = userName;
        this.time = time;
        this.userStarCount = userStarCount;
        this.userContent = userContent;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserStarCount() {
        return userStarCount;
    }

    public void setUserStarCount(String userStarCount) {
        this.userStarCount = userStarCount;
    }

    public String getUserContent() {
        return userContent;
    }

    public void setUserContent(String userContent) {
        this.userContent = userContent;
    }

    public String getImageOne() {
        return imageOne;
    }

    public void setImageOne(String imageOne) {
        this.imageOne = imageOne;
    }

    public String getImageTwo() {
        return imageTwo;
    }

    public void setImageTwo(String imageTwo) {
        this.imageTwo = imageTwo;
    }

    public String getImageThree() {
        return imageThree;
    }

    public void setImageThree(String imageThree) {
        this.imageThree = imageThree;
    }
}
