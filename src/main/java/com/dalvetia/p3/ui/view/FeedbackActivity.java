/*
 * Feedback screen with two contact routes. Tapping the WeChat row copies the public account name
 * to the clipboard and then offers to open WeChat. Tapping the email row opens an email chooser
 * prefilled with user and device details. The WeChat API handle is created in onCreate and checked
 * on each WeChat tap to choose between the copy dialog and a toast.
 */
package com.dalvetia.p3.ui.view;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvetia.p3.R;
import com.dalvetia.p3.base.BaseActivity;
import com.dalvetia.p3.tool.DeviceTool;
import com.dalvetia.p3.tool.ToastTool;
import com.dalvetia.p3.tool.UserInfoTool;
import com.dalvetia.p3.ui.wedget.MyDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class FeedbackActivity extends BaseActivity {

	private static final String PUBLIC_WX_APP_ID = "YOUR_WX_APP_ID";
	private static final String PUBLIC_WX = "ExampleAccount";
	/**
	 * Set in onCreate; onClick needs it to ask whether WeChat is installed.
	 */
	private IWXAPI wxApi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setViewWithTitleBar(R.layout.activity_feedback);
		mTitleBar.setTBTitle(R.string.feedback);
		
		// Both rows send their clicks to this activity's onClick, which dispatches on view id.
		findViewById(R.id.feedback_wx_relative).setOnClickListener(this);
		findViewById(R.id.feedback_email_relative).setOnClickListener(this);	
		
		wxApi = WXAPIFactory.createWXAPI(this, PUBLIC_WX_APP_ID);
		
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
			case R.id.feedback_wx_relative:
				// Only an installed WeChat leads to the copy dialog; otherwise a toast is shown
				// and nothing is copied.
				if(wxApi.isWXAppInstalled())
					skipWeChat();		//微信已安装的情况下才进行操作
				else 
                    ToastTool.showToast("亲，你好像没有安装微信哟!");	//微信未安装的情况下弹出提示
                break;  
            case R.id.feedback_email_relative:
				skipMail();
				break;
		}
	}
	
	private void skipWeChat(){
		/*
		 * 复制公众号到剪切板
		 */
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard is written before the dialog is built, so the name stays copied even if
		// the user cancels.
		cm.setText(PUBLIC_WX);
		
		
		MyDialog.Builder builder = new MyDialog.Builder(this);
		builder.setTitle("提示 : ");
		builder.setMessage("复制微信公众账号成功，请进入微信添加关注");
		builder.setNegativeButton(new DialogInterface.OnClickListener() { 
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(new DialogInterface.OnClickListener() { 
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//跳转微信
				try {
					Intent intent = new Intent();
					// Opens WeChat's launcher activity by explicit component, and NEW_TASK starts
					// it in its own task. If it cannot be started, startActivity throws and the
					// catch shows a toast instead.
					ComponentName cmp = new ComponentName("com.tencent.mm",
							"com.tencent.mm.ui.LauncherUI");
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(cmp);
					startActivity(intent);
				} catch (Exception e) {
					ToastTool.showToast("未检测到微信,请先安装");
				}
			}
		});
		
		
		builder.create().show();
	}
	
	private void skipMail(){
		 Intent intent=new Intent(Intent.ACTION_SEND);  
		 // The message/rfc822 type limits the chooser to apps that handle email.
		 intent.setType("message/rfc822") ;  
		 intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});  
		 intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");  
		 // The body lists username (empty if none is stored), app version, phone model and OS. It
		 // ends with an empty problem line for the user to fill in.
		 intent.putExtra(Intent.EXTRA_TEXT, 
				 "用户" + ":" + UserInfoTool.getUserInfoSP().getString("username", "") + "\n"
				+ "版本" + ":" + DeviceTool.getVersionName(this) + "\n"
				+ "手机型号" + ":" + DeviceTool.getPhoneModel() + "\n"
				+ "手机系统" + ":" + DeviceTool.getPhoneOS() + "\n"
				+ "问题描述" + ":" + "\n");  
		 startActivity(Intent.createChooser(intent, "请选择"+"\t"+"E-Mail"));
	}
	
	
}
