/*
 * Screen for sharing a device with another user, identified by phone number or account name.
 * intentToMeWithInfo puts the device id and name into the intent, and onCreate reads them back. On
 * confirm the input must be non-empty; isMobileNO then decides how it is sent, and shareDevice
 * posts a parameter map through ApiImpl. A successful reply shows a toast and clears the input
 * box.
 */
package com.dalvetia.p3.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalvetia.p3.R;
import com.dalvetia.p3.base.BaseActivity;
import com.dalvetia.p3.net.callback.SimpleCallBack;
import com.dalvetia.p3.net.data.ApiImpl;
import com.dalvetia.p3.presenters.ShareForNickNamePresenter;
import com.dalvetia.p3.tool.LogTool;
import com.dalvetia.p3.tool.ToastTool;
import com.dalvetia.p3.ui.interfaces.IShareNickNameView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 分享给某个人的界面ShareForNickNameActivity
 *
 */
public class ShareForNickNameActivity extends BaseActivity implements IShareNickNameView {

	private static final String TAG = ShareForNickNameActivity.class.getSimpleName();
	private ShareForNickNamePresenter presenter;
	private String deviceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置内容界面
		setViewWithTitleBar(R.layout.activity_share_for_nick_name);

		mTitleBar.setTBTitle(R.string.share_for_account_or_nickname);
		findViewById(R.id.sharenickname_sure_btn).setOnClickListener(this);

		Intent intent = getIntent();
		// The extra keys "nickname" and "deviceId" must match those written by intentToMeWithInfo.
		setDeviceName(intent.getStringExtra("nickname"));

		deviceId = intent.getStringExtra("deviceId");

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.sharenickname_sure_btn:
			String account = getPhoneOrNickName();
			LogTool.d("sdfaefa", account);
			// Empty input only shows a hint toast; no request is sent.
			if (TextUtils.isEmpty(account)) {
				ToastTool.showToast(R.string.please_input_nickname_or_phone);
				break;
			}
			shareDevice(deviceId + "", account);
			break;
		}
	}

	@Override
	public void setDeviceName(String name) {
		getTextById(R.id.sharenickname_name_tv).setText(name);
	}

	@Override
	public String getPhoneOrNickName() {
		return getEditText(R.id.sharenickname_phone_edit);
	}

	public static void intentToMeWithInfo(Context context, String deviceId, String deviceName) {
		Intent intent = new Intent(context, ShareForNickNameActivity.class);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("nickname", deviceName);
		context.startActivity(intent);
	}

	private void shareDevice(String deviceId, String account) {
		boolean flag = isMobileNO(account);
		Map<String, String> map = new HashMap<String, String>();
		// A phone number goes in "mobile" with utype "2" and an account goes in "account" with
		// utype "1"; the unused field is always sent as an empty string, so every request carries
		// all four keys.
		if (flag) {
			// 是手机;
			map.put("deviceId", deviceId + "");
			map.put("mobile", account);
			map.put("account", "");
			map.put("utype", "2");
		} else {
			// 不是手机
			map.put("deviceId", deviceId + "");
			map.put("mobile", "");
			map.put("account", account);
			map.put("utype", "1");
		}
		// Only the success callback is overridden here; other outcomes are left to
		// SimpleCallBack's defaults.
		ApiImpl.getInstance().shareDevice(TAG, map, new SimpleCallBack() {
			@Override
			public void onDataSuc(String data) {
				ToastTool.showToast("分享成功");
				getEditById(R.id.sharenickname_phone_edit).setText("");
			}
		});
	}
	
	public static boolean isMobileNO(String mobiles) {
        // Matches exactly 11 digits starting with 1, e.g. "12345678901" matches, while a 10-digit
        // string or one with a "+" prefix is treated as an account.
        Pattern p = Pattern.compile("^(1\\d{2})\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

}
