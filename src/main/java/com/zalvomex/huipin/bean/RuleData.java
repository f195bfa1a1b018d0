/*
 * Holds one rule string, given at construction and replaceable through setRule.
 */
package com.zalvomex.huipin.bean;

public class RuleData {
    private String rule;

    public RuleData(String rule) {
        this.rule = rule;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
