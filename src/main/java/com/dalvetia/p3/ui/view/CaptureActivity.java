/*
 * Scans a QR code and turns it into a device-sharing request. The scan is split into a user id and
 * a mac, qrDeviceInfo fetches the share details, and a share dialog lets the user accept.
 * Accepting calls addQRDevice and then opens MainActivity. Empty or malformed scans, and errors
 * from either request, show a dialog offering to rescan or to close the screen. The scan view
 * follows this activity's onResume and onPause.
 */
package com.dalvetia.p3.ui.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.dalvetia.p3.R;
import com.dalvetia.p3.base.BaseActivity;
import com.dalvetia.p3.bean.ErrorBean;
import com.dalvetia.p3.bean.ShareConfirmBean;
import com.dalvetia.p3.net.callback.ObjCallBack;
import com.dalvetia.p3.net.callback.SimpleCallBack;
import com.dalvetia.p3.net.data.ApiImpl;
import com.dalvetia.p3.net.data.HttpError;
import com.dalvetia.p3.tool.DialogCreater;
import com.dalvetia.p3.tool.LogTool;
import com.zbar.lib.CodeScanView;

import java.util.HashMap;
import java.util.Map;

public class CaptureActivity extends BaseActivity {

	private static final String TAG = CaptureActivity.class.getSimpleName();
	private CodeScanView scanView;
	/**
	 * The invalid-scan dialog is built once and reused; the share dialog is replaced on each
	 * successful lookup.
	 */
	private Dialog dialog;
	private Dialog shareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewWithTitleBar(R.layout.activity_capture, true);
		mTitleBar.setDeviderVisible(false);
		scanView = (CodeScanView) findViewById(R.id.capture_code_scan);
		scanView.setOnResultListener(new CodeScanView.onResultListener() {

			@Override
			public void onResult(String result) {
				LogTool.d(TAG, result);
				if (result == null || result.length() == 0) {
					showDialog();
					return;
				}
				// Any parse failure, such as a result with fewer than three &-separated parts,
				// lands in the catch and shows the same dialog as an empty result.
				try {
					String[] ids = handleResult(result);
					for (String id : ids) {
						if (id == null || id.length() == 0) {
							showDialog();
							return;
						}
					}
					String userId = ids[0];
					String mac = ids[1];

					getUserInfoFromCode(mac, userId, result);

				} catch (Exception e) {
					showDialog();
				}

			}
		});
	}

	/**
	 * Takes the value after the first = in the second and third &-separated parts and ignores the
	 * key names: "x&userId=7&mac=AB" gives {"7", "AB"}.
	 */
	private String[] handleResult(String result) {
		String[] ids = new String[2];
		String[] elment = result.split("&");
		String[] userIds = elment[1].split("=");
		String[] macIds = elment[2].split("=");
		ids[0] = userIds[1];
		ids[1] = macIds[1];
		return ids;
	}

	private void addDeviceFromTwoCode(final String mac, final String userId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mac", mac);
		map.put("userId", userId);
		ApiImpl.getInstance().addQRDevice(TAG, map, new SimpleCallBack() {

			@Override
			public void onDataSuc(String data) {
				LogTool.d(TAG, "onDataSuc", "data" + data);
				MainActivity.intentToMe(CaptureActivity.this);
			}

			@Override
			public void onDataErr(ErrorBean error) {
				showResultDialog(error.getMsg());
			}

			@Override
			public void onNetErr(HttpError error) {
				showResultDialog(error.getError().getMessage());
			}
		});
	}

	private void getUserInfoFromCode(final String mac, final String userId,
			final String result) {
		Map<String, String> map = new HashMap<String, String>();
		// The map carries one userId entry whose value also holds the mac, so userId 7 and mac AB
		// become "7?mac=AB".
		map.put("userId", userId + "?" + "mac" + "=" + mac);
		ApiImpl.getInstance().qrDeviceInfo(TAG, map,
				new ObjCallBack<ShareConfirmBean>() {

					@Override
					public void onDataSuc(ShareConfirmBean bean) {
						showShareInfoDialog(mac, userId, result, bean);
					}

					@Override
					public void onDataErr(ErrorBean error) {
						showResultDialog(error.getMsg());
					}
				});

	}

	private void showDialog() {
		// Created on the first invalid scan only. Later calls reuse it and show it only when it is
		// not already visible.
		if (dialog == null) {
			String mesage = getString(R.string.two_code_is_invalidate);
			dialog = DialogCreater.getInstance().creatDialog(this, "提示：",
					mesage, "重新扫描", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							scanView.reScan();
						}
					}, "取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
		}
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	private void showShareInfoDialog(final String mac, final String userId,
			String result, ShareConfirmBean bean) {
		shareDialog = DialogCreater.getInstance().shareToYouWindow(
				CaptureActivity.this, result, bean, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Accept dismisses the dialog and adds the device; refuse only dismisses
						// it.
						switch (v.getId()) {
						case R.id.sharetoyou_accept_btn:
							shareDialog.dismiss();
							addDeviceFromTwoCode(mac, userId);
							break;
						case R.id.sharetoyou_refuse_btn:
							shareDialog.dismiss();
							break;
						}
					}
				});
		shareDialog.show();
	}

	/**
	 * Builds a new dialog on each call. Rescan restarts the scanner and cancel closes the
	 * activity.
	 */
	private void showResultDialog(String msg) {
		DialogCreater
				.getInstance()
				.creatDialog(
						this,
						"提示：",
						msg,
						"重新扫描",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								scanView.reScan();
							}
						},
						"取消",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						}).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the scan view here as well as in onPause.
		scanView.onPause();
	}

	@Override
	protected void onPause() {
		super.onPause();
		scanView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		scanView.onResume();
	}

}
