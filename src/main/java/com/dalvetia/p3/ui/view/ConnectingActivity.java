/*
 * Shows a looping animation while ConnectingPresenter tries to join the device to the Wi-Fi
 * network passed in the intent extras. On success it switches to the success animation, waits five
 * seconds, stores the returned device id in the user preferences and opens the main screen. On
 * failure it opens the failure screen and closes itself.
 */
package com.dalvetia.p3.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetia.p3.R;
import com.dalvetia.p3.base.BaseActivity;
import com.dalvetia.p3.presenters.ConnectingPresenter;
import com.dalvetia.p3.tool.UserInfoTool;
import com.dalvetia.p3.ui.interfaces.IConnectingView;

public class ConnectingActivity extends BaseActivity implements IConnectingView {
    /**
     * These keys link intentToMe, which writes the extras, to onCreate, which reads them back.
     */
    private static final String SSID = "ssid";
    private static final String SSID_PSW = "ssid_psw";
    private ConnectingPresenter presenter;
    private ImageView anim_img;
    private TextView state_tv;
    private AnimationDrawable frameAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewWithTitleBar(R.layout.activity_connecting, true);
        mTitleBar.setDeviderVisible(false);
        anim_img = (ImageView) findViewById(R.id.connecting_anim_img);
        state_tv = (TextView) findViewById(R.id.connecting_state_tv);
        presenter = new ConnectingPresenter(this);
        // The image's background in the layout must be an AnimationDrawable, or this cast fails.
        frameAnim = (AnimationDrawable) anim_img.getBackground();
        // 开始动画
        frameAnim.start();
        Bundle bundle = getInfoBundle();
        // This expects the activity to be started through intentToMe; with no extras,
        // getInfoBundle returns nothing to read from.
        presenter.connectWifi(bundle.getString(SSID), bundle.getString(SSID_PSW));
    }

    public static void intentToMe(Context context, String ssid, String ssid_psw) {
        Intent intent = new Intent(context, ConnectingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(SSID, ssid);
        bundle.putString(SSID_PSW, ssid_psw);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private Bundle getInfoBundle() {
        return getIntent().getExtras();
    }

    /**
     * 9、正在连接,连接成功后的动画
     */
    @Override
    public void inConnSuc() {
        frameAnim.stop();
        // The running frame animation is stopped and swapped for the success animation resource,
        // which then becomes the image background.
        frameAnim = (AnimationDrawable) (getResources().getDrawable(R.anim.connect_suc));
        anim_img.setBackgroundDrawable(frameAnim);
        // 开始动画
        frameAnim.start();
    }

    @Override
    public void onConnSuce(final String deviceId) {
        getTextById(R.id.connecting_state_tv).setText(R.string.conn_wifi_suc);
        inConnSuc();
        // The delay lets the success animation play before the device id is committed and the main
        // screen opens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UserInfoTool.getUserInfoSP().edit().putString("deviceId", deviceId).commit();
                MainActivity.intentToMe(ConnectingActivity.this);
            }
        }, 5000);

    }

    @Override
    public void onConnFailed() {
        startActivity(new Intent(this, ConnFailedActivity.class));
        // Finishing here keeps Back on the failure screen from returning to a connection attempt
        // that has already ended.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter gets the destroy call so it can release whatever it holds for the
        // connection attempt.
        presenter.onDestroy();
    }

}
