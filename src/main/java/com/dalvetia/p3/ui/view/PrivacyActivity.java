package com.dalvetia.p3.ui.view;

import android.os.Bundle;

import com.dalvetia.p3.R;

/**
 * The terms: the page at the "url" extra, as HelpActivity shows it, under the terms' title.
 */
public class PrivacyActivity extends HelpActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitleBar.setTBTitle(R.string.user_protocol);
	}
}
