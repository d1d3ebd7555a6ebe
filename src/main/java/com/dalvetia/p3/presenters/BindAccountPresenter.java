/*
 * Binds and unbinds third-party accounts (WeChat, QQ, Sina) for the current user. A login method
 * records utype, then the platform loginer reports to loginHandler, which on success requests the
 * profile. The profile reaches userInfoHandler, which builds the bind request for ApiImpl, and
 * loginCallBack then updates the view. The utype field tells these later handlers which loginer
 * and which view flag to use, so it is set before each flow starts, and a new login started in the
 * meantime overwrites it.
 */
package com.dalvetia.p3.presenters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dalvetia.p3.R;
import com.dalvetia.p3.bean.LoginBean;
import com.dalvetia.p3.bean.ThirdLoginInfoBean;
import com.dalvetia.p3.net.callback.ObjCallBack;
import com.dalvetia.p3.net.callback.SimpleCallBack;
import com.dalvetia.p3.net.data.ApiImpl;
import com.dalvetia.p3.persist.MyKeys;
import com.dalvetia.p3.tool.MD5Utils;
import com.dalvetia.p3.tool.ToastTool;
import com.dalvetia.p3.ui.interfaces.IBindAccountView;
import com.dalvetia.p3.wxapi.QQLoginer;
import com.dalvetia.p3.wxapi.SinaLoginer;
import com.dalvetia.p3.wxapi.WXLoginer;

import java.util.HashMap;
import java.util.Map;

public class BindAccountPresenter extends BasePresenter {
    private static final String TAG = BindAccountPresenter.class.getSimpleName();
    private IBindAccountView bindAccountView;
    private SinaLoginer sinaLoginer;
    private QQLoginer qqLoginer;
    private WXLoginer wxLoginer;
    /**
     * Type code of the login in progress; the loginWith methods set it, and loginCallBack and
     * userInfoHandler read it.
     */
    private int utype;

    public BindAccountPresenter(IBindAccountView bindAccountView) {
        this.bindAccountView = bindAccountView;
        sinaLoginer = new SinaLoginer(bindAccountView.getContext());
        qqLoginer = new QQLoginer(bindAccountView.getContext());
        wxLoginer = new WXLoginer(bindAccountView.getContext());
    }

    /**
     * 微信登录
     */
    public void loginWithWechat(Context ctx) {
        utype = MyKeys.WX_UTYPE;
        wxLoginer.Login();//向微信发送授权请求，如果授权成功，将跳转到微信回调页面，拿到code，再通过loginWithWxForInfo(String code)登录
    }

    /**
     * 微信登陆获取wxBean
     */
    public void loginWithWxForInfo(String code) {
        // Second WeChat step, which passes its result to loginHandler; utype must still hold
        // WX_UTYPE from loginWithWechat.
        wxLoginer.getTokenAndOpenId(loginHandler, code);
    }

    /**
     * 新浪授权登录
     */
    public void loginWithSina(Context ctx) {
        // Set before starting login because the handlers read it once the SDK answers.
        utype = MyKeys.SINA_UTYPE;
        sinaLoginer.login(loginHandler);
    }

    /**
     * 腾讯qq授权登录
     */
    public void loginWithQQ(Context ctx) {
        utype = MyKeys.QQ_UTYPE;
        qqLoginer.login(loginHandler);
    }

    /**
     * 第三方解绑
     */
    public void unbindAccount(final int utype) {
        // A phone account is not unbound over the network; the view moves to the bind-phone screen
        // instead.
        if (utype == MyKeys.PHONE_UTYPE) {
            bindAccountView.goToBindPhone();
            bindAccountView.dismissDialog();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put(MyKeys.UTYPE, "" + utype);
            ApiImpl.getInstance().thirdUserUnBind(TAG, map, new SimpleCallBack() {
                @Override
                public void onDataSuc(String dataStr) {
                    ToastTool.showToast("解绑成功");
                    // Switches on the parameter, which shadows the field, so the cleared flag
                    // matches the account that was unbound.
                    switch (utype) {
                        case MyKeys.WX_UTYPE://2
                            bindAccountView.setWxIsBind(false);
                            break;
                        case MyKeys.QQ_UTYPE://3
                            bindAccountView.setQQIsBind(false);
                            break;
                        case MyKeys.SINA_UTYPE://4
                            bindAccountView.setSinaBind(false);
                            break;
                    }
                    bindAccountView.dismissDialog();

                }
            });
        }

    }

