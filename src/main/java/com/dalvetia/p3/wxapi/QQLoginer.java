/*
 * Wraps the Tencent QQ SDK for third-party login. login starts the SDK flow and reports back
 * through a Handler; getUserInfo later adds nickname, avatar and gender once the session is valid.
 * Both callbacks write into one shared ThirdLoginInfoBean, so the openid from login and the
 * profile fields from getUserInfo build up in the same object that getLoginInfoBean returns. The
 * Context is cast to Activity for login and logout, so it must be an Activity. Results arrive as
 * Message.what QQ_SUC with the bean in obj, or as QQ_FAILED with no payload.
 */
package com.dalvetia.p3.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.dalvetia.p3.bean.ThirdLoginInfoBean;
import com.dalvetia.p3.presenters.BasePresenter;
import com.dalvetia.p3.tool.ToastTool;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * qq登录
 *
 */
public class QQLoginer extends BasePresenter {
    private static final String TAG = QQLoginer.class.getSimpleName();
    // 填写从qq互联申请的登录 APP_ID
    public static final String APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Message.what codes for the caller's Handler. 49 and 48 differ from the Weibo codes 0x41 and
     * 0x40, so one Handler can tell the platforms apart.
     */
    public static final int QQ_SUC = 49;
    public static final int QQ_FAILED = 48;

    private Tencent mTencent;
    // qq登录
    private QQAuth mQQAuth;
    private Context context;
    private static final String utype = "3";

    /**
     * Both the login and user-info callbacks update this same instance instead of creating a new
     * one, and each success message carries this reference.
     */
    private ThirdLoginInfoBean loginInfoBean;

    public QQLoginer(Context context) {
        // QQAuth holds the session state that login, logout, getIsLogin and getUserInfo check,
        // while Tencent runs the actual login call.
        mQQAuth = QQAuth.createInstance(APP_ID, context.getApplicationContext());
        mTencent = Tencent.createInstance(APP_ID, context);
        this.context = context;
        loginInfoBean = new ThirdLoginInfoBean();
    }

    /**
     * qq登录，结果通过 loginHandler 回传
     *
     */
    public void login(final Handler loginHandler ) {
        // A still-valid session is logged out first, so the check below passes and a fresh
        // authorization runs.
        if (mQQAuth != null && mQQAuth.isSessionValid()) {
            mQQAuth.logout((Activity) context);

        }
        // If either SDK object is missing, or the session is still valid after logout, the else
        // branch shows a toast and no Handler message is sent.
        if (mQQAuth != null && mTencent != null && !mQQAuth.isSessionValid()) {
            IUiListener loginListener = new IUiListener() {
                @Override
                public void onError(UiError uiError) {
                    ToastTool.showToast(uiError.errorDetail);
                    loginHandler.sendEmptyMessage(QQ_FAILED);
                }

                @Override
                public void onComplete(Object o) {
                    // 登录成功后保存 openid
                    try {
                        // getString throws JSONException when openid is absent; the catch then
                        // reports QQ_FAILED.
                        String openId = ((JSONObject)o).getString("openid");
                        if (openId == null || openId.length() == 0) {
                            loginHandler.sendEmptyMessage(QQ_FAILED);
                        } else {
                            loginInfoBean.setOpenId(openId);
                            Message msg = loginHandler.obtainMessage();
                            msg.what = QQ_SUC;
                            msg.obj = loginInfoBean;
                            loginHandler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        loginHandler.sendEmptyMessage(QQ_FAILED);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                    // Cancel only shows a toast, and loginHandler gets no message in this case.
                    Toast.makeText(context, "取消登录", Toast.LENGTH_SHORT).show();
                }
            };
            // One login flow, started through Tencent with scope "all".
            mTencent.login((Activity) context, "all", loginListener);
        } else {
            Toast.makeText(context, "qq登录初始化失败,请选择其他方式...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * qq注销
     *
     */
    public void logout() {
        if (mQQAuth != null && mQQAuth.isSessionValid()) {
            mQQAuth.logout((Activity) context);
        }
    }

    /**
     * 判断是否登录
     *
     * @return
     */
    public boolean getIsLogin() {
        // Returns false when QQAuth could not be created; otherwise it returns the SDK's own
        // session state.
        if (mQQAuth != null) {
            return mQQAuth.isSessionValid();
        } else {
            return false;
        }
    }
    /**
     * qq获取用户信息
     */
    public void getUserInfo(final Handler userInfoHandler) {
        UserInfo userInfo = new UserInfo(context, mQQAuth.getQQToken());
        // Returns without sending any Handler message when there is no valid session, so call this
        // only after login has reported QQ_SUC.
        if (mQQAuth == null || !mQQAuth.isSessionValid()) {
            return;
        }
        IUiListener listener = new IUiListener() {
            @Override
            public void onError(UiError e) {
                userInfoHandler.sendEmptyMessage(QQ_FAILED);
            }

            @Override
            public void onComplete(Object response) {
                Log.d(TAG, "getUserInfo-->onComplete:" + response);
                JSONObject obj = (JSONObject) response;
                try {
                    // getString throws if any of the three keys is missing, and the catch below
                    // turns that into QQ_FAILED. All three fields must be present for QQ_SUC, and
                    // each is trimmed before it is stored.
                    String logo = obj.getString("figureurl_qq_2").trim();// 用户头像的url，100*100 尺寸
                    String nickName = obj.getString("nickname").trim();//用户昵称
                    String sex = obj.getString("gender").trim();// 性别。
                    if(logo == null || logo.length() == 0) {
                        loginInfoBean.setHeadimgurl("");
                    }else {
                        loginInfoBean.setHeadimgurl(logo);
                    }
                    if(nickName == null || nickName.length() == 0) {
                        loginInfoBean.setNickName("");
                    }else {
                        loginInfoBean.setNickName(nickName);
                    }
                    if(sex == null || sex.length() == 0) {
                        loginInfoBean.setSex("");
                    }else {
                        loginInfoBean.setSex(sex);
                    }
                    // Sends the same bean that login filled, so obj now holds the openid together
                    // with the profile fields.
                    Message msg = userInfoHandler.obtainMessage();
                    msg.what = QQ_SUC;
                    msg.obj = loginInfoBean;
                    userInfoHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    userInfoHandler.sendEmptyMessage(QQ_FAILED);
                }
            }

            @Override
            public void onCancel() {
            }

        };
        userInfo.getUserInfo(listener);
    }


    public ThirdLoginInfoBean getLoginInfoBean() {
        return loginInfoBean;
    }
}
