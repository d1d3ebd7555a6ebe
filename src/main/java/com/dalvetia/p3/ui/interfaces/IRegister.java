/*
 * Adds a single setter for a picture string to IBaseView.
 */
package com.dalvetia.p3.ui.interfaces;

public interface IRegister extends IBaseView{

	void setPic(String pic);
	
	
}
