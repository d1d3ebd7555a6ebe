/*
 * Keeps the share-by-nickname view passed to its constructor; no other state or requests are
 * defined here.
 */
package com.dalvetia.p3.presenters;

import com.dalvetia.p3.ui.interfaces.IShareNickNameView;

public class ShareForNickNamePresenter extends BasePresenter{
	

	private IShareNickNameView shareNickNameView;


	public ShareForNickNamePresenter(IShareNickNameView shareNickNameView){
		this.shareNickNameView = shareNickNameView;
	}

}
