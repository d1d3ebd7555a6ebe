/*
 * Adds int-keyed fragment creation and display, menu setup and config loading to IBaseView.
 */
package com.dalvetia.p3.ui.interfaces;

import com.dalvetia.p3.base.BaseFragment;

public interface IMainView extends IBaseView{
	void showFragment(int type);
	void initMenu();
	void getConfig();
	int getCurIndex();
	<T> T getFragment(Class<T> clazz);

	BaseFragment createFragment(int type);
}
