package com.dalvetia.p3.wxapi;

/**
 * 第三方常量
 *
 */

public class ThirdConstant {
    /**
     * @category 标记微信登录还是分享
     */
    public static boolean WX_LOGIN = false;
}
