/*
 * Sorts the active connection from ConnectivityManager into WIFI_NET, MOBILE_NET, UNKNOW_NET or
 * NO_NET, and noNet builds on that result. Both methods are static and need only a Context to
 * reach the connectivity service.
 */
package com.dalvetia.p3.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class NetUtil {

  private static final String TAG = NetUtil.class.getSimpleName();

  /**
   * 未知网络
   */
  public static final int UNKNOW_NET = 6;
  public static final int WIFI_NET = 1;
  public static final int MOBILE_NET = 2;
  public static final int NO_NET = -1;

  /**
   * 方法描述：检查网络类型
   * 
   * @param context
   * @return 返回网络类型的类型，-1代表无网络
   */
  public static int checkNetType(Context context) {
    // NO_NET is kept when the service is missing, no network is active, or the active network
    // reports it is not available.
    int netType = NO_NET;
    ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (conn != null) {
      NetworkInfo networkInfo = conn.getActiveNetworkInfo();
      if (networkInfo != null) {
        if (networkInfo.isAvailable()) {
          switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
              netType = WIFI_NET;
              break;
            case ConnectivityManager.TYPE_MOBILE:
              netType = MOBILE_NET;
              break;
            default:
              // 未处理有网络的其他情况设置为未知网络
              netType = UNKNOW_NET;
              break;
          }
        }
      }
    }
    return netType;
  }

  /**
   * 获取默认APN设置信息
   */
  public static Uri PREFERRED_APN_URI
    = Uri.parse("content://telephony/carriers/preferapn");

  /**
   * 方法描述：是否有网络
   * 
   * @param context
   * @return
   */
  public static boolean noNet(Context context) {
    // True only for NO_NET; a network of unknown type still counts as connected.
    boolean isNoNet = false;
    if (checkNetType(context) == NO_NET) {
      isNoNet = true;
    }

    return isNoNet;
  }


}
