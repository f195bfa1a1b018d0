/*
 * Holds one business-district filter entry; CollctVipCityAdapter shows getFactor as the row text.
 */
package com.zalvomex.huipin.bean;

public class CollctVipCityData {
    private String factor;

    public CollctVipCityData(String factor) {
        this.factor = factor;
    }

    public String getFactor() {
        return factor;
    }

    public void setFactor(String factor) {
        this.factor = factor;
    }
}
