/*
 * Lets an item build its own View from the LayoutInflater it is handed.
 */
package com.dalvetia.p3.ui.interfaces;

import android.view.LayoutInflater;
import android.view.View;

public interface IItemView {
	View getView(LayoutInflater inflater);
}
