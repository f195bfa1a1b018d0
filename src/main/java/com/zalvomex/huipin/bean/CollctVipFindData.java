/*
 * Holds one first-level filter entry; CollctVipFindAdapter shows getFactor as the row text.
 */
package com.zalvomex.huipin.bean;

public class CollctVipFindData {
    private String factor;

    public CollctVipFindData(String factor) {
        this.factor = factor;
    }

    public String getFactor() {
        return factor;
    }

    public void setFactor(String factor) {
        this.factor = factor;
    }
}
