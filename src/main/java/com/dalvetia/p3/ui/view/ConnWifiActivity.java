/*
 * Collects the Wi-Fi network name and password that the device should join, then hands them to the
 * connecting screen. ConnWifiPresenter supplies previously saved values when the screen opens and
 * stores the new pair when the user moves on, while this activity only reads and writes its text
 * fields and checks that neither is blank.
 */
package com.dalvetia.p3.ui.view;

import android.os.Bundle;
import android.view.View;

import com.dalvetia.p3.R;
import com.dalvetia.p3.base.BaseActivity;
import com.dalvetia.p3.presenters.ConnWifiPresenter;
import com.dalvetia.p3.tool.ToastTool;
import com.dalvetia.p3.ui.interfaces.IConnWifiView;

public class ConnWifiActivity extends BaseActivity implements IConnWifiView {
    private ConnWifiPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewWithTitleBar(R.layout.activity_conn_wifi, true);
        mTitleBar.setDeviderVisible(false);
        findViewById(R.id.connwifi_clear_img).setOnClickListener(this);
        findViewById(R.id.connwifi_next_step_btn).setOnClickListener(this);
        presenter = new ConnWifiPresenter(this);
        // The fields are prefilled from the presenter, so a returning user sees the last network
        // name and password entered.
        setSSID(presenter.getSSID());
        setSSIDPsw(presenter.getSSIDPsw());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.connwifi_clear_img:
                clearPsw();
                break;
            case R.id.connwifi_next_step_btn:
                nextStep();
                break;
        }
    }

    @Override
    public String getSSID() {
        return getTextById(R.id.connwifi_ssid_edit).getText().toString().trim();
    }

    @Override
    public String getPsw() {
        return getEditText(R.id.connwifi_psw_edit);
    }

    @Override
    public void nextStep() {
        String ssid = getSSID();
        // The name is already trimmed by getSSID, so a value of only spaces counts as empty and
        // stops here with a toast.
        if (ssid == null || ssid.trim().equals("")) {
            ToastTool.showToast(R.string.please_input_ssid);
            return;
        }
        String ssid_psw = getPsw();
        // The password itself is passed on untrimmed; it is trimmed only to reject one made of
        // spaces.
        if (ssid_psw == null || ssid_psw.trim().equals("")) {
            ToastTool.showToast(R.string.please_input_ssid_psw);
            return;
        }
        // The connecting screen is started before the pair is saved; both happen only after both
        // checks pass.
        ConnectingActivity.intentToMe(this, ssid, ssid_psw);
        presenter.saveSSID(ssid, ssid_psw);
    }

    @Override
    public void clearPsw() {
        getEditById(R.id.connwifi_psw_edit).setText("");
    }

    @Override
    public void setSSID(String ssid) {
        getTextById(R.id.connwifi_ssid_edit).setText(ssid);
    }

    @Override
    public void setSSIDPsw(String ssidPsw) {
        getEditById(R.id.connwifi_psw_edit).setText(ssidPsw);
        // This moves the cursor to the end of a prefilled password so typing appends to it; an
        // empty or null value skips this step.
        if(ssidPsw!=null&&ssidPsw.length()!=0) {
            getEditById(R.id.connwifi_psw_edit).setSelection(ssidPsw.length());
        }
    }
}
