/*
 * Holds the two-code share view from its constructor and offers entry points for four share
 * targets.
 */
package com.dalvetia.p3.presenters;

import com.dalvetia.p3.ui.interfaces.IShareTwoCodeView;

public class ShareTwoCodePresenter extends BasePresenter{
	
	private IShareTwoCodeView shareTwoCodeView;
	
	public ShareTwoCodePresenter(IShareTwoCodeView shareTwoCodeView) {
		this.shareTwoCodeView = shareTwoCodeView;
	}

	public void shareToWX() {}

	public void shareToOnline() {}

	public void shareToSina() {}

	public void shareToQQ() {}

}
