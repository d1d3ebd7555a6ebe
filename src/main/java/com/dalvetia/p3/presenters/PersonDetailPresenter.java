/*
 * Fills the person-detail view from a `UserInfoBean`. It also loads which login types are bound
 * into a four-slot flag array, uploads a base64 avatar and then sets its returned URL, and changes
 * one profile field at a time by type code. `postUserInfo` broadcasts an updated user with the
 * action and extra key that `MeFragmentPresenter`'s receiver listens for.
 */
package com.dalvetia.p3.presenters;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.dalvetia.p3.bean.BindCountBean;
import com.dalvetia.p3.bean.UserInfoBean;
import com.dalvetia.p3.net.callback.ArrCallBack;
import com.dalvetia.p3.net.callback.SimpleCallBack;
import com.dalvetia.p3.net.data.ApiImpl;
import com.dalvetia.p3.persist.MyKeys;
import com.dalvetia.p3.tool.InfoTool;
import com.dalvetia.p3.tool.ToastTool;
import com.dalvetia.p3.ui.interfaces.IPersonDetailView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonDetailPresenter extends BasePresenter {

    /**
     * Type codes for `modifyInfo`, which picks both the request field and the view setter from
     * them.
     */
    public static final int SEX = 1;
    public static final int BIRTH = 2;
    public static final int NICK_NAME = 3;
    private static final String TAG = PersonDetailPresenter.class.getSimpleName();

    private IPersonDetailView view;

    /**
     * Slots 0 to 3 stand for phone, WeChat, QQ and Sina. The array is null until `getBindList`
     * succeeds.
     */
    private boolean[] isBinds;

    public PersonDetailPresenter(IPersonDetailView view) {
        this.view = view;
    }

    /**
     * A null user closes the view. The login account is first set from the nickname and then
     * overwritten by the mobile number when one exists, so the mobile number takes priority.
     */
    public void initPersonDetailView(UserInfoBean user) {
        if (user == null) {
            ToastTool.showToast("获取用户信息失败");
            view.finish();
        } else {
            if (isStringNotEmpty(user.getNickname())) {
                view.setNickName(user.getNickname().trim());
                view.setLoginAcount(user.getNickname().trim());
            }

            if (isStringNotEmpty(user.getSex())) {
                view.setSex(user.getSex());
            }

            if (isStringNotEmpty(user.getBirthday())) {
                view.setBirthDay(user.getBirthday().trim());
            }
            // check the mobile if it'is null
            if (isStringNotEmpty(user.getMobile())) {
                view.setLoginAcount(user.getMobile().trim());
            }

            if (isStringNotEmpty(user.getLogo())) {
                view.setHeadPic(user.getLogo());
            }
        }
    }

    public void getBindList() {
        ApiImpl.getInstance().thirdUserBindList(TAG, null, new ArrCallBack<BindCountBean>() {
            @Override
            public void onDataSuc(List<BindCountBean> t) {

                // A new array is built on each call, so a type missing from the list stays false.
                // A type counts as bound only when its uid is non-empty. For example, WeChat with
                // uid "a" and QQ with uid "" give [false, true, false, false]. An unknown utype
                // shows a toast, but the other entries are still applied. With duplicate types,
                // the last entry wins.
                isBinds = new boolean[4];

                for (BindCountBean bind : t) {
                    int index = -1;
                    switch (bind.getUtype()) {
                        case MyKeys.PHONE_UTYPE:
                            index = 0;
                            break;
                        case MyKeys.WX_UTYPE:
                            index = 1;
                            break;
                        case MyKeys.QQ_UTYPE:
                            index = 2;
                            break;
                        case MyKeys.SINA_UTYPE:
                            index = 3;
                            break;
                    }
                    if (index != -1) {
                        isBinds[index] = bind.getUid() != null && bind.getUid().length() != 0;
                    } else {
                        ToastTool.showToast("获取绑定列表的UTYPE异常");
                    }
                }
                view.setBindCount(isBinds);
            }
        });
    }

    /**
     * Returns null if the bind list has not loaded yet.
     */
    public boolean[] getIsBind() {
        return isBinds;
    }

    /**
     * Two steps: the upload response's `content` field holds the new avatar URL, which is then set
     * through `modifyPic`. If that JSON cannot be parsed, the error is only printed and the avatar
     * is not changed.
     */
    public void uploadAndModifyPic(String b64Pic) {
        Map<String, String> uploadHeardMap = new HashMap<>();
        uploadHeardMap.put("filePath", b64Pic);

        ApiImpl.getInstance().uploadlogo(TAG, uploadHeardMap, new SimpleCallBack() {

            @Override
            public void onDataSuc(String result) {

                try {
                    JSONObject json = new JSONObject(result);
                    String url = json.getString("content");
                    modifyPic(url);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * The view shows the new URL only after the server confirms the change.
     */
    public void modifyPic(final String newUrl) {

        Map<String, String> modifyHeardMap = new HashMap<>();
        modifyHeardMap.put("url", newUrl);

        ApiImpl.getInstance().modifylogo(TAG, modifyHeardMap, new SimpleCallBack() {

            @Override
            public void onDataSuc(String obj) {
                ToastTool.showToast("头像上传成功！");
                view.setHeadPic(newUrl);
            }

        });
    }

    /**
     * For `SEX`, the display text is turned into an index by `InfoTool.getSexIndex` for the
     * request, while the view gets the original text back. An unknown type sends an empty map, and
     * its success branch changes nothing.
     */
    public void modifyInfo(final int type, final String content) {
        Map<String, String> modifyInfoMap = new HashMap<>();
        switch (type) {
            case SEX:
                modifyInfoMap.put("sex", new InfoTool().getSexIndex(content) + "");
                break;
            case BIRTH:
                modifyInfoMap.put("birthday", content);
                break;
            case NICK_NAME:
                modifyInfoMap.put("nickname", content);
                break;

        }

        ApiImpl.getInstance().modifyUserInfo(TAG, modifyInfoMap, new SimpleCallBack() {
            @Override
            public void onDataSuc(String obj) {
                switch (type) {
                    case SEX:
                        view.setSex(content);
                        break;
                    case BIRTH:
                        view.setBirthDay(content);
                        break;
                    case NICK_NAME:
                        view.setNickName(content);
                        break;
                }
            }
        });
    }

    /**
     * Sends the user as the serializable `user_info` extra on action `user_info_action` through
     * the local broadcast manager, which matches `MeFragmentPresenter`'s receiver.
     */
    public void postUserInfo(UserInfoBean u){
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(view.getContext());
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_info", u);
        intent.putExtras(bundle);
        intent.setAction("user_info_action");
        localBroadcastManager.sendBroadcast(intent);
    }

}
