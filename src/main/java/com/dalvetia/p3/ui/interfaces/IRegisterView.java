/*
 * Adds field getters, countdown, password visibility, focus and scroll-height access, plus
 * navigation and a success callback, to IBaseView.
 */
package com.dalvetia.p3.ui.interfaces;

/**
 * IRegisterView
 *
 *
 */
public interface IRegisterView extends IBaseView{

	void goToLogin();
	void goToSecret();
	
	String getPhone();
	String getPsw();
	String getCode();
	String getNickName();
	
	void CountDown();
	
	void registerSucToNext();
	
	void setPswVisible(boolean isVisible);
	
	void codeEditRequestFocus();
	int getScrollHeight();
	
}