    /**
     * Runs after the server accepts the bind; only the flag for the current utype is set, and any
     * other value leaves the view unchanged.
     */
    private ObjCallBack<LoginBean> loginCallBack = new ObjCallBack<LoginBean>() {
        @Override
        public void onDataSuc(LoginBean loginBean) {
            ToastTool.showToast(R.string.login_successfully);
            //更新UI
            switch (utype) {
                case MyKeys.WX_UTYPE:
                    bindAccountView.setWxIsBind(true);
                    break;
                case MyKeys.QQ_UTYPE:
                    bindAccountView.setQQIsBind(true);
                    break;
                case MyKeys.SINA_UTYPE:
                    bindAccountView.setSinaBind(true);
                    break;
            }
        }
    };

    private Handler userInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WXLoginer.WX_FAILED:
                case QQLoginer.QQ_FAILED:
                case SinaLoginer.SINA_FAILED:
                    ToastTool.showToast("获取用户信息失败");
                    break;
                // Any message other than the three failure codes is treated as success, and the
                // profile is read from the loginer that utype selects.
                default:
                    ThirdLoginInfoBean bean = null;
                    switch (utype) {
                        case MyKeys.WX_UTYPE:
                            bean = wxLoginer.getLoginInfoBean();
                            break;
                        case MyKeys.QQ_UTYPE:
                            bean = qqLoginer.getLoginInfoBean();
                            break;
                        case MyKeys.SINA_UTYPE:
                            bean = sinaLoginer.getLoginInfoBean();
                            break;

                    }
                    // The bean is null when utype matches none of the three cases or when the
                    // chosen loginer holds no profile.
                    if (bean == null) {
                        ToastTool.showToast("无法获取用户信息...");
                    } else {
                        Map<String, String> map = new HashMap<>();
                        //第三方登录成功，取得用户信息
                        String key = bean.getOpenId().substring(0, 4);
                        String eid = MD5Utils.md5(bean.getOpenId() + key);
                        map.put(MyKeys.UTYPE, "" + utype);
                        map.put(MyKeys.UID, bean.getOpenId());
                        map.put(MyKeys.EID, eid);
                        map.put(MyKeys.LOGO, bean.getHeadimgurl());
                        map.put(MyKeys.NICKNAME, bean.getNickName());
                        ApiImpl.getInstance().thirdUserBind(TAG, map, loginCallBack);
                    }
                    break;
            }
        }

    };

    /**
     * First stage of the flow: a success code triggers the profile request, whose answer goes to
     * userInfoHandler.
     */
    private Handler loginHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case WXLoginer.WX_FAILED:
                case QQLoginer.QQ_FAILED:
                case SinaLoginer.SINA_FAILED:
                    ToastTool.showToast("绑定失败，请重新绑定");
                    break;
                case WXLoginer.WX_SUC:
                    //微信登陆成功
                    wxLoginer.getUserInfo(userInfoHandler);
                    break;
                case QQLoginer.QQ_SUC:
                    qqLoginer.getUserInfo(userInfoHandler);
                    break;
                case SinaLoginer.SINA_SUC:
                    sinaLoginer.getUserInfo(userInfoHandler);
                    break;

            }

        }

    };

    /**
     * Passes an activity result's request code, result code and intent on to sinaLoginer.
     */
    public void sinaOnResult(int requestCode, int resultCode, Intent data) {
        if (sinaLoginer != null) {
            sinaLoginer.onResult(requestCode, resultCode, data);
        }

    }

}
