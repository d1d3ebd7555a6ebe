package com.dalvetia.p3.ui.view;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvetia.p3.R;
import com.dalvetia.p3.base.BaseActivity;

/**
 * The terms: the page at the "url" extra in a WebView under the title bar.
 */
public class PrivacyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// Links open in this view, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		setViewWithTitleBar(webView);
		mTitleBar.setTBTitle(R.string.user_protocol);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
