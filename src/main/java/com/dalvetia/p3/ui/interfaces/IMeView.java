/*
 * Adds string setters for profile fields and a jump to details carrying a UserInfoBean to
 * IBaseView.
 */
package com.dalvetia.p3.ui.interfaces;

import com.dalvetia.p3.bean.UserInfoBean;

public interface IMeView extends IBaseView{
	
	void setHeadPic(String pic);
	void setNickName(String nickName);
	void setAge(String age);
	void setSex(String sex);
	
	void goToUerInfoDetail(UserInfoBean bean);
}
