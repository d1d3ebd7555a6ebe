/*
 * Shows whether the phone, wx, qq and sina accounts are bound and lets the user bind or unbind
 * each one. The state arrives as a boolean array in the launching intent, is kept in isBinds and
 * is handed back to the caller in finish. Tapping a bound row opens a confirm dialog that calls
 * the presenter's unbindAccount. Tapping an unbound row starts the presenter's login for that
 * service, or BindPhoneActivity for the phone. Results come back through onActivityResult and
 * through a local broadcast that carries the wx login code.
 */
package com.dalvetia.p3.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dalvetia.p3.R;
import com.dalvetia.p3.base.BaseActivity;
import com.dalvetia.p3.presenters.BindAccountPresenter;
import com.dalvetia.p3.tool.DialogCreater;
import com.dalvetia.p3.tool.ToastTool;
import com.dalvetia.p3.ui.interfaces.IBindAccountView;

public class BindAccountActivity extends BaseActivity implements
        IBindAccountView {

    private BindAccountPresenter presenter;
    private Dialog dialog;
    /**
     * Bind flags with index 0 for phone, 1 for wx, 2 for qq and 3 for sina. Each setter writes its
     * slot, so finish returns the current state.
     */
    private boolean[] isBinds;
    private static final String BIND_ARRAY = "bind_array";
    private static final String IS_BIND = "isBind";
    /**
     * REQUEST_CODE tags the BindPhoneActivity launch, and setResultForMe sets RESULT_CODE, so
     * onActivityResult can recognise a successful phone bind by the pair.
     */
    private static  final int REQUEST_CODE = 0x10;
    private static  final int RESULT_CODE = 0x11;

    /**
     * Receives the local broadcast with action com.tent.mm.login. A non-empty code extra goes to
     * the presenter to fetch user info; a missing or empty code shows an error toast.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code");
            if (code != null && code.length() != 0) {
                presenter.loginWithWxForInfo(code);
            } else {
                ToastTool.showToast("获取用户信息失败");
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewWithTitleBar(R.layout.activity_bin_count);
        mTitleBar.setTBTitle(R.string.account_bind);
        findViewById(R.id.bindaccount_phone_relative).setOnClickListener(this);
        findViewById(R.id.bindaccount_wx_relative).setOnClickListener(this);
        findViewById(R.id.bindaccount_qq_relative).setOnClickListener(this);
        findViewById(R.id.bindaccount_sina_relative).setOnClickListener(this);
        // Needs an array of at least four entries under BIND_ARRAY, as intentToMeWithInfo
        // supplies. Without extras, getExtras returns null and this call throws.
        isBinds = getBooleanArray();
        setPhoneIsBind(isBinds[0]);
        setWxIsBind(isBinds[1]);
        setQQIsBind(isBinds[2]);
        setSinaBind(isBinds[3]);
        presenter = new BindAccountPresenter(this);
        // Registered only after the presenter exists, so onReceive can use it; onDestroy
        // unregisters it.
        registerWXLoginBroad();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A bound row asks to unbind with type -1 for phone, 2 for wx, 3 for qq and 4 for sina. An
        // unbound row starts binding instead.
        switch (v.getId()) {
            case R.id.bindaccount_phone_relative:
                if (isBinds[0]) {
                    showUnbind(-1);
                } else {
                    goToBindPhone();
                }
                break;
            case R.id.bindaccount_wx_relative:
                if (isBinds[1]) {
                    showUnbind(2);
                } else {
                    presenter.loginWithWechat(this);
                }
                break;
            case R.id.bindaccount_qq_relative:
                if (isBinds[2]) {
                    showUnbind(3);
                } else {
                    presenter.loginWithQQ(this);
                }
                break;
            case R.id.bindaccount_sina_relative:
                if (isBinds[3]) {
                    showUnbind(4);
                } else {
                    presenter.loginWithSina(this);
                }
                break;

        }
    }

    @Override
    public void setPhoneIsBind(boolean isBind) {
        setBindState(isBind, R.id.bindaccount_phone_tv);
        ((ImageView) findViewById(R.id.phone_img))
                .setImageResource(isBind ? R.drawable.phone_bind
                        : R.drawable.phone_unbind);
        isBinds[0] = isBind;
    }

    @Override
    public void setWxIsBind(boolean isBind) {
        setBindState(isBind, R.id.bindaccount_wx_tv);
        ((ImageView) findViewById(R.id.wx_img))
                .setImageResource(isBind ? R.drawable.wx_bind
                        : R.drawable.wx_unbind);
        isBinds[1] = isBind;
    }

    @Override
    public void setQQIsBind(boolean isBind) {
        setBindState(isBind, R.id.bindaccount_qq_tv);
        ((ImageView) findViewById(R.id.qq_img))
                .setImageResource(isBind ? R.drawable.qq_bind
                        : R.drawable.qq_unbind);
        isBinds[2] = isBind;
    }

    @Override
    public void setSinaBind(boolean isBind) {
        setBindState(isBind, R.id.bindaccount_sina_tv);
        ((ImageView) findViewById(R.id.sina_img))
                .setImageResource(isBind ? R.drawable.sina_bind
                        : R.drawable.sina_unbind);
        isBinds[3] = isBind;
    }

    @Override
    public void finish() {
        // Hands the current isBinds to PersonDetailActivity.setResultForMe before finish delivers
        // the result, so the caller receives the state as it is when this screen closes.
        PersonDetailActivity.setResultForMe(this, isBinds);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        Log.e("devtag", "onDestroy");
    }

    private void setBindState(boolean isBind, int textId) {
        getTextById(textId).setText(isBind ? R.string.bind : R.string.unbind);
        getTextById(textId)
                .setTextColor(
                        getResources()
                                .getColor(
                                        isBind ? R.color.bind_account
                                                : R.color.unbind_account));
    }

    /**
     * The context must be an Activity, because the launch casts it in order to call
     * startActivityForResult.
     */
    public static void intentToMeWithInfo(Context context, boolean[] isBinds, int requestCode) {
        Intent intent = new Intent(context, BindAccountActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBooleanArray(BIND_ARRAY, isBinds);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private boolean[] getBooleanArray() {
        return getIntent().getExtras().getBooleanArray(BIND_ARRAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When BindPhoneActivity finishes through setResultForMe, it returns RESULT_CODE for
        // REQUEST_CODE, and the phone is marked bound. Any other result goes to the presenter's
        // sinaOnResult once a presenter exists.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            setPhoneIsBind(true);
        } else {
            if (presenter != null) {
                presenter.sinaOnResult(requestCode, resultCode, data);
            }
            Log.e("devtag................", "运行程序!!!!!!!!!!!!!!!");
        }
    }

    private void registerWXLoginBroad() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tent.mm.login");
        localBroadcastManager.registerReceiver(mBroadcastReceiver,
                intentFilter);
    }

    /**
     * Sets only the flag that finish reports; the row's text and icon are left as they were.
     */
    @Override
    public void setBindState(int index) {
        isBinds[index] = true;
    }

    /**
     * utype -1 selects the change-number wording and any other value the unbind wording. The same
     * utype reaches unbindAccount through the positive button. The dialog is kept in the field so
     * that dismissDialog can close it.
     */
    private void showUnbind(final int utype) {
        String message;
        String positiveStr;
        String nevigativeStr;
        if (utype == -1) {
            message = "确定要更换手机号码？";
            positiveStr = "更换";
            nevigativeStr = "不更换";
        } else {
            message = "确定要解绑吗？";
            positiveStr = "解绑";
            nevigativeStr = "不解绑";
        }

        dialog = DialogCreater.getInstance().creatDialog(this, "", message,
                positiveStr, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.unbindAccount(utype);
                    }
                }, nevigativeStr, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void dismissDialog() {
        dialog.dismiss();
    }

    @Override
    public void goToBindPhone() {
        String title;
        // The title tells BindPhoneActivity whether an already bound number is being changed or a
        // number is being bound for the first time.
        if(isBinds[0]){
            title = "更换账号";
        } else {
            title = "绑定账号";
        }
        BindPhoneActivity.intentToMeWithInfo(this, title, REQUEST_CODE);
    }

    /**
     * BindPhoneActivity calls this on success. It sets RESULT_CODE with the IS_BIND extra on that
     * activity, and that activity's finish delivers it to this screen's onActivityResult.
     */
    public static void setResultForMe(Activity context, boolean isBind){
        Intent intent = new Intent(context,BindAccountActivity.class);
        intent.putExtra(IS_BIND,isBind);
        context.setResult(RESULT_CODE,intent);
    }
}
