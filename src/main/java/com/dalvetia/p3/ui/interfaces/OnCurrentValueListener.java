/*
 * Callback pair that receives a value as a string, in a current and an out variant.
 */
package com.dalvetia.p3.ui.interfaces;

public interface OnCurrentValueListener {
	void onCurrentValue(String value);
	void onCurrentOutValue(String value);
}
