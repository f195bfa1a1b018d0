/*
 * Holds one forum entry as five strings plus an int width. The constructor and setters store
 * values unchanged, with nothing checked or derived.
 */
package com.zalvomex.huipin.jsonData;

public class ForumInfo {
    private String forumid;
    private String forummsg;
    private String forumimage;
    private String jumpurl;
    private String sta;
    /**
     * The only non-String field, so it cannot be null and defaults to zero when never set. It is
     * passed last in the constructor.
     */
    private int width;

    /**
     * The five String parameters are positional and interchangeable at compile time. A swapped
     * pair is stored in the wrong fields without any error.
     */
    public ForumInfo(String forumid, String forummsg, String forumimage, String jumpurl, String sta, int width) {
        this.forumid = forumid;
        this.forummsg = forummsg;
        this.forumimage = forumimage;
        this.jumpurl = jumpurl;
        this.sta = sta;
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getForumid() {
        return forumid;
    }

    public void setForumid(String forumid) {
        this.forumid = forumid;
    }

    public String getForummsg() {
        return forummsg;
    }

    public void setForummsg(String forummsg) {
        this.forummsg = forummsg;
    }

    public String getForumimage() {
        return forumimage;
    }

    public void setForumimage(String forumimage) {
        this.forumimage = forumimage;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public String getSta() {
        return sta;
    }

    public void setSta(String sta) {
        this.sta = sta;
    }
}
