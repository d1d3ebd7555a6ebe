/*
 * Reads app and phone details through the static AC.context, so AC.init must have run first: the
 * version name from the package info, the app's label, and the ANDROID_ID setting.
 */
package com.bradalin.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.bradalin.cloudservice.AC;

/**
 * 应用与手机信息，用于AC上下文
 */
public class DeviceUtil {

    /**
     * 应用版本名，取不到时为null
     */
    public static String getVersion() {
        try {
            PackageInfo info = AC.context.getPackageManager().getPackageInfo(AC.context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 应用名
     */
    public static String getAppName() {
        ApplicationInfo info = AC.context.getApplicationInfo();
        // loadLabel returns a CharSequence; String.valueOf turns it into a String.
        return String.valueOf(info.loadLabel(AC.context.getPackageManager()));
    }

    /**
     * 手机标识(ANDROID_ID)
     */
    public static String getID() {
        return Settings.Secure.getString(AC.context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
