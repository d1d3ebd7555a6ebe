/*
 * Runs the forgotten-password flow. getCode asks for a verification code for a phone number and
 * starts the view's countdown when the code is sent. resetPsw sends the account, code and encoded
 * new password. Each request goes out only after VerifyTool accepts the inputs; when a check
 * fails, nothing is sent from here.
 */
package com.dalvetia.p3.presenters;

import com.dalvetia.p3.R;
import com.dalvetia.p3.net.callback.SimpleCallBack;
import com.dalvetia.p3.net.data.ApiImpl;
import com.dalvetia.p3.persist.MyKeys;
import com.dalvetia.p3.tool.SHA1Util;
import com.dalvetia.p3.tool.ToastTool;
import com.dalvetia.p3.tool.VerifyTool;
import com.dalvetia.p3.ui.interfaces.IForgetPswView;

import java.util.HashMap;
import java.util.Map;

public class ForgetPswPresenter extends BasePresenter {

    private static final String TAG = ForgetPswPresenter.class.getSimpleName();

    private VerifyTool verifyTool;
    private IForgetPswView forgetPswView;

    public ForgetPswPresenter(IForgetPswView forgetPswView) {
        verifyTool = new VerifyTool();
        this.forgetPswView = forgetPswView;
    }

    /**
     * 获取验证码
     */
    public void getCode(String mobile) {
        // Focus moves to the code field before the request is made, so it moves even if sending
        // later fails.
        if (!verifyTool.isPhoneWrong(mobile)) {
            forgetPswView.codeEditRequestFocus();
            Map<String, String> getCodeMap = new HashMap<>();
            getCodeMap.put("mobile", mobile);
            ApiImpl.getInstance().getcodeForForgetPsw(TAG, getCodeMap, new SimpleCallBack() {
                @Override
                public void onDataSuc(String data) {
                    // Success is an exact match with MyKeys.SUC_OBJ; any other reply text shows
                    // the failure toast and starts no countdown.
                    if (data.equals(MyKeys.SUC_OBJ)) {
                        ToastTool.showToast(R.string.code_send_successfully);
                        forgetPswView.countDown();
                    } else {
                        ToastTool.showToast(R.string.code_send_failed);
                    }
                }
            });
        }
    }

    /**
     * 重置忘记的密码
     */
    public void resetPsw(String account, String code, String password) {
        // The && chain stops at the first rejected input, so later checks are skipped.
        if (!verifyTool.isPhoneWrong(account)
                && !verifyTool.isCodeWrong(code)
                && !verifyTool.isPswWrong(password)) {
            Map<String, String> resetPswMap = new HashMap<>();
            resetPswMap.put("account", account);
            // Only the output of SHA1Util.encode goes into the map, never the password as typed.
            resetPswMap.put("password", SHA1Util.encode(password));
            resetPswMap.put("code", code);
            ApiImpl.getInstance().resetpassword(TAG, resetPswMap, new SimpleCallBack() {
                @Override
                public void onDataSuc(String data) {
                    // As in getCode, only a reply equal to MyKeys.SUC_OBJ moves the view on;
                    // anything else shows the failure toast.
                    if (data.equals(MyKeys.SUC_OBJ)) {
                        ToastTool.showToast(R.string.please_login_with_newpsw);
                        forgetPswView.resetSucToNext();
                    } else {
                        ToastTool.showToast(R.string.find_psw_failed);
                    }
                }
            });
        }
    }
}
