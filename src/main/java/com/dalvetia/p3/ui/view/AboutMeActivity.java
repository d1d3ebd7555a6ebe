/*
 * Builds the about screen with a title bar, the app version and four clickable rows. onCreate
 * registers the activity as the click listener for each row, and onClick maps the clicked row to a
 * title string and a fixed page address, which it passes to HelpActivity.
 */
package com.dalvetia.p3.ui.view;

import android.os.Bundle;
import android.view.View;

import com.dalvetia.p3.R;
import com.dalvetia.p3.base.BaseActivity;
import com.dalvetia.p3.tool.DeviceTool;

public class AboutMeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewWithTitleBar(R.layout.activity_about_me);
		mTitleBar.setTBTitle(R.string.about_me);
		findViewById(R.id.me_help_user_tv).setOnClickListener(this);
		findViewById(R.id.me_user_protocol_tv).setOnClickListener(this);
		findViewById(R.id.me_visit_web_tv).setOnClickListener(this);
		findViewById(R.id.me_online_mall_tv).setOnClickListener(this);
		setVersion();
	}

	/**
	 * When DeviceTool returns null or an empty name, the layout's own version text stays.
	 * Otherwise it is prefixed with "V", so version name 2.1.0 shows as V2.1.0.
	 */
	private void setVersion() {
		String version = DeviceTool.getVersionName(this);
		if (version != null && version.length() != 0) {
			getTextById(R.id.me_version_tv).setText("V" + version);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The four cases differ only in the title resource and the address; any other id gets only
		// the base class handling.
		switch (v.getId()) {
		case R.id.me_help_user_tv:
			String help = getString(R.string.help_user);
			HelpActivity.intentToMeWithIinfo(this, help,
					"http://www.vendor.example/phone/help/h1.html");
			break;
		case R.id.me_user_protocol_tv:
			String protocol = getString(R.string.user_protocol);
			HelpActivity.intentToMeWithIinfo(this, protocol,
					"http://www.vendor.example/phone/service.html");
			break;
		case R.id.me_visit_web_tv:
			String official = getString(R.string.visit_web);
			HelpActivity.intentToMeWithIinfo(this, official,
					"http://www.vendor.example");
			break;
		case R.id.me_online_mall_tv:
			String store = getString(R.string.online_mall);
			HelpActivity.intentToMeWithIinfo(this, store,
					"http://mall.vendor.example/store");
			break;
		}
	}
}
