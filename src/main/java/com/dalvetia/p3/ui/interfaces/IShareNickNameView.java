/*
 * Adds a device-name setter and a phone-or-nickname getter to IBaseView.
 */
package com.dalvetia.p3.ui.interfaces;

public interface IShareNickNameView extends IBaseView{
	
	void setDeviceName(String name);
	String getPhoneOrNickName();
	
}
