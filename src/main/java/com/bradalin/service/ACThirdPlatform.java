/*
 * Lists the third-party login platforms, each mapped to a provider string. provider is public and
 * changeable through setProvider, and one change affects every use of that constant.
 */
package com.bradalin.service;

/**
 * 注册登录第三方平台
 */
public enum ACThirdPlatform {
    QQ("qq"), SINA("weibo"), WEIXIN("weixin"),JINGDONG("jingdong"),OTHER("other");

    public String provider;

    public void setProvider(String provider) {
        this.provider = provider;
    }

    ACThirdPlatform(String provider) {
        this.provider = provider;
    }

    @Override
    public String toString() {
        // Prints the providers of all constants, whichever constant it is called on.
        return "ACThirdPlatform{" +
                "QQ='" + QQ.provider + '\'' +
                "SINA='" + SINA.provider + '\'' +
                "WEIXIN='" + WEIXIN.provider + '\'' +
                "JINDONG='" + JINGDONG.provider + '\'' +
                "OTHER='" + OTHER.provider + '\'' +
                '}';
    }

}
