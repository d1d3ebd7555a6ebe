/*
 * Context, closing and progress-dialog methods that most view interfaces here inherit.
 */
package com.dalvetia.p3.ui.interfaces;

import android.content.Context;

public interface IBaseView {
	Context getContext();
	void finish();
	void showProgDailog();
	void dismissProgDialog();
}
