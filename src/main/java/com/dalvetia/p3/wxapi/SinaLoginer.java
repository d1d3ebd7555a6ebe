/*
 * Runs Weibo SSO authorization, then fetches the user's profile from the Weibo users/show API.
 * login stores its Handler and starts SsoHandler.authorize. When the SSO screen returns, the host
 * Activity must forward onActivityResult to onResult, which lets the SDK call AuthListener. A
 * successful authorization keeps the token in mAccessToken and copies token and uid into the
 * shared ThirdLoginInfoBean, and getUserInfo needs that token before it can run. Both steps report
 * to their Handler with SINA_SUC plus the bean, or with SINA_FAILED.
 */
package com.dalvetia.p3.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.dalvetia.p3.bean.ThirdLoginInfoBean;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

import org.json.JSONObject;

/**
 * 新浪微博登录
 *
 */
public class SinaLoginer {

    private static final String TAG = SinaLoginer.class.getSimpleName();
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "http://www.redirect.example";
    /**
     * Comma-separated permission list passed to AuthInfo here and reused by SinaSharer.
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read," + "follow_app_official_microblog," + "invitation_write";
    /**
     * Handler codes 0x41 (65) and 0x40 (64), distinct from the QQ codes 49 and 48.
     */
    public static final int SINA_SUC = 0X41;
    public static final int SINA_FAILED = 0X40;


    /**
     * 微博 Web 授权类，提供登陆等功能
     */
    private AuthInfo mAuthInfo;

    /**
     * 微博授权认证类
     */
    private SsoHandler mSsoHandler;

    /**
     * 访问令牌信息。
     */
    private Oauth2AccessToken mAccessToken;

    private Context context;

    private static final String HTTPMETHOD_GET = "GET";
    /**
     * 微博获取用户信息api
     */
    private static final String API_USER_INFO = "https://api.weibo.com/2/users/show.json";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String UID = "uid";
    /**
     * The Handlers are kept in fields because the SDK callbacks run after login and getUserInfo
     * have returned.
     */
    private Handler loginHandler;


    private Handler userInfoHandler;


    /**
     * Holds uid and token from authorization plus profile fields from the user-info request. Both
     * Handlers receive this same object.
     */
    private ThirdLoginInfoBean loginInfoBean;
    public SinaLoginer(Context context) {
        this.context = context;
        mAuthInfo = new AuthInfo(context, APP_KEY, REDIRECT_URL, SCOPE);
        // This cast requires the Context to be an Activity.
        mSsoHandler = new SsoHandler((Activity) context, mAuthInfo);
        loginInfoBean = new ThirdLoginInfoBean();
    }

    /**
     * 登录
     *
     */
    public void login(final Handler loginHandler) {
        mSsoHandler.authorize(new AuthListener());
        this.loginHandler = loginHandler;
    }

    /**
     * 获取用户信息
     * 使用 access_token 和 uid 请求微博用户信息接口
     *
     */

