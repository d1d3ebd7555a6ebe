/*
 * Collects a phone number, code and password and passes them to BindPhonePresenter, either to
 * request a code or to bind the phone. The presenter answers through the view methods: it starts
 * the countdown, refocuses the code field, or reports success. On success the screen returns
 * RESULT_CODE to the launching BindAccountActivity and closes.
 */
package com.dalvetia.p3.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalvetia.p3.R;
import com.dalvetia.p3.base.BaseActivity;
import com.dalvetia.p3.presenters.BindPhonePresenter;
import com.dalvetia.p3.tool.ToastTool;
import com.dalvetia.p3.tool.ViewTool;
import com.dalvetia.p3.ui.interfaces.IBindPhoneView;

public class BindPhoneActivity extends BaseActivity implements IBindPhoneView {
	private BindPhonePresenter presenter;
	/**
	 * The visibility to apply on the next eye tap. It is true for the first tap and flips after
	 * each tap.
	 */
	private boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewWithTitleBar(R.layout.activity_bind_phone);
		String title = getIntent().getStringExtra("title");
		mTitleBar.setTBTitle(title);
		findViewById(R.id.bindphone_getcode_tv).setOnClickListener(this);
		findViewById(R.id.bindphone_bindphone_btn).setOnClickListener(this);
		findViewById(R.id.bindphone_eye_tv).setOnClickListener(this);
		presenter = new BindPhonePresenter(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bindphone_getcode_tv:
			String phone = getPhone();
			presenter.getCode(phone);
			break;
		case R.id.bindphone_eye_tv:
			ViewTool viewTool = new ViewTool();
			viewTool.setPswVisible(flag, getEditById(R.id.bindphone_psw_edit));
			flag = !flag;
			break;
		case R.id.bindphone_bindphone_btn:
			presenter.bindPhone(getPhone(), getCode(), getPsw());
			break;
		}
	}

	/**
	 * The title extra is read back in onCreate as the title bar text.
	 */
	public static void intentToMeWithInfo(Activity context, String title, int requestCode) {
		Intent intent = new Intent(context, BindPhoneActivity.class);
		intent.putExtra("title", title);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	public String getPhone() {
		return getEditText(R.id.bindphone_phone_edit);
	}

	@Override
	public String getCode() {
		return getEditText(R.id.bindphone_code_edit);
	}

	@Override
	public String getPsw() {
		return getEditText(R.id.bindphone_psw_edit);
	}

	@Override
	public void CountDown() {
		ViewTool countDown = new ViewTool();
		countDown.countDown(getTextById(R.id.bindphone_getcode_tv));
	}

	@Override
	public void codeEditRequestFocus() {
		EditText code_edit = getEditById(R.id.bindphone_code_edit);
		code_edit.setText("");
		code_edit.requestFocus();
		code_edit.setSelection(0);
	}

	@Override
	public void onBindSuc() {
		ToastTool.showToast(R.string.bind_success);
		BindAccountActivity.setResultForMe(this,true);
		finish();
	}

}
