/*
 * Declares one permission-name constant as a nested static string for the app.
 */
package com.dalvetia.p3;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
