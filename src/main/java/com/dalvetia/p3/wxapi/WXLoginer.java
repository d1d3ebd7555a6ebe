/*
 * Runs a WeChat OAuth sign-in in three steps. Login asks the installed WeChat app for
 * authorization with the snsapi_userinfo scope. getTokenAndOpenId exchanges the returned code for
 * an access token and openid, and getUserInfo then uses those to fetch the nickname, sex and
 * avatar URL. Both HTTP steps share one Volley queue and report back asynchronously to the
 * caller's Handler, posting WX_SUC with loginInfoBean or an empty WX_FAILED. That one bean builds
 * up fields across calls, so getUserInfo only proceeds after a successful token exchange on the
 * same instance.
 */
package com.dalvetia.p3.wxapi;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalvetia.p3.bean.ThirdLoginInfoBean;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class WXLoginer {


    private static final String TAG = WXEntryActivity.class.getSimpleName();
    /**
     * AppID
     */
    public static final String APP_ID = "YOUR_WX_APP_ID";

    /**
     * AppSecret
     */
    public static final String APP_SECRET = "YOUR_WX_APP_SECRET";

    /**
     * These are the message what codes posted to caller Handlers; WX_SUC messages carry
     * loginInfoBean in obj, while WX_FAILED messages carry nothing.
     */
    public static final int WX_SUC = 0x21;

    public static final int WX_FAILED = 0x20;

    //登陆
    public static final String LOGIN_ACTION = "com.tent.mm.login";

    private IWXAPI api;

    private RequestQueue queue;

    private String access_token;
    private String open_id;

    /**
     * One result object is filled by both requests and passed by reference in each success message
     * and by getLoginInfoBean, so later requests change what earlier receivers hold.
     */
    private ThirdLoginInfoBean loginInfoBean;
    private Context context;

    public WXLoginer(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, false);
        queue = Volley.newRequestQueue(context);
        loginInfoBean = new ThirdLoginInfoBean();
        this.context=context;
    }

    public void Login() {
        // Marks the next WeChat round trip as a login; WXSharer.shareImg sets the same static flag
        // to false, so whichever of the two ran last decides its value.
        ThirdConstant.WX_LOGIN = true;
        // WeChat must be installed and support the API; otherwise no request is sent and the user
        // only sees a toast.
        boolean isWechatInstalledAndSupported = api.isWXAppInstalled() && api.isWXAppSupportAPI();
        if (isWechatInstalledAndSupported) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        } else {
            Toast.makeText(context, "请安装微信", Toast.LENGTH_SHORT).show();
        }

    }


    private String getAccTokenUrl(String code) {
        // The base host can be overridden with the p3.wx.url system property; app ID, secret and
        // code are concatenated as given.
        return System.getProperty("p3.wx.url", "https://api.weixin.qq.com") + "/sns/oauth2/access_token" + "?appid=" + APP_ID + "&secret=" + APP_SECRET + "&code=" + code + "&grant_type=authorization_code";
    }

    private String getUserInfoUrl(String access_token, String openId) {
        return System.getProperty("p3.wx.url", "https://api.weixin.qq.com") + "/sns/userinfo?access_token=" + access_token + "&openid=" + openId;
    }


    public void getTokenAndOpenId(final Handler loginHandler, String code) {

        String url = getAccTokenUrl(code);

        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "getTokenAndOpenId:onResponse");

                try {
                    // getString throws JSONException when a key is absent, for example in a body
                    // without openid, so that case lands in the catch and reports WX_FAILED.
                    JSONObject jsonObject = new JSONObject(response);
                    open_id = jsonObject.getString("openid").trim();
                    access_token = jsonObject.getString("access_token").trim();
                    // Both values are trimmed first, so a token of only spaces becomes empty and
                    // is reported as failure.
                    if (open_id != null && open_id.length() != 0 && access_token != null && access_token.length() != 0) {
                        loginInfoBean.setOpenId(open_id);
                        loginInfoBean.setAccessToken(access_token);
                        // obtainMessage binds the message to this handler; obj is the shared bean,
                        // which now holds openid and token.
                        Message msg = loginHandler.obtainMessage();
                        msg.what = WX_SUC;
                        msg.obj = loginInfoBean;
                        loginHandler.sendMessage(msg);
                    } else {
                        loginHandler.sendEmptyMessage(WX_FAILED);
                    }
                } catch (JSONException e) {
                    loginHandler.sendEmptyMessage(WX_FAILED);
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley routes network failures and error HTTP statuses here, and they are
                // reported as WX_FAILED without any detail.
                loginHandler.sendEmptyMessage(WX_FAILED);
            }
        });
        queue.add(request);
    }

    public void getUserInfo(final Handler userInfoHandler) {


        // This guard stops calls made before a successful token exchange: without both values no
        // request is made and no Handler message is sent, only a toast.
        if (loginInfoBean.getAccessToken() == null || loginInfoBean.getAccessToken().length() == 0 || loginInfoBean.getOpenId() == null || loginInfoBean.getOpenId().length() == 0) {
            Toast.makeText(context, "请先获取acces_token,openId", Toast.LENGTH_SHORT).show();
            return;
        }

        String url = getUserInfoUrl(loginInfoBean.getAccessToken(), loginInfoBean.getOpenId());
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    //将ISO_8859-1编码转成UTF-8编码
                    byte[] isoBytes = response.getBytes("ISO-8859-1");
                    // Latin-1 maps each byte to one char, so taking the ISO-8859-1 bytes recovers
                    // the raw body, which is then read as UTF-8 so that non-ASCII nicknames come
                    // out intact.
                    response = new String(isoBytes,"utf-8");
                    Log.d(TAG, "getUserInfo:onResponse" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    String nickName = jsonObject.getString("nickname");
                    // get(...).toString() turns whatever type the field holds into text, e.g. a
                    // number 1 becomes "1".
                    String sex = jsonObject.get("sex").toString();
                    String headImgUrl = jsonObject.getString("headimgurl");
                    // After these three branches every field is non-null, holding empty text
                    // wherever the server returned an empty value.
                    if (headImgUrl != null && headImgUrl.length() != 0) {
                        loginInfoBean.setHeadimgurl(headImgUrl);
                    } else {
                        loginInfoBean.setHeadimgurl("");
                    }
                    if (nickName != null && nickName.length() != 0) {
                        loginInfoBean.setNickName(nickName);
                    } else {
                        loginInfoBean.setNickName("");
                    }

                    if (sex != null && sex.length() != 0) {
                        loginInfoBean.setSex(sex);
                    } else {
                        loginInfoBean.setSex("");
                    }

                    // The success message carries the same bean, now holding nickname, sex and
                    // avatar URL alongside the earlier token and openid.
                    Message msg = userInfoHandler.obtainMessage();
                    msg.what = WX_SUC;
                    msg.obj = loginInfoBean;
                    userInfoHandler.sendMessage(msg);
                }catch (JSONException e) {
                    userInfoHandler.sendEmptyMessage(WX_FAILED);
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    userInfoHandler.sendEmptyMessage(WX_FAILED);
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                userInfoHandler.sendEmptyMessage(WX_FAILED);
            }
        });

        queue.add(request);
    }

    /**
     * Returns the live shared bean rather than a copy, so its fields reflect whichever requests
     * have completed.
     */
    public ThirdLoginInfoBean getLoginInfoBean() {
        return loginInfoBean;
    }


}
