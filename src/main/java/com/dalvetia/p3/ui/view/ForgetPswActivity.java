/*
 * Password-reset screen that reads the phone, code and new password fields and passes them to a
 * ForgetPswPresenter. The presenter calls back through IForgetPswView to refocus the code field or
 * to return to login after success. countDown runs the timer on the get-code button.
 */
package com.dalvetia.p3.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalvetia.p3.R;
import com.dalvetia.p3.base.BaseActivity;
import com.dalvetia.p3.presenters.ForgetPswPresenter;
import com.dalvetia.p3.tool.ViewTool;
import com.dalvetia.p3.ui.interfaces.IForgetPswView;

public class ForgetPswActivity extends BaseActivity implements IForgetPswView{

	private ForgetPswPresenter presenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewWithTitleBar(R.layout.activity_forget_psw, true);
		mTitleBar.setTBTitle(R.string.find_psw);
		getTextById(R.id.forgetpsw_get_code_tv).setOnClickListener(this);
		getTextById(R.id.forgetpsw_clear_tv).setOnClickListener(this);
		getButtonById(R.id.forgetpsw_complete_btn).setOnClickListener(this);
		presenter=new ForgetPswPresenter(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.forgetpsw_get_code_tv:
			presenter.getCode(getPhone());
			break;
		case R.id.forgetpsw_clear_tv:
			clearText();
			break;
		case R.id.forgetpsw_complete_btn:
			// The three values are passed exactly as read, with no checks here.
			presenter.resetPsw(getPhone(), getCodeText(), getNewPsw());
		}
	}
	public String getPhone(){
		return getEditText(R.id.forgetpsw_phone_edit);
	}
	public String getCodeText() {
		return getEditText(R.id.forgetpsw_code_edit);
	}
	
	
	public String getNewPsw() {
		return getEditText(R.id.forgetpsw_psw_edit);
	}
	
	
	/**
	 * Only the new-password field is emptied; phone and code are kept.
	 */
	public void clearText() {
		getEditById(R.id.forgetpsw_psw_edit).setText("");
	}
	
	/**
	 * 获取验证码按钮倒计时
	 */
	public void countDown(){
		new ViewTool().countDown(getTextById(R.id.forgetpsw_get_code_tv));
	}
	@Override
	public void resetSucToNext() {
		Intent intent=new Intent(this, LoginActivity.class);
		// If a LoginActivity is already in the task, CLEAR_TOP closes every activity above it,
		// this one included, so the user lands back on login.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	@Override
	public void codeEditRequestFocus() {
		// Empties the code field, focuses it and puts the cursor at 0 so a fresh code can be
		// typed.
		EditText codeEdit=getEditById(R.id.forgetpsw_code_edit);
		codeEdit.setText("");
		codeEdit.requestFocus();
		codeEdit.setSelection(0);
	}
}
