/*
 * Checks form input field by field. Each method returns true and shows a toast naming the problem
 * when input is rejected, and false with no toast when it passes, so a caller can stop at the
 * first true.
 */
package com.dalvetia.p3.tool;

import android.text.TextUtils;

import com.dalvetia.p3.R;

public class VerifyTool {

	private InfoTool infoTool = new InfoTool();
	
	public boolean isNickNameWrong(String nickName){
		if(nickName == null || nickName.length() == 0){
			ToastTool.showToast(R.string.please_input_nick_name);
			return true;
		}
		return false;
	}
	
	public boolean isCodeWrong(String code){
		if(code == null || code.length() == 0){
			ToastTool.showToast(R.string.please_input_msgcode);
			return true;
		}
		return false;
	}
	
	/**
	 * psw must not be null because equals is called on it; a null surePsw counts as different.
	 */
	public boolean isPswNotSame(String psw,String surePsw){
		if(!psw.equals(surePsw)){
			ToastTool.showToast(R.string.please_input_same_psw);
			return true;
		}
		return false;
	}
	
	public boolean isPhoneWrong(String phone){
		
		if(TextUtils.isEmpty(phone)){
			ToastTool.showToast(R.string.please_input_phone);
		}else if(!infoTool.verifyPhone(phone)){
			ToastTool.showToast(R.string.please_input_correct_phone);
		}else{
			return false;
		}
		
		return true;
	}
	
	public boolean isPswWrong(String psw){
		if(TextUtils.isEmpty(psw)){
			ToastTool.showToast(R.string.please_input_psw);
		}else if(psw.length()<6){
			ToastTool.showToast(R.string.please_psw);
		}else{
			return false;
		}
		
		return true;
	}
	
}
