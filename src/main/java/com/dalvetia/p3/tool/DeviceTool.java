/*
 * Reads app and device details for display: the app's version name comes from the package manager,
 * and the model and OS release are read from Build fields. The three static methods share no state
 * and can be called in any order.
 */
package com.dalvetia.p3.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 手机相关设备工具
 */
public class DeviceTool {

  /**
   * 方法描述：获取设备相关版本号
   * 
   * @param context
   * @return
   */
  public static String getVersionName(Context context) {
    PackageManager pm = context.getPackageManager();
    // Stays empty if the package lookup fails or the manifest has no version name, so callers get
    // "" and never null.
    String versionName = "";
    try {
      PackageInfo pmInfo = pm.getPackageInfo(context.getPackageName(), 0);
      if (pmInfo != null && pmInfo.versionName != null) {
        versionName = pmInfo.versionName;
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionName;
  }

  /**
   * 方法描述：获取设备的产品型号 type
   * 
   * @return
   */
  public static String getPhoneModel() {
    return Build.MODEL;
  }

  /**
   * 方法描述：获取设备的OS version
   * 
   * @return
   */
  public static String getPhoneOS() {
    // The OS name and the release string are separated by a tab.
    return "Android" + "\t" + Build.VERSION.RELEASE;
  }
}
