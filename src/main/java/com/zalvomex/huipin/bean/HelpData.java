package com.zalvomex.huipin.bean;

/** One help question; its text is getProblem "content". */
public class HelpData {
    private String question;

    public HelpData(String question) {
        this.question = question;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
