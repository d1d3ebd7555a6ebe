/*
 * Supplies the Wi-Fi name and a remembered password for the connect screen. The current SSID comes
 * from the cloud SDK's device activator, and the last SSID and password are cached in the
 * user-info SharedPreferences. A stored password is offered only when the phone is still on that
 * same network.
 */
package com.dalvetia.p3.presenters;

import android.content.SharedPreferences;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.ACDeviceActivator;
import com.dalvetia.p3.persist.MyKeys;
import com.dalvetia.p3.tool.UserInfoTool;
import com.dalvetia.p3.ui.interfaces.IConnWifiView;

/**
 * Describle：连接WIFI逻辑层
 */

public class ConnWifiPresenter extends BasePresenter{
    private static final String TAG = ConnWifiPresenter.class.getSimpleName();
    private IConnWifiView connWifiView;
    private ACDeviceActivator activator;

    public ConnWifiPresenter(IConnWifiView connWifiView) {
        this.connWifiView = connWifiView;
        activator = AC.deviceActivator(6);
    }

    /**
     * 获取当前连接的WIFI的名字
     * @return Wifi的名字
     */
    public String getSSID() {
        // Trimmed so the comparison with the cached name ignores leading and trailing spaces.
        return activator.getSSID().trim();
    }

    /**
     * 获取缓存的SSID_PSW
     * @return WIFI密码
     */
    public String getSSIDPsw() {
        String ssid_sp = UserInfoTool.getUserInfoSP().getString(MyKeys.SSID,"");
        // Example: with "Home" cached and "Office" current, "" is returned and the old password is
        // not offered.
        if (ssid_sp.equals(getSSID())) {
            return UserInfoTool.getUserInfoSP().getString(MyKeys.SSID_PSW,"");
        }else {
            return "";
        }
    }

    /**
     * 缓存SSID和WIFI密码
     * @param SSID SSID名字
     * @param psw WIFI密码
     */
    public void saveSSID(String SSID,String psw){
        SharedPreferences.Editor editor = UserInfoTool.getUserInfoSP().edit();
        editor.putString(MyKeys.SSID,SSID);
        editor.putString(MyKeys.SSID_PSW,psw);
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // not used here.
        editor.commit();
    }

}
