/*
 * Runs a Weibo OAuth login. The constructor builds AuthInfo from APP_KEY, REDIRECT_URL and SCOPE,
 * and loginWithSina starts authorization through an SsoHandler. weiboCallback passes activity
 * results to that handler, so the host activity has to route them there. On a valid token,
 * AuthListener saves it with AccessTokenKeeper and posts message 0 to sinaHandler, which asks
 * UsersAPI for that user's profile; weiboListener receives the reply. mAccessToken is the state
 * shared between the listener and the handler.
 */
package com.dalvetia.p3.presenters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dalvetia.p3.tool.ToastTool;
import com.dalvetia.p3.wxapi.AccessTokenKeeper;
import com.dalvetia.p3.wxapi.UsersAPI;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class SinaLoginPresenter extends BasePresenter{

	
	/**
	 * The same key goes to AuthInfo and to UsersAPI.
	 */
	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

    /**
     * 授权回调页
     */
    public static final String REDIRECT_URL = "http://www.app.example";

    /**
     * Scope 是 OAuth2.0 授权机制中 authorize 接口的一个参数，用于申请所需的权限。
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog,invitation_write";

    /** 微博授权信息 */
    private AuthInfo mAuthInfo;

    /** 注意：SsoHandler 仅当 SDK 支持 SSO 时有效 */
    private SsoHandler mSsoHandler;

    /**
     * Must be an Activity, since loginWithSina casts it; it also serves token saving and UsersAPI.
     */
    private Context context;
    private Oauth2AccessToken mAccessToken;
    private onSinaLoginListener listener;
    public SinaLoginPresenter(Context context, onSinaLoginListener listener) {
    	// 创建微博实例
        mAuthInfo = new AuthInfo(context, APP_KEY, REDIRECT_URL, SCOPE);
        this.context = context;
        this.listener = listener;
     }

    public void loginWithSina() {
    	// SSO 授权, 如果未安装微博客户端，则使用 Web 授权
        mSsoHandler = new SsoHandler( (Activity) context, mAuthInfo);
        mSsoHandler.authorize(new AuthListener());

    }

    public void weiboCallback(int requestCode, int resultCode, Intent data) {

    	// Results arriving before any login call are ignored.
    	if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack( requestCode, resultCode, data);
        }
    }

    /**
     * 微博认证授权回调类
     */
    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);

            // A parsed token can still be invalid, which takes the failure branch.
            if (mAccessToken.isSessionValid()) {
                ToastTool.showToast("授权成功");
                Log.i("HJSD","mAccessToken obtained");
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(context, mAccessToken);
                // The profile lookup runs later, when sinaHandler processes message 0;
                // mAccessToken is already set above, before the message is posted.
                sinaHandler.sendEmptyMessage(0);

            } else {
                // 授权失败时可能返回 Code
                String code = values.getString("code");
                String message = "授权失败";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                ToastTool.showToast(message);
            }
        }

        @Override
        public void onCancel() {
        	ToastTool.showToast("取消授权");
        }

        @Override
        public void onWeiboException( WeiboException e) {
        	ToastTool.showToast("Auth exception : " + e.getMessage());

        }
    }
    
    
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates this
     * presenter, since field initializers run during construction.
     */
    @SuppressLint("HandlerLeak")
    Handler sinaHandler  =  new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			if (msg.what == 0) {
				//获取新浪微博用户信息
				 UsersAPI usersAPI = new UsersAPI(context, APP_KEY, mAccessToken);
				 Log.i("HJSD","mUsersAPI:" + usersAPI);
				 // The token's uid string is parsed to a long for the lookup.
				 usersAPI.shows(Long.parseLong(mAccessToken.getUid()), weiboListener);
			}
		}
	};
	
    private RequestListener weiboListener = new RequestListener() {
		
		@Override
		public void onWeiboException(WeiboException arg0) {
			
		}
		
		@Override
		public void onComplete(String response) {

			// Empty replies are skipped; others are only logged.
			if (!TextUtils.isEmpty(response)) {
				Log.i("HJSD", "response:" + response);

			}
		}
	};
	public interface onSinaLoginListener {
		void onFirst(String nickName, String account, String unionid, String openId, String token);

		void onExist(String account, String password);
	}

}
