/*
 * Adds grid setup and refresh from ShareUserBean lists, an image display and a cancel-success
 * callback to IBaseView.
 */
package com.dalvetia.p3.ui.interfaces;

import com.dalvetia.p3.bean.ShareUserBean;

import java.util.List;

public interface IShareListView extends IBaseView {
	void initGridView();
	void notifyGridView(List<ShareUserBean> beans);
	void showImgView();
	void onCancelSuc();
}
