/*
 * Adds three connection outcome callbacks to IBaseView; only onConnSuce carries a type string.
 */
package com.dalvetia.p3.ui.interfaces;

public interface IConnectingView extends IBaseView{
	void inConnSuc();
	void onConnFailed();
	void onConnSuce(String type);
}
