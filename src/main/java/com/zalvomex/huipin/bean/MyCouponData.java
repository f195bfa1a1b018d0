/*
 * Holds one coupon row. The constructor sets all six values together, and each can later be
 * replaced through its setter. money, shopName, condition and useTime are kept as display-ready
 * strings; windowsWight and state are ints. Nothing here validates or formats them, so callers get
 * back exactly what they stored.
 */
package com.zalvomex.huipin.bean;

/** One coupon row; state is the selected row index, or -2 to hide the badge. */
public class MyCouponData {
    private int windowsWight;
    private String money;
    private String shopName;
    private String condition;
    private String useTime;
    private int state;

    public MyCouponData(int windowsWight, String money, String shopName, String condition, String useTime, int state) {
        this.windowsWight = windowsWight;
        this.money = money;
        this.shopName = shopName;
        this.condition = condition;
        this.useTime = useTime;
        this.state = state;
    }

    public int getWindowsWight() {
        return windowsWight;
    }

    public void setWindowsWight(int windowsWight) {
        this.windowsWight = windowsWight;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
