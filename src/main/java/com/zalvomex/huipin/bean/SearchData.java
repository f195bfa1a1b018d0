/*
 * Holds one search term exactly as given, set at construction and replaceable later; nothing trims
 * or checks it.
 */
package com.zalvomex.huipin.bean;

public class SearchData {
    private String searchName;

    public SearchData(String searchName) {
        this.searchName = searchName;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }
}
