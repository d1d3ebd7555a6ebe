/*
 * Wraps Log.d, adding "p3 :" to every tag; while canDebug is false, every overload returns at
 * once, and nothing in this class sets it to true.
 */
package com.dalvetia.p3.tool;

import android.util.Log;

/**
 * 整理日志输出，便于筛选日志
 */
public class LogTool {

  private static boolean canDebug = false;
  private static final String FOR_TAG = "p3 :";

  public static void d(String tag, String tip, String msg) {
    if (!canDebug) return;
    Log.d(FOR_TAG + tag, tip + "--->" + msg);
  }

  public static void d(String tag, String msg) {
    if (!canDebug) return;
    Log.d(FOR_TAG + tag, "--->" + msg);
  }

  /**
   * Treats the varargs as pairs: even-index items are followed by " --> " and odd-index items by
   * ";  ". For example, ("a","1","b") gives "a --> 1;  b --> ".
   */
  public static void d(String tag, String tip, String... msg) {
    if (!canDebug) return;
    StringBuffer strBuf = new StringBuffer();
    int len = msg.length;
    for (int i = 0; i < len; ++i) {
      if (i % 2 == 0) {
        strBuf.append(msg[i]);
        strBuf.append(" --> ");
      } else {
        strBuf.append(msg[i]);
        strBuf.append(";  ");
      }
    }
    Log.d(FOR_TAG + tag, tip + "--->" + strBuf.toString());
  }

}
