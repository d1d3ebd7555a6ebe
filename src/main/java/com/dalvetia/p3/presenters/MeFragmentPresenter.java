/*
 * Shows the signed-in user's profile on an `IMeView`. Data comes either from the API or from a
 * local broadcast with action `user_info_action` and extra `user_info`, the pair that
 * `PersonDetailPresenter.postUserInfo` sends. The most recent `UserInfoBean` is kept so the detail
 * screen can be opened with it. Callers must pair `registerUserInfoReceiver` with
 * `unregisterUserInfoReceiver`.
 */
package com.dalvetia.p3.presenters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;

import com.dalvetia.p3.bean.UserInfoBean;
import com.dalvetia.p3.net.callback.ObjCallBack;
import com.dalvetia.p3.net.data.ApiImpl;
import com.dalvetia.p3.ui.interfaces.IMeView;

import java.util.Calendar;

public class MeFragmentPresenter extends BasePresenter {

    private static final String TAG = MeFragmentPresenter.class.getSimpleName();

    private IMeView meView;
    private Bitmap bitmap;
    /**
     * Null until the API call succeeds or a broadcast arrives; `goToUserInfoDetail` does nothing
     * while it is null.
     */
    private UserInfoBean userInfo;


    public MeFragmentPresenter(IMeView meView) {
        this.meView = meView;
    }

    /**
     * No request parameters are sent; the result is stored before it is rendered.
     */
    public void getUserInfo() {
        ApiImpl.getInstance().getUserInfo(TAG, null, new ObjCallBack<UserInfoBean>() {
            @Override
            public void onDataSuc(UserInfoBean userInfo) {
                MeFragmentPresenter.this.userInfo = userInfo;
                loadUserInfo(userInfo);
            }
        });
    }

    /**
     * The sex code is replaced on the bean itself, so the stored `userInfo` later passed to the
     * detail view carries the label, not the code. For example, "0" becomes "女". An unknown code
     * such as "3" is shown unchanged. An empty value becomes "未设置".
     */
    public void loadUserInfo(UserInfoBean userInfo) {
        if (isStringNotEmpty(userInfo.getLogo())) {
            meView.setHeadPic(userInfo.getLogo().trim());
        }

        if (isStringNotEmpty(userInfo.getNickname())) {
            meView.setNickName(userInfo.getNickname().trim());
        }

        if (isStringNotEmpty(userInfo.getSex())) {
            switch (userInfo.getSex().trim()) {
                case "0":
                    userInfo.setSex("女");
                    break;
                case "1":
                    userInfo.setSex("男");
                    break;
                case "2":
                    userInfo.setSex("未设置");
                    break;
            }
            meView.setSex(userInfo.getSex());
        } else {
            userInfo.setSex("未设置");
            meView.setSex("未设置");
        }
        // An empty birthday leaves the age view untouched.
        if(isStringNotEmpty(userInfo.getBirthday())) {
            String[] birStrings = userInfo.getBirthday().split("-");
            try {
                // Only the text before the first "-" is read as the birth year, so month and day
                // are ignored. A non-numeric year throws and clears the age text.
                int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.valueOf(birStrings[0]);
                meView.setAge(age + "岁");
            } catch (Exception e) {
                meView.setAge("");
            }
        }
    }

    /**
     * Replaces the stored user with the serialized `user_info` extra and re-renders it.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            userInfo = (UserInfoBean) intent.getExtras().getSerializable("user_info");
            loadUserInfo(userInfo);
        }
    };

    /**
     * Registers with the local broadcast manager, so only broadcasts sent inside this app reach
     * the receiver.
     */
    public void registerUserInfoReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(meView.getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("user_info_action");
        localBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Must use the same receiver instance that `registerUserInfoReceiver` added.
     */
    public void unregisterUserInfoReceiver() {
        LocalBroadcastManager.getInstance(meView.getContext()).unregisterReceiver(mBroadcastReceiver);
    }

    public void goToUserInfoDetail() {
        if (userInfo != null) {
            meView.goToUerInfoDetail(userInfo);
        }
    }


}
