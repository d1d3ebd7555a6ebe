package com.dalvetia.p3.wxapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 新浪微博用户信息接口 users/show
 *
 */
public class UsersAPI {

    private static final String API_USER_SHOW = "https://api.weibo.com/2/users/show.json";
    private static final String HTTPMETHOD_GET = "GET";

    private Context context;
    private String appKey;
    private Oauth2AccessToken accessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    /**
     * 根据 uid 获取用户信息，结果在 listener 中返回
     */
    public void shows(long uid, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(appKey);
        params.put("uid", String.valueOf(uid));
        params.put("access_token", accessToken.getToken());
        new AsyncWeiboRunner(context).requestAsync(API_USER_SHOW, params, HTTPMETHOD_GET, listener);
    }
}
