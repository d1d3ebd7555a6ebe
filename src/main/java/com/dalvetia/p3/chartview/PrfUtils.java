/*
 * Static getters and setters over the app's default SharedPreferences, with one string key per
 * value. Each setter opens an editor, puts its value (saveDeviceInfo puts two) and calls commit,
 * which writes on the calling thread before returning. A reading getter returns its own default
 * when the key is absent, and the defaults differ: null, an empty string, 0, 1 or true. A key must
 * keep one type, since reading it with a getter of another type throws ClassCastException.
 */
package com.dalvetia.p3.chartview;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrfUtils {


    /**
     * 获取设备的SN码
     */
    public static String getDeviceSn(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        // Key device_sn is written by saveDeviceInfo; when it is absent this returns null, unlike
        // the empty-string default of the other string getters.
        return sharedPreferences.getString("device_sn",null);
    }

    /**
     * 获取当前是否开启了推送
     */
    public static boolean isPush(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        // PREF_PUSH has no setter in this class; with nothing stored, push reads as on.
        return sharedPreferences.getBoolean("PREF_PUSH",true);
    }

    /**
     * 保存当前设置的主题
     * @param context
     * @param theme
     */
    public static void setTheme(Context context,int theme){
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        editor.putInt("theme" ,theme);
        // getTheme reads back the same theme key, with default 0.
        editor.commit();
    }

    /**
     * 存储用户登录成功的ID
     * @param context
     * @param userId
     */
    public static void saveUserId(Context context, long userId){
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        editor.putLong("userId" ,userId);
        // Overwrites any earlier id under userId.
        editor.commit();
    }

    /**
     * 获取用户的id号
     * @param context
     * @return
     */
    public static long getUserId(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        // A stored 0 and a missing id both read as 0.
        long id = sharedPreferences.getLong("userId", 0);
        return id;
    }

    /**
     * 获取当前设置的主题
     * @param context
     * @return
     */
    public static int getTheme(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        // A missing theme and a stored 0 look the same to callers.
        int theme = sharedPreferences.getInt("theme", 0);
        return theme;
    }

    /**
     * 保存用户登录的账号
     * @param context
     * @param account
     */
    public static void setAccount(Context context,String account){
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        // Key account, read by getAccount.
        editor.putString("account" ,account);
        editor.commit();
    }

    /**
     * 保存配置信息的版本号
     * @param context
     * @param version
     */
    public static void setConfigVersion(Context context,int version){
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        // Stored under the bare key version, which getConfigVersion reads back.
        editor.putInt("version" ,version);
        editor.commit();
    }

    /**
     * 保存wdConfig配置信息
     * @param context
     * @param wdConfig
     */
    public static void setWdConfig(Context context,String wdConfig){
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        // Key wdConfig, a string value.
        editor.putString("wdConfig" ,wdConfig);
        editor.commit();
    }

    /**
     * 保存sdConfig配置信息
     * @param context
     * @param sdConfig
     */
    public static void setSdConfig(Context context,String sdConfig){
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        // Key sdConfig, a string value.
        editor.putString("sdConfig" ,sdConfig);
        editor.commit();
    }

    public static String  getWdConfig(Context context){
        return null;
    }

    public static String getSdConfig(Context context){
        return null;
    }

    /**
     * 获取当前的用户的账号
     */
    public static String getAccount(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        // An account saved as an empty string cannot be told apart from no account.
        String account = sharedPreferences.getString("account", "");
        return account;
    }

    /**
     * 获取配置信息的版本号
     * @param context
     * @return
     */
    public static int getConfigVersion(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        // 0 stands for both no version stored and a stored 0.
        int version = sharedPreferences.getInt("version", 0);
        return version;
    }

    /**
     * 设置当前登陆的密码
     * @param context
     * @param pwd
     */
    public static void setPwd(Context context,String pwd){
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        // Key password, read back by getPwd.
        editor.putString("password" ,pwd);
        editor.commit();
    }


    /**
     * 获取当前登陆的密码
     * @param context
     * @return
     */
    public static String getPwd(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        // An empty string when no password has been set.
        String password = sharedPreferences.getString("password", "");
        return password;
    }

    /**
     * 设置用户头像链接
     * @param context
     * @param userIcon
     */
    public static void saveUserHeaderIcon(Context context, String userIcon){
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        // Key imgUrl, read back by getUserHeaderIcon.
        editor.putString("imgUrl" ,userIcon);
        editor.commit();
    }

    /**
     * 获取用户头像链接
     * @param context
     * @return
     */
    public static String getUserHeaderIcon(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        // An empty string when no icon link has been saved.
        String imgUrl = sharedPreferences.getString("imgUrl", "");
        return imgUrl;
    }

    /**
     * 保存服务端返回的用户的登录凭证
     * @param context
     * @param token
     */
    public static void saveUserToken(Context context,String token) {
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        // Key token, read back by getUserToken.
        editor.putString("token" ,token);
        editor.commit();
    }

    /**
     * 获取服务端返回的用户的登录凭证
     * @param context
     * @return
     */
    public static String getUserToken(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        // An empty string when no token has been saved.
        String token = sharedPreferences.getString("token", "");
        return token;
    }

    /**
     * 存储当前的设备信息
     * @param context
     * @param sn
     * @param device_id
     */
    public static void saveDeviceInfo(Context context,String sn,long device_id) {
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        // Both values go through one editor and one commit, so they are written together.
        editor.putLong("device_id" ,device_id);
        editor.putString("device_sn" ,sn);
        editor.commit();
    }

    /**
     * 存储当前同步数据的时间
     * @param context
     * @param time
     */
    public static void saveSyncDataTime(Context context,long time) {
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        // Key sync_time holds the caller's long exactly as given.
        editor.putLong("sync_time" ,time);
        editor.commit();
    }


    /**
     * 获取当前同步数据的时间
     * @param context
     * @return
     */
    public static long getSyncDataTime(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        // 0 when no sync time has been stored.
        long time = sharedPreferences.getLong("sync_time", 0);
        return time;
    }

    /**
     * 获取当前设备的ID号
     * @return
     */
    public static long getDeviceId(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        // Key device_id from saveDeviceInfo; 0 when no device has been saved.
        long key = sharedPreferences.getLong("device_id", 0);
        return key;
    }


    public static void saveUserAlarm(Context context,int alarmType) {
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        // Key alarmType, read back by getUserAlarm.
        editor.putInt("alarmType" ,alarmType);
        editor.commit();
    }

    public static int getUserAlarm(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        // The default is 1, not 0, so a stored 1 and an absent key look alike.
        int alarmType = sharedPreferences.getInt("alarmType", 1);
        return alarmType;
    }


    public static void saveMsgStatus(Context context,int msg_status) {
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        // Key msg_status, read back by getMsgStatus with default 0.
        editor.putInt("msg_status" ,msg_status);
        editor.commit();
    }

    public static int getMsgStatus(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        int msg_status = sharedPreferences.getInt("msg_status", 0);
        return msg_status;
    }

    public static void saveUType(Context context,int utype) {
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        // Key utype, read back by getUType with default 0.
        editor.putInt("utype" ,utype);
        editor.commit();
    }

    public static int getUType(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context);
        return sharedPreferences.getInt("utype", 0);
    }
}
