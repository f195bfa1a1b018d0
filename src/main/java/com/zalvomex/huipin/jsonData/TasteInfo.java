/*
 * Holds one entry with an image URL, a type and a title, all strings set by the constructor. The
 * type is stored as given; this class neither checks nor interprets its value.
 */
package com.zalvomex.huipin.jsonData;

public class TasteInfo {
    private String imageurl;
    private String type;
    private String title;

    public TasteInfo(String imageurl, String type, String title) {
        this.imageurl = imageurl;
        this.type = type;
        this.title = title;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
