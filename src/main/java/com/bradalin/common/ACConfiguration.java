/*
 * Holds process-wide settings for reaching the cloud service. A static mode flag and a static
 * region flag choose which built-in endpoint each getter returns. Router addresses can be
 * overridden at runtime and saved in preferences through AC.context, so AC.context must be set
 * before setRouterAddr or getRouterAddr is called. The override is keyed only by mode, so one
 * stored online address replaces the default for every region. Gateway and query-engine addresses
 * come only from the constants here, while service names, versions and preference keys are fixed
 * values shared with the rest of the SDK.
 */
package com.bradalin.common;

import com.bradalin.cloudservice.AC;
import com.bradalin.utils.PreferencesUtils;

/**
 * AC配置信息
 */
public class ACConfiguration {
    /**
     * 模式：0 - SandBox模式，线下测试使用；1 - Online模式，线上使用
     */
    private static int MODE = 1;
    /**
     * 服务器所在地区：0 - 中国；1 - 东南亚；2 - 东中国
     */
    private static int REGIONAL = 0;
    /**
     * 认证超时时间(s)
     */
    public static int AUTH_TIMEOUT = 300;
    /**
     * Socket连接超时时间(s)
     */
    public static int CONNECT_TIMEOUT = 5;
    /**
     * Socket收包超时时间(s)
     */
    public static int SOCKET_TIMEOUT = 5;

    /**
     * Default router endpoints for each mode and region, used only while no override is stored in
     * preferences.
     */
    private static String SANDBOX_ROUTER_ADDR = "sandbox.iot-cloud.example:5000";
    private static String ONLINE_ROUTER_ADDR_CHINA = "cn.iot-cloud.example:5000";
    private static String ONLINE_ROUTER_ADDR_SOUTHEAST = "sea.iot-cloud.example:5000";
    private static String ONLINE_ROUTER_ADDR_EAST_CHINA = "ec.iot-cloud.example:5000";

    private static String SANDBOX_APP_GATEWAY_ADDR = "http://sandbox.iot-cloud.example:9001";
    private static String ONLINE_APP_GATEWAY_ADDR_CHINA = "http://cn.iot-cloud.example:9001";
    private static String ONLINE_APP_GATEWAY_ADDR_SOUTHEAST = "http://sea.iot-cloud.example:9001";
    private static String ONLINE_APP_GATEWAY_ADDR_EAST_CHINA = "http://ec.iot-cloud.example:9001";

    private static String SANDBOX_QUERYENGINE_ADDR = "203.0.113.10:5000";
    private static String ONLINE_QUERYENGINE_ADDR_CHINA = "203.0.113.10:5000";
    private static String ONLINE_QUERYENGINE_ADDR_SOUTHEAST = "203.0.113.10:5000";

    /**
     * Preference keys for the saved session; ACFileInfo.getACL reads KEY_USERID to find the
     * logged-in user.
     */
    public static final String KEY_HEAD = "ablecloud_private";
    public static final String KEY_TOKEN = KEY_HEAD + "_token";
    public static final String KEY_USERID = KEY_HEAD + "_userId";

    public static final String ACCOUNT_SERVICE_NAME = "zc-account";
    public static final String DEVICE_SERVICE_NAME = "zc-device";
    public static final String BLOBSTORE_SERVICE_NAME = "zc-blobstore";
    public static final String BIND_SERVICE_NAME = "zc-bind";
    public static final String OTA_SERVICE_NAME = "zc-ota";
    public static final String TIMER_SERVICE_NAME = "zc-timer-task";
    public static final String QUERYENGINE_SERVICE_NAME = "zc-queryengine";

    public static final int ACCOUNT_SERVICE_VERSION = 1;
    public static final int DEVICE_SERVICE_VERSION = 1;
    public static final int BLOBSTORE_SERVICE_VERSION = 1;
    public static final int BIND_SERVICE_VERSION = 1;
    public static final int OTA_SERVICE_VERSION = 1;
    public static final int TIMER_SERVICE_VERSION = 1;
    public static final int QUERYENGINE_SERVICE_VERSION = 1;

    /**
     * 设置模式
     * @param mode 模式
     */
    public static void setMode(int mode) {
        MODE = mode;
    }

    /**
     * 获取模式
     * @return 模式
     */
    public static int getMode() {
        return MODE;
    }

    /**
     * 设置地区
     * @param regional 地区
     */
    public static void setRegional(int regional){
        REGIONAL = regional;
    }

    /**
     * 获取地区
     * @return　地区
     */
    public static int getRegional(){
        return REGIONAL;
    }

    /**
     * 设置路由地址
     * @param routerAddr 路由地址
     */
    public static void setRouterAddr(String routerAddr) {
        // Any mode other than 0 counts as online, so the value lands under the online key;
        // getRouterAddr picks it up on its next call.
        if (getMode() == 0) {
            PreferencesUtils.putString(AC.context, "SANDBOX_ROUTER_ADDR", routerAddr);
        } else {
            PreferencesUtils.putString(AC.context, "ONLINE_ROUTER_ADDR", routerAddr);
        }
    }

    /**
     * Returns the stored override for the current mode if there is one, otherwise a built-in
     * default. Region only picks the default: mode 1 and region 2 with nothing stored yield the
     * east China address, but a stored ONLINE_ROUTER_ADDR wins for any region. Regions other than
     * 1 and 2, unknown values included, fall back to China.
     */
    public static String getRouterAddr() {
        String addr;
        if (getMode() == 0) {
            addr = PreferencesUtils.getString(AC.context, "SANDBOX_ROUTER_ADDR", SANDBOX_ROUTER_ADDR);
        } else {
            if (getRegional() == 1) {
                addr = PreferencesUtils.getString(AC.context, "ONLINE_ROUTER_ADDR", ONLINE_ROUTER_ADDR_SOUTHEAST);
            } else if (getRegional() == 2){
                addr = PreferencesUtils.getString(AC.context, "ONLINE_ROUTER_ADDR", ONLINE_ROUTER_ADDR_EAST_CHINA);
            } else{
                addr = PreferencesUtils.getString(AC.context, "ONLINE_ROUTER_ADDR", ONLINE_ROUTER_ADDR_CHINA);
            }
        }
        return addr;
    }

    /**
     * Chooses only by mode; the region setting is not consulted here.
     */
    public static String getQueryEngineAddr(){
        String addr;
        if (getMode() == 0) {
            addr = SANDBOX_QUERYENGINE_ADDR;
        } else {
            addr = ONLINE_QUERYENGINE_ADDR_CHINA;
        }
        return addr;
    }

    /**
     * Uses the same mode and region choice as getRouterAddr but has no preference override, so
     * setRouterAddr does not change this address; unknown regions fall back to China.
     */
    public static String getAppGatewayAddr() {
        String addr;
        if (getMode() == 0) {
            addr = SANDBOX_APP_GATEWAY_ADDR;
        } else {
            if (getRegional() == 1) {
                addr = ONLINE_APP_GATEWAY_ADDR_SOUTHEAST;
            } else if (getRegional() == 2){
                addr = ONLINE_APP_GATEWAY_ADDR_EAST_CHINA;
            } else {
                addr = ONLINE_APP_GATEWAY_ADDR_CHINA;
            }
        }
        return addr;
    }
}
