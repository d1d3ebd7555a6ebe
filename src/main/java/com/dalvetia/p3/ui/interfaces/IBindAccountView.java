/*
 * Adds per-service bind-state setters, a numeric bind-state setter, dialog dismissal and a jump to
 * phone binding to IBaseView.
 */
package com.dalvetia.p3.ui.interfaces;

public interface IBindAccountView extends IBaseView{
	void setPhoneIsBind(boolean isBind);
	void setWxIsBind(boolean isBind);
	void dismissDialog();
	void goToBindPhone();
	void setQQIsBind(boolean isBind);
	void setSinaBind(boolean isBind);
	void setBindState(int type);
}
