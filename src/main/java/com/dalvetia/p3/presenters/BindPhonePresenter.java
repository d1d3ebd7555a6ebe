/*
 * Binds a phone number to the current third-party account in two steps. getCode asks the server to
 * send a verification code to a valid number. bindPhone then sends the number, the code and the
 * SHA-1 encoded password once all three pass VerifyTool. When a check fails, no request is sent,
 * and results reach the screen through IBindPhoneView.
 */
package com.dalvetia.p3.presenters;

import com.dalvetia.p3.R;
import com.dalvetia.p3.bean.RegisterBean;
import com.dalvetia.p3.net.callback.ObjCallBack;
import com.dalvetia.p3.net.callback.SimpleCallBack;
import com.dalvetia.p3.net.data.ApiImpl;
import com.dalvetia.p3.persist.MyKeys;
import com.dalvetia.p3.tool.SHA1Util;
import com.dalvetia.p3.tool.ToastTool;
import com.dalvetia.p3.tool.VerifyTool;
import com.dalvetia.p3.ui.interfaces.IBindPhoneView;

import java.util.HashMap;
import java.util.Map;

/**
 * Describle : 绑定手机业务逻辑层
 */
public class BindPhonePresenter extends BasePresenter{

    private static final String TAG = BindPhonePresenter.class.getSimpleName();
    private IBindPhoneView bindPhoneView;
    private VerifyTool verifyTool;

    public BindPhonePresenter(IBindPhoneView bindPhoneView) {
        this.bindPhoneView = bindPhoneView;
        verifyTool = new VerifyTool();
    }

    /**
     * 获取验证码
     * @param phone 手机号码
     */
    public void getCode(final String phone) {
        // isPhoneWrong returning false means the number passed validation.
        if (!verifyTool.isPhoneWrong(phone)) {
            // Focus moves to the code field before the request returns.
            bindPhoneView.codeEditRequestFocus();
            Map<String,String> getCodeMap = new HashMap<>();
            getCodeMap.put(MyKeys.MOBILE,phone);
        ApiImpl.getInstance().getCode(TAG, getCodeMap, new SimpleCallBack() {
            @Override
            public void onDataSuc(String dataStr) {
                // Only an exact match with SUC_OBJ counts as success, and only then does the
                // countdown start.
                if (dataStr.equals(MyKeys.SUC_OBJ)){
                    ToastTool.showToast(R.string.code_send_successfully);
                    bindPhoneView.CountDown();
                }else {
                    ToastTool.showToast(R.string.code_send_failed);
                }
            }
        });
        }
    }

    /**
     * 绑定手机号
     * @param phone 手机号码
     * @param code 验证码
     * @param psw 密码
     */
    public void bindPhone(String phone,String code,String psw){
        // The checks short-circuit left to right, so a bad phone number stops the code and
        // password checks.
        if (!verifyTool.isPhoneWrong(phone) && !verifyTool.isCodeWrong(code) && !verifyTool.isPswWrong(psw)) {

        Map<String,String> bindMap = new HashMap<>();
        bindMap.put(MyKeys.MOBILE,phone);
        // The server receives the SHA-1 digest of the password, not the text typed by the user.
        bindMap.put(MyKeys.PASSWORD, SHA1Util.encode(psw));
        bindMap.put(MyKeys.MOBILE_CODE,code);
        ApiImpl.getInstance().thirdUserBindMobile(TAG, bindMap,new ObjCallBack<RegisterBean>() {
            @Override
            public void onDataSuc(RegisterBean dataBean) {
                bindPhoneView.onBindSuc();
            }
        });
    }
    }

}