    public void getUserInfo(final Handler userInfoHandler) {
        // Token and uid must both be non-empty, which holds only after AuthListener.onComplete has
        // accepted an authorization. Otherwise only a toast is shown and userInfoHandler gets
        // nothing.
        if (mAccessToken == null || mAccessToken.getUid() == null || mAccessToken.getToken() == null || mAccessToken.getUid().length() == 0 || mAccessToken.getToken().length() == 0) {
            Toast.makeText(context, "accesstoken is null", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored before the request is made so that userInfoListener can reply to it.
        this.userInfoHandler = userInfoHandler;
        WeiboParameters params = new WeiboParameters(APP_KEY);
        params.put(UID, mAccessToken.getUid());
        params.put(KEY_ACCESS_TOKEN, mAccessToken.getToken());
        AsyncWeiboRunner runner = new AsyncWeiboRunner(context);
        // Runs the GET on the SDK's asynchronous runner. The outcome goes to userInfoListener, not
        // back to this method.
        runner.requestAsync(API_USER_INFO, params, HTTPMETHOD_GET, userInfoListener);
    }

    /**
     * 用该方法来替代 各个 sdk 的getUserInfo(final Handler loginHandler) 用来获取用户信息
     */
    private RequestListener userInfoListener = new RequestListener() {

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(context, "Auth exception : " + e.getMessage(), Toast.LENGTH_SHORT).show();
            userInfoHandler.sendEmptyMessage(SINA_FAILED);
        }

        @Override
        public void onComplete(String response) {
            Log.d(TAG, "getUserInfo-->onComplete:" + response);

            // An empty response only adds a toast here. Parsing below then throws, and the catch
            // sends SINA_FAILED.
            if(response == null || response.length() == 0){
                Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_SHORT).show();
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getString throws if a key is missing, so profile_image_url, name and gender must
                // all be present for SINA_SUC.
                String headpic = jsonObject.getString("profile_image_url");
                String nickname = jsonObject.getString("name");
                String gender = jsonObject.getString("gender");
                if(headpic == null || headpic.length() == 0){
                    loginInfoBean.setHeadimgurl("");
                }else {
                    loginInfoBean.setHeadimgurl(headpic);
                }
                if(nickname == null || nickname.length() == 0){
                    loginInfoBean.setNickName("");
                }else {
                    loginInfoBean.setNickName(nickname);
                }
                if(gender == null || gender.length() == 0){
                    loginInfoBean.setSex("");
                }else {
                    loginInfoBean.setSex(gender);
                }
                // The bean already holds token and uid from authorization, so obj carries them
                // along with the profile fields.
                Message msg = userInfoHandler.obtainMessage();
                msg.what = SINA_SUC;
                msg.obj = loginInfoBean;
                userInfoHandler.sendMessage(msg);
            } catch (Exception e) {
                userInfoHandler.sendEmptyMessage(SINA_FAILED);
                e.printStackTrace();
            }
        }
    };


    public void onResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the host Activity's onActivityResult; without it, an SSO
        // authorization never reaches AuthListener.
        if (mSsoHandler != null && data != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    /**
     * 微博认证授权回调类。
     * 1. SSO 授权时，需要在 {@link #onResult} 中调用
     * {@link SsoHandler#authorizeCallBack} 后， 该回调才会被执行。
     * 2. 非 SSO 授权时，当授权结束后，该回调就会被执行。 当授权成功后，请保存该 access_token、expires_in、uid
     * 等信息到
     * SharedPreferences 中。
     */
    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            // The result counts as a success only when the parsed token is valid and both token
            // and uid are non-empty. Any other result sends SINA_FAILED.
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken != null && mAccessToken.isSessionValid() && mAccessToken.getToken() != null && mAccessToken.getToken().length() != 0 && mAccessToken.getUid() != null && mAccessToken.getUid().length() != 0) {
                // 保存 Token 到 SharedPreferences
                loginInfoBean.setAccessToken(mAccessToken.getToken());
                loginInfoBean.setOpenId(mAccessToken.getUid());
                // Passes the token to AccessTokenKeeper, which is where SinaSharer reads it back
                // when sharing.
                AccessTokenKeeper.writeAccessToken(context, mAccessToken);
                Message msg = loginHandler.obtainMessage();
                msg.what = SINA_SUC;
                msg.obj = loginInfoBean;
                loginHandler.sendMessage(msg);
            } else {
                loginHandler.sendEmptyMessage(SINA_FAILED);
            }
        }

        @Override
        public void onCancel() {
            // Cancel shows a toast only, and loginHandler receives no message.
            Toast.makeText(context, "取消授权", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(context, "Auth exception : " + e.getMessage(), Toast.LENGTH_SHORT).show();
            loginHandler.sendEmptyMessage(SINA_FAILED);
        }

    }


    public ThirdLoginInfoBean getLoginInfoBean() {
        return loginInfoBean;
    }
}
