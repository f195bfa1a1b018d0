/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.zalvomex.huipin;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.zalvomex.huipin.permission.JPUSH_MESSAGE";
    }
}
