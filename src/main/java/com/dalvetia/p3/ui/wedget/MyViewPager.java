/*
 * A ViewPager that adds only the constructor taking a context and attributes.
 */
package com.dalvetia.p3.ui.wedget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MyViewPager extends ViewPager {
	
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
