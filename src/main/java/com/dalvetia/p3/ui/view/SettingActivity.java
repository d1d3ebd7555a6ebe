/*
 * 设置页面：四个可点击项都交给 onClick 分发，分别打开新消息、修改密码、关于我们三个界面，或弹出退出确认框。 Only when UserInfoTool.getIsThird() is
 * false does the password row get made visible. Confirming logout clears the stored user
 * preferences, marks the user as logged out and opens LoginActivity.
 */
package com.dalvetia.p3.ui.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvetia.p3.R;
import com.dalvetia.p3.base.BaseActivity;
import com.dalvetia.p3.tool.DialogCreater;
import com.dalvetia.p3.tool.UserInfoTool;

/**
 * 设置页面
 *
 */
public class SettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setViewWithTitleBar(R.layout.activity_setting);
		
		mTitleBar.setTBTitle(R.string.setting);
		
		findViewById(R.id.setting_new_msg_relative).setOnClickListener(this);
		findViewById(R.id.setting_modify_psw_relative).setOnClickListener(this);
		findViewById(R.id.setting_about_me_relative).setOnClickListener(this);
		findViewById(R.id.setting_quit_btn).setOnClickListener(this);
		
		// The row is switched to VISIBLE only here; otherwise it keeps whatever visibility the
		// layout gives it.
		if (!UserInfoTool.getIsThird()) {
			findViewById(R.id.setting_modify_psw_relative).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// BaseActivity.onClick runs first, so its own click handling still sees every view
		// registered here.
		super.onClick(v);
		switch (v.getId()) {
		// 新消息通知设置
		case R.id.setting_new_msg_relative:
			startActivity(new Intent(this, NewMsgActivity.class));
			break;
			// 修改密码
		case R.id.setting_modify_psw_relative:
			startActivity(new Intent(this, ModifyPswActivity.class));
			break;
			// 关于我们
		case R.id.setting_about_me_relative:
			startActivity(new Intent(this, AboutMeActivity.class));
			break;
			// 退出登录
		case R.id.setting_quit_btn:
			showExitDialog();
			break;

		default:
			break;
		}
	}
	
	private void showExitDialog() {
		DialogCreater.getInstance().creatDialog(this, "", "确定要退出吗？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// commit writes the cleared preferences synchronously, so they are empty before
				// the login flag changes and LoginActivity starts.
				UserInfoTool.getUserInfoSP().edit().clear().commit();
				UserInfoTool.setLogin(false);
				startActivity(new Intent(SettingActivity.this, LoginActivity.class));
				dialog.dismiss();
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
	
}
