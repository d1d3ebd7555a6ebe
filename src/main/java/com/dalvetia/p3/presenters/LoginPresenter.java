/*
 * Runs phone-and-password login and third-party login through WeChat, QQ and Sina, and on success
 * stores the session token and cloud user id. Each entry point sets `utype` first; every handler
 * and callback reads it to pick the loginer and to fill the `utype` request field. A third-party
 * login moves from the loginer to `loginHandler`, which asks the backend whether the user exists.
 * The reply goes to `existCallBack`. An existing user is logged in at once; a new one has their
 * profile fetched through `userInfoHandler` before login. Both phone and third-party login end in
 * `loginCallBack`.
 */
package com.dalvetia.p3.presenters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.bradalin.cloudservice.AC;
import com.bradalin.common.ACConfiguration;
import com.bradalin.utils.PreferencesUtils;
import com.dalvetia.p3.R;
import com.dalvetia.p3.bean.LoginBean;
import com.dalvetia.p3.bean.ThirdLoginInfoBean;
import com.dalvetia.p3.net.callback.ObjCallBack;
import com.dalvetia.p3.net.callback.SimpleCallBack;
import com.dalvetia.p3.net.data.ApiImpl;
import com.dalvetia.p3.tool.LogTool;
import com.dalvetia.p3.tool.MD5Utils;
import com.dalvetia.p3.tool.SHA1Util;
import com.dalvetia.p3.tool.ToastTool;
import com.dalvetia.p3.tool.UserInfoTool;
import com.dalvetia.p3.tool.VerifyTool;
import com.dalvetia.p3.ui.interfaces.ILoginView;
import com.dalvetia.p3.wxapi.QQLoginer;
import com.dalvetia.p3.wxapi.QQSharer;
import com.dalvetia.p3.wxapi.SinaLoginer;
import com.dalvetia.p3.wxapi.WXLoginer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends BasePresenter {
    private static final String TAG = LoginPresenter.class.getSimpleName();

    /**
     * These codes are sent as the `utype` request field. `loginCallBack` also uses them: only
     * `PHONE_TYPE` marks the session as not third-party.
     */
    private static final int PHONE_TYPE = 1;
    private static final int WX_UTYPE = 2;
    private static final int QQ_UTYPE = 3;
    private static final int SINA_UTYPE = 4;
    // 登录方式UTYPE:1为手机登录，2为微信登录，3为QQ登录，4为微博登录
    private int utype;

    private VerifyTool verifyTool;
    private ILoginView loginView;

    private SinaLoginer sinaLoginer;
    private QQLoginer qqLoginer;
    private WXLoginer wxLoginer;


    /**
     * Builds all three loginers from the view's context, so the view must already be able to
     * supply a context when the presenter is created.
     */
    public LoginPresenter(ILoginView loginView) {
        this.loginView = loginView;
        verifyTool = new VerifyTool();

        sinaLoginer = new SinaLoginer(loginView.getContext());
        qqLoginer = new QQLoginer(loginView.getContext());
        wxLoginer = new WXLoginer(loginView.getContext());
    }

    /**
     * `utype` is set before the loginer starts, so the `QQ_SUC` message reaching `loginHandler` is
     * paired with the QQ type.
     */
    public void loginWithQQ(Context context) {
        utype = QQ_UTYPE;
        qqLoginer.login(loginHandler);
    }

    public void loginWithSina(Context context) {
        utype = SINA_UTYPE;
        sinaLoginer.login(loginHandler);
    }

    /**
     * No handler is passed here, so the WeChat flow stops until `loginWithWxForInfo` is called
     * with the authorization code.
     */
    public void loginWithWechat(Context context) {
        utype = WX_UTYPE;
        wxLoginer.Login();
    }

    /**
     * Relies on `utype` having been set to `WX_UTYPE` by `loginWithWechat`; the token and openid
     * result is posted to `loginHandler`.
     */
    public void loginWithWxForInfo(String code) {
        wxLoginer.getTokenAndOpenId(loginHandler, code);
    }

    /**
     * Receives profile-fetch results. The default branch catches every `what` value except the
     * three failure codes, including success. Sex is mapped to the backend coding of 1 male, 0
     * female and 2 unknown. For example, WeChat "2" becomes "0", QQ "女" becomes "0", Sina "m"
     * becomes "1", and any other value becomes "2".
     */
    private Handler userInfoHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                default:
                    // 本人逻辑得到用户信息，将获取的信息发给后台
                    ThirdLoginInfoBean loginInfoBean = null;
                    switch (utype) {
                        case WX_UTYPE:
                            loginInfoBean = wxLoginer.getLoginInfoBean();
                            // WeChat: 1 male, 2 female, 0 unknown
                            String sex = loginInfoBean.getSex();
                            if ("1".equals(sex)) {
                                loginInfoBean.setSex("1");
                            } else if ("2".equals(sex)) {
                                loginInfoBean.setSex("0");
                            } else {
                                loginInfoBean.setSex("2");
                            }
                            break;
                        case QQ_UTYPE:
                            loginInfoBean = qqLoginer.getLoginInfoBean();
                            sex = loginInfoBean.getSex();
                            if ("男".equals(sex)) {
                                loginInfoBean.setSex("1");
                            } else if ("女".equals(sex)) {
                                loginInfoBean.setSex("0");
                            } else {
                                loginInfoBean.setSex("2");
                            }
                            break;
                        case SINA_UTYPE:
                            loginInfoBean = sinaLoginer.getLoginInfoBean();
                            sex = loginInfoBean.getSex();
                            if ("m".equals(sex)) {
                                loginInfoBean.setSex("1");
                            } else if ("f".equals(sex)) {
                                loginInfoBean.setSex("0");
                            } else {
                                loginInfoBean.setSex("2");
                            }
                            break;
                    }
                    // `loginInfoBean` is still null here only when `utype` matches none of the
                    // three third-party cases, for example `PHONE_TYPE`.
                    if (loginInfoBean == null) {
                        ToastTool.showToast("无法获取用户信息...");
                        return;
                    }


                    Map<String, String> map = new HashMap<>();

                    // `eid` is the MD5 of the openId followed by its own first four characters;
                    // for openId "abcdef" that is md5("abcdefabcd"). An openId shorter than four
                    // characters makes `substring` throw.
                    String subString = loginInfoBean.getOpenId().substring(0, 4);
                    String eid = MD5Utils.md5(loginInfoBean.getOpenId() + subString);
                    map.put("utype", utype + "");
                    map.put("uid", loginInfoBean.getOpenId());
                    map.put("eid", eid);

                    map.put("logo", loginInfoBean.getHeadimgurl());
                    map.put("nickname", loginInfoBean.getNickName());
                    map.put("sex", loginInfoBean.getSex());
                    // These profile fields are always sent as empty strings on first third-party
                    // login.
                    map.put("birthday", "");
                    map.put("oldnickname", "");
                    map.put("contact", "");

                    // The reply is handled by `loginCallBack`, the same callback used for phone
                    // login.
                    ApiImpl.getInstance().thridLogin(TAG, map, loginCallBack);

                    break;
                // The failure codes from any of the three loginers end up here; case order inside
                // a Java switch does not affect matching.
                case WXLoginer.WX_FAILED:
                case QQLoginer.QQ_FAILED:
                case SinaLoginer.SINA_FAILED:
                    ToastTool.showToast("获取用户信息失败");
                    break;
            }
        }

    };

    /**
     * Parses the existence check. Code 1 means the user exists and is logged in with only `utype`,
     * `uid` and `eid`. Any other code starts a profile fetch whose result goes to
     * `userInfoHandler`. Malformed JSON or a missing `code` key only shows a toast.
     */
    private SimpleCallBack existCallBack = new SimpleCallBack() {

        @Override
        public void onDataSuc(String obj) {

            try {
                JSONObject json = new JSONObject(obj);
                int code = json.getInt("code");

                ThirdLoginInfoBean loginInfoBean = null;

                if (code == 1) {
                    // 用户已存在 直接登录
                    switch (utype) {
                        case WX_UTYPE:
                            loginInfoBean = wxLoginer.getLoginInfoBean();
                            break;
                        case QQ_UTYPE:
                            loginInfoBean = qqLoginer.getLoginInfoBean();
                            break;
                        case SINA_UTYPE:
                            loginInfoBean = sinaLoginer.getLoginInfoBean();
                            break;
                    }
                    if (loginInfoBean == null) {
                        ToastTool.showToast("无法获取用户uid...");
                        return;
                    } else {
                        Map<String, String> map = new HashMap<>();

                        // Must use the same `eid` derivation as `userInfoHandler`, because both
                        // requests go to the same third-party login endpoint.
                        String subString = loginInfoBean.getOpenId().substring(0, 4);
                        String eid = MD5Utils.md5(loginInfoBean.getOpenId() + subString);
                        map.put("utype", utype + "");
                        map.put("uid", loginInfoBean.getOpenId());
                        map.put("eid", eid);

                        ApiImpl.getInstance().thridLogin(TAG, map, loginCallBack);
                    }

                } else {
                    // 首次使用 先获取第三方用户信息再登录
                    switch (utype) {
                        case WX_UTYPE:
                            wxLoginer.getUserInfo(userInfoHandler);
                            break;
                        case QQ_UTYPE:
                            qqLoginer.getUserInfo(userInfoHandler);
                            break;
                        case SINA_UTYPE:
                            sinaLoginer.getUserInfo(userInfoHandler);
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastTool.showToast("无法检测到用户");
            }

        }

    };

    /**
     * On success, `msg.obj` carries a `ThirdLoginInfoBean`, but only its openId is used here. That
     * openId is sent as `uid` together with the current `utype` to ask the backend whether the
     * user exists.
     */
    private Handler loginHandler =new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case WXLoginer.WX_SUC:
                case QQLoginer.QQ_SUC:
                case SinaLoginer.SINA_SUC:

                    // 第三方登录成功，检查该用户是否已存在
                    ThirdLoginInfoBean thirdLoginInfo = (ThirdLoginInfoBean) msg.obj;
                    Map<String, String> thirdUserMap = new HashMap<>();
                    LogTool.d(TAG, "third uid:" + thirdLoginInfo.getOpenId());
                    thirdUserMap.put("uid", thirdLoginInfo.getOpenId());
                    thirdUserMap.put("utype", utype + "");
                    ApiImpl.getInstance().thridUserExists(TAG, thirdUserMap, existCallBack);

                    break;

                case WXLoginer.WX_FAILED:
                case QQLoginer.QQ_FAILED:
                case SinaLoginer.SINA_FAILED:
                    ToastTool.showToast("登录失败");
                    break;
            }
        }
    };



    /**
     * Shared completion path for every login type. It saves the token and acuid to the user-info
     * preferences, then sets the API token. It also stores acuid as a long and actoken under
     * `AC.context`, records whether the login was third-party, and finally notifies the view.
     */
    private ObjCallBack<LoginBean> loginCallBack = new ObjCallBack<LoginBean>() {

        @Override
        public void onDataSuc(LoginBean loginBean) {

            ToastTool.showToast(R.string.login_successfully);
            saveUserInfo(loginBean);
            ApiImpl.setApiToken(loginBean.getToken()); //set a token
            // `acuid` is trimmed and parsed as a long; a non-numeric value throws here, before the
            // view is told that login succeeded.
            PreferencesUtils.putLong(AC.context, ACConfiguration.KEY_USERID, Long.parseLong(loginBean.getAcuid().trim()));
            PreferencesUtils.putString(AC.context, ACConfiguration.KEY_TOKEN, loginBean.getActoken().trim());
            switch (utype) {
                case PHONE_TYPE:
                    UserInfoTool.setIsThird(false);
                    break;

                    default:
                        UserInfoTool.setIsThird(true);
                        break;
            }
            loginView.loginSucToNext(loginBean.getToken());
        }

    };

    /**
     * If either the phone number or the password fails validation, the method returns without a
     * request. `utype` is set only after validation passes. The password is sent as its SHA-1
     * encoding, not as plain text.
     */
    public void login(String phone, String psw) {
        // 判断账号密码格式
        if (verifyTool.isPhoneWrong(phone) || verifyTool.isPswWrong(psw)) {
            return;
        }

        utype = PHONE_TYPE;
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("account", phone);
        loginMap.put("password", SHA1Util.encode(psw));

        ApiImpl.getInstance().login(TAG, loginMap, loginCallBack);
    }


    /**
     * Writes `token` and `acuserId` synchronously with `commit`; `MorePresenter` reads these same
     * two keys from the same preferences.
     */
    private void saveUserInfo(LoginBean loginBean) {
        SharedPreferences.Editor editor = UserInfoTool.getUserInfoSP().edit();
        editor.putString("token", loginBean.getToken());
        editor.putString("acuserId", loginBean.getAcuid());
        editor.commit();


    }


    /**
     * Drops the view and verifier references after the base cleanup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        loginView = null;
        verifyTool = null;
    }

    /**
     * Activity results for the Sina login must be routed here, or the Sina login cannot finish.
     */
    public void sinaOnResult(int requestCode, int resultCode, Intent data) {
        if (sinaLoginer != null) {
            sinaLoginer.onResult(requestCode, resultCode, data);
        }
    }

    QQSharer qqSharer;

    /**
     * Forwards an activity result only when `qqSharer` has been set.
     */
    public void qqOnResutl(int requestCode, int resultCode, Intent data) {
        if (qqSharer != null) {
            qqSharer.onResult(requestCode, resultCode, data);
        }
    }
}
