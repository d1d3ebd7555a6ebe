/*
 * Adds phone, code and password getters plus countdown, focus and bind-success callbacks to
 * IBaseView.
 */
package com.dalvetia.p3.ui.interfaces;

public interface IBindPhoneView extends IBaseView{

	void CountDown();

	String getCode();

	String getPsw();

	String getPhone();

	void onBindSuc();

	void codeEditRequestFocus();	
	
}
