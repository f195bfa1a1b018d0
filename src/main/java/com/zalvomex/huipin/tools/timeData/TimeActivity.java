/*
 * Returns the seconds left until a Unix end time given in seconds, negative once it has passed.
 */
package com.zalvomex.huipin.tools.timeData;

/**
 * 时间换算
 */
public class TimeActivity {
    //距结束时间endtime(Unix时间戳, 秒)的剩余秒数, 已过则为负
    public static long secondsUntil(long endtime) {
        return endtime - System.currentTimeMillis() / 1000;
    }
}
