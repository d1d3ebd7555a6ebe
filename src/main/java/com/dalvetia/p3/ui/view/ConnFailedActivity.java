/*
 * Shows the screen reached after a device connection fails, with two actions: a help link opens
 * the help page with a fixed title and address, and the next-step button returns to the
 * device-connection screen to try again.
 */
package com.dalvetia.p3.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvetia.p3.R;
import com.dalvetia.p3.base.BaseActivity;

/**
 * 连接失败，下一步按钮按下  返回连接设备wifi页面
 *  用户帮助按下
 */

public class ConnFailedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewWithTitleBar(R.layout.activity_conn_failed, true);
        mTitleBar.setDeviderVisible(false);
        // The activity is the click listener for both views; onClick tells them apart by view id.
        findViewById(R.id.connfailed_next_step_btn).setOnClickListener(this);
        findViewById(R.id.connfailed_help_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.connfailed_help_tv:
                HelpActivity.intentToMeWithIinfo(this, "用户帮助", "http://www.vendor.example/phone/help/h1.html");
                break;
            case R.id.connfailed_next_step_btn:
                reconn();
                break;
        }
    }


    private void reconn() {
        Intent intent = new Intent(this, ConnDeviceActivity.class);
        // With CLEAR_TOP, if ConnDeviceActivity is already in the back stack, the activities above
        // it are finished, so this screen does not pile up on repeated retries.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
