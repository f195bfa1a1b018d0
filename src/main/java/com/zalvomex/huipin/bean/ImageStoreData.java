/*
 * Holds one image string, set in the constructor and replaceable through its setter, with no
 * conversion applied.
 */
package com.zalvomex.huipin.bean;

public class ImageStoreData {
    private String imageString;

    public ImageStoreData(String imageString) {
        this.imageString = imageString;
    }

    public String getImageString() {
        return imageString;
    }

    public void setImageString(String imageString) {
        this.imageString = imageString;
    }
}
