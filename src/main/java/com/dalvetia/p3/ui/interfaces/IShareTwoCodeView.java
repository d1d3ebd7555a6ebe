/*
 * Adds share-window and code-loading calls to IBaseView.
 */
package com.dalvetia.p3.ui.interfaces;

public interface IShareTwoCodeView extends IBaseView{
	void showShareWindow();
	void LoadTwoCode();
}
