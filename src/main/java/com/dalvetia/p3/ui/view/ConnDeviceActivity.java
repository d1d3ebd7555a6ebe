/*
 * Shows a yes/no prompt: yes opens ConnWifiActivity, no closes this screen.
 */
package com.dalvetia.p3.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvetia.p3.R;
import com.dalvetia.p3.base.BaseActivity;

public class ConnDeviceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewWithTitleBar(R.layout.activity_conn_device, true);
		mTitleBar.setDeviderVisible(false);

		// Both options call this activity's onClick, which first hands the view to BaseActivity's
		// handler.
		findViewById(R.id.conndevice_yes_tv).setOnClickListener(this);
		findViewById(R.id.conndevice_no_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.conndevice_yes_tv:
				startActivity(new Intent(this,ConnWifiActivity.class));
				break;
			case R.id.conndevice_no_tv:
				finish();
				break;
			default:
				break;
		}
	}

}
