package com.dalvetia.p3.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvetia.p3.base.BaseActivity;

/**
 * Shows the page at the "url" extra in a WebView under the title bar, with the "title" extra as
 * its title.
 */
public class HelpActivity extends BaseActivity {

	private static final String TITLE = "title";
	private static final String URL = "url";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// Links open in this view, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		setViewWithTitleBar(webView);
		mTitleBar.setTBTitle(getIntent().getStringExtra(TITLE));
		webView.loadUrl(getIntent().getStringExtra(URL));
	}

	public static void intentToMeWithIinfo(Context context, String title, String url) {
		Intent intent = new Intent(context, HelpActivity.class);
		intent.putExtra(TITLE, title);
		intent.putExtra(URL, url);
		context.startActivity(intent);
	}
}
