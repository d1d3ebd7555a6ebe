/*
 * Adds phone, code and new-password getters plus countdown, clear, focus and reset-success
 * callbacks to IBaseView.
 */
package com.dalvetia.p3.ui.interfaces;

public interface IForgetPswView extends IBaseView{
	
	String getPhone();
	String getCodeText();
	String getNewPsw();
	
	void countDown();
	
	void resetSucToNext();
	
	void clearText();
	
	void codeEditRequestFocus();
}
