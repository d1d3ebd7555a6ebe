/*
 * Adds account and password access, visibility toggling, navigation, scroll height and a
 * token-carrying success callback to IBaseView.
 */
package com.dalvetia.p3.ui.interfaces;

public interface ILoginView extends IBaseView{
	
	String getPhone();
	String getPsw();
	
	void goToRegister();
	void goToForgetPsw();
	
	void loginSucToNext(String token);
	
	void setPswVisible(boolean isVisible);
	void setAccount(String account);
	void setPsw(String psw);
	int getScrollHeight();
}
