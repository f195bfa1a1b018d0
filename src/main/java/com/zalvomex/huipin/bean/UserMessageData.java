/*
 * Holds one message as three strings, title, content and a tip text, set together in the
 * constructor and replaceable one at a time through setters; it has no logic of its own.
 */
package com.zalvomex.huipin.bean;

public class UserMessageData {
    private String title;
    private String content;
    private String textTip;

    public UserMessageData(String title, String content, String textTip) {
        this.title = title;
        this.content = content;
        this.textTip = textTip;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTextTip() {
        return textTip;
    }

    public void setTextTip(String textTip) {
        this.textTip = textTip;
    }
}
