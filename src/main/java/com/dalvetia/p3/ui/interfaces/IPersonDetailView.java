/*
 * Adds profile setters plus bound-account display and navigation to IBaseView.
 */
package com.dalvetia.p3.ui.interfaces;

public interface IPersonDetailView extends IBaseView{
	void setSex(String sex);
	void setNickName(String nickName);
	void setBirthDay(String birthDay);
	void setHeadPic(String pic);
	void setLoginAcount(String account);
	void setBindAcount();
	/**
	 * Varargs, so callers may pass any number of flags, including none.
	 */
	void setBindCount(boolean... isBind);
	void goToBindCount();
}
