/*
 * Sends a Weibo post with fixed text and an optional image through the Weibo share SDK. The app is
 * registered once in the constructor. Each shareBitmap call builds a multi-message request and
 * sends it with an AuthInfo made from the SinaLoginer constants and the token stored through
 * AccessTokenKeeper. The Context must be an Activity, and results appear only as toasts.
 */
package com.dalvetia.p3.wxapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 新浪微博分享
 *
 */
public class SinaSharer {
    private Context context;
    /**
     * 简单分享使用的接口对象
     */
    private IWeiboShareAPI mWeiboShareAPI;

    public SinaSharer(Context context) {
        this.context = context;
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, SinaLoginer.APP_KEY);
        // Registration happens once per instance, before any sendRequest call on this API object.
        mWeiboShareAPI.registerApp();
    }
    /**
     * 分享bitmap 图片
     *
     * @param bitmap
     */

    public void shareBitmap(Bitmap bitmap) {
        // 1. 初始化微博的分享消息
        ImageObject imageobj = new ImageObject();
        // A null bitmap leaves the ImageObject without image data, but it is still attached to the
        // message below.
        if (bitmap != null) {
            imageobj.setImageObject(bitmap);
        }

        AuthInfo authInfo = new AuthInfo(context, SinaLoginer.APP_KEY, SinaLoginer.REDIRECT_URL, SinaLoginer.SCOPE);

        Oauth2AccessToken storedToken = AccessTokenKeeper.readAccessToken(context);
        // When nothing was stored, token stays empty and sendRequest is still called with it.
        String token = "";
        if (storedToken != null) {
            token = storedToken.getToken();
        }
        WeiboMultiMessage multmess = new WeiboMultiMessage();
        TextObject textobj = new TextObject();
        textobj.text = "这是我的测试微博分享消息，大家看的到吗？";
        multmess.textObject = textobj;
        multmess.imageObject = imageobj;
        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest multRequest = new SendMultiMessageToWeiboRequest();
        multRequest.multiMessage = multmess;
        // 用transaction唯一标识一个请求
        multRequest.transaction = String.valueOf(System.currentTimeMillis());
        // The listener handles authorization, so onComplete receives a token bundle rather than a
        // share confirmation object.
        mWeiboShareAPI.sendRequest((Activity) context, multRequest, authInfo, token, new WeiboAuthListener() {
            @Override
            public void onWeiboException(WeiboException e) {
                Toast.makeText(context, "Auth exception : " + e.getMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onComplete(Bundle bundle) {

                // The token returned with the result replaces the stored one, so the next share
                // and SinaLoginer's keeper see it.
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                AccessTokenKeeper.writeAccessToken(context, newToken);
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(context, "取消授权", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 创建{@link ImageObject}。
     *
     * @param bitmap 设置 Bitmap 图片
     * @return 返回 {@link ImageObject} 对象
     */
    private ImageObject getImageObj(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }
}
