/*
 * Holds one home grid entry as three strings: a class id, a class type and an image URL. The
 * constructor sets all three and each has a setter. Nothing here validates or parses the values,
 * so callers get back exactly what was stored.
 */
package com.zalvomex.huipin.bean;

public class HomeGridData {
    private String classid;
    private String classtype;
    private String imageurl;

    public HomeGridData(String classid, String classtype, String imageurl) {
        this.classid = classid;
        this.classtype = classtype;
        this.imageurl = imageurl;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getClasstype() {
        return classtype;
    }

    public void setClasstype(String classtype) {
        this.classtype = classtype;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
