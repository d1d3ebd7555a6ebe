/*
 * Device settings screen, opened through intentToMeWithInfo with a serialized DeviceBean stored
 * under DEVICE. It shows the device's id, name and address. It offers unbind, location calibration
 * and rename through dialogs from DialogCreater, and hands each action to MorePresenter. The
 * presenter reports back through onModifyNameSuc, onRelocateSuc and onUnbindSuc. Each of these
 * success callbacks sends a local broadcast carrying the device id and a value, so other screens
 * can update. Locations come from a Locationer created on first use and closed in onDestroy.
 */
package com.dalvetia.p3.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.dalvetia.p3.R;
import com.dalvetia.p3.base.BaseActivity;
import com.dalvetia.p3.bean.DeviceBean;
import com.dalvetia.p3.presenters.MorePresenter;
import com.dalvetia.p3.tool.DialogCreater;
import com.dalvetia.p3.tool.Locationer;
import com.dalvetia.p3.tool.ToastTool;
import com.dalvetia.p3.ui.interfaces.IMorView;

public class MoreActivity extends BaseActivity implements IMorView {
	private MorePresenter presenter;
	private Dialog unbindDialog;
	/**
	 * DeviceBean taken from the launching intent. Renames update its title in place through
	 * setDeviceName and onModifyNameSuc.
	 */
	private DeviceBean device;
	private Dialog locationDialog;
	private Dialog locationStateDialog;
	private Locationer locationer;
	private Dialog modifyNameDialog;
	private static final String TAG = MoreActivity.class.getSimpleName();
	private static final String DEVICE = "device";
	private LeftMenuFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewWithTitleBar(R.layout.activity_more);
		mTitleBar.setTBTitle(R.string.more);

		getLinearLayoutById(R.id.more_device_info_linear).setOnClickListener(
				this);
		getLinearLayoutById(R.id.more_location_correct_linear)
				.setOnClickListener(this);
		getLinearLayoutById(R.id.more_device_name_linear).setOnClickListener(
				this);
		getLinearLayoutById(R.id.more_unbind_device_linear)
				.setOnClickListener(this);
		presenter = new MorePresenter(this);
		// 抓取设备信息
		device = (DeviceBean) getIntent().getExtras().getSerializable(DEVICE);
		// When the intent carries no device, these labels stay unset.
		if (device != null) {
			setDeviceInfo("空气胶囊P3(" + device.getPhysicalDeviceId() + ")");
			setDeviceName(device.getTitle());
			setLoactionInfo(device.getAddress());
			// A null or empty address is replaced by a fixed failure text instead of being shown
			// blank.
			if (device.getAddress() == null
					|| device.getAddress().length() == 0) {
				setLoactionInfo("获取设备位置失败");
				Log.d("设备位置。。。。。", device.getAddress() + "kkkkkkkkkkkkkkk");
			} else {
				setLoactionInfo(device.getAddress());
			}
		}
		setLoactionInfo(device.getAddress());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.titlebar_left_tv:
			fragment.onRefresh();
			break;
		case R.id.more_unbind_device_linear:
			showUnbindDialog();
			break;
		case R.id.more_location_correct_linear:
			showLocationDialog();
			break;
		case R.id.more_device_name_linear:
			// Only devices with dtype 0 can be renamed; any other dtype only gets a toast.
			if (device.getDtype() == 0) {
				showModifyNameDialog();
			} else {
				ToastTool.showToast("分享的设备不能修改名称！");
			}
			break;
		}
	}

	public void showUnbindDialog() {
		// The confirmation dialog is built once and reused. Later calls just show it again unless
		// it is already showing.
		if (unbindDialog == null) {
			unbindDialog = DialogCreater.getInstance().creatDialog(this, "",
					"确定解除绑定吗？", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 解绑设备
							Toast.makeText(MoreActivity.this, "解绑设备",
									Toast.LENGTH_LONG).show();
							// The delete request is sent and MainActivity is started at once,
							// without waiting for onUnbindSuc.
							presenter.deleteDevice(device);
							final Intent i = new Intent(MoreActivity.this,
									MainActivity.class);
							startActivity(i);
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
		if (unbindDialog != null && !unbindDialog.isShowing()) {
			unbindDialog.show();
		}
	}

	/**
	 * @Description: 校准设备的dialog
	 */
	public void showLocationDialog() {
		// Same build-once pattern as the unbind dialog. Confirming starts locationDevice and
		// closes the dialog.
		if (locationDialog == null) {
			@SuppressWarnings("unused")
			String theTitle = getString(R.string.location_device);
			String theMessage = getString(R.string.location_message);
			locationDialog = DialogCreater.getInstance().creatDialog(this,
					"校准设备位置", theMessage,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 定位设备
							locationDevice();
							dialog.dismiss();
						}
					}, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
		if (locationDialog != null && !locationDialog.isShowing()) {
			locationDialog.show();
		}
	}

	public void showModifyNameDialog() {
		final String theTitle = getString(R.string.modify_device_name);
		// Unlike the other dialogs, this one is rebuilt on every call so it shows the current
		// title. It is stored so onModifyNameSuc can dismiss it.
		modifyNameDialog = DialogCreater
				.getInstance()
				.modifyNameDialog(
						this,
						device.getTitle(),
						theTitle,
						new DialogCreater.onModifyNameListener() {
							@Override
							public void onModifyName(String value,
									String curText, DialogInterface dialog) {
								// value is the title the dialog opened with and curText is what
								// the user typed. Typing the same text back (title "A", text "A")
								// just closes the dialog. Empty text shows a prompt and keeps it
								// open. Anything else is sent to the presenter.
								if (value != null && value.equals(curText)) {
									dialog.dismiss();
								} else if (curText == null
										|| curText.length() == 0) {
									ToastTool
											.showToast(R.string.please_input_device_name);
								} else {

									// The dialog stays open until onModifyNameSuc dismisses it.
									presenter.modifyNickName(
											device.getDeviceId() + "", curText);
								}
							}

							@Override
							public void onDissMiss(DialogInterface dialog, int which) {

								dialog.dismiss();
							}
						});

		modifyNameDialog.show();
	}

	@Override
	public void onModifyNameSuc(String name, String deviceId) {
		modifyNameDialog.dismiss();
		device.setTitle(name);
		// The "modify" broadcast carries the new name in the "nickname" extra.
		sendBroadCast("modify", deviceId, name);
		setDeviceName(name);
	}

	@Override
	public void setLoactionInfo(String loaction) {
		getTextById(R.id.more_location_correct_tv)
				.setText(loaction);
	}

	@Override
	public void setDeviceInfo(String deviceInfo) {
		getTextById(R.id.more_device_info_tv).setText(deviceInfo);

	}

	@Override
	public void setDeviceName(String name) {
		getTextById(R.id.more_device_name_tv).setText(name);

		// Keeps the in-memory device title in step with the displayed name.
		device.setTitle(name);
	}

	@Override
	public void onRelocateSuc(String address, String deviceId) {
		// The main screen reloads its sensors, so their records get the new location.
		sendBroadCast("modify", deviceId, address);
	}

	@Override
	public void onUnbindSuc(String deviceId) {
		unbindDialog.dismiss();
		// The "delete_device" broadcast carries an empty value, and the screen closes afterwards.
		sendBroadCast("delete_device", deviceId, "");
		finish();
	}

	/**
	 * 定位设备位置信息。
	 */
	public void locationDevice() {
		// 定位弹出框
		locationStateDialog = DialogCreater.getInstance().LocationDialog(this,
				R.drawable.locationing, "正在校准...");
		// A progress dialog is shown before location starts. The listener below replaces it with a
		// success or failure dialog.
		locationStateDialog.show();
		// The Locationer and its listener are set up only on the first call. Later calls only
		// restart it through start().
		if (locationer == null) {
			locationer = new Locationer();
			locationer.init(this);
			locationer.setOnLocationListener(new Locationer.onLocationListener() {
				@Override
				public void onLocation(BDLocation location, boolean isSuc) {
					// A failed fix or a null address counts as failure. The failure dialog closes
					// itself after 1000 ms.
					if (!isSuc || location.getAddress() == null) {
						locationStateDialog.dismiss();
						locationStateDialog = DialogCreater.getInstance()
								.LocationDialog(MoreActivity.this,
										R.drawable.location_failed, "校准失败");
						locationStateDialog.show();
						// 1秒后自动消失
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								locationStateDialog.dismiss();
							}
						}, 1000);
					} else {
						// Always true here, because every non-successful result was caught by the
						// branch above.
						if (isSuc) {
							locationStateDialog.dismiss();
							locationStateDialog = DialogCreater.getInstance()
									.LocationDialog(MoreActivity.this,
											R.drawable.location_suc, "校准成功");
							// The address text, device id and coordinates are all passed as
							// strings. The latitude and longitude are converted by concatenating
							// them with "".
							presenter.moidfyLoactionInfo(
									location.getAddrStr(),
									device.getDeviceId() + "",
									location.getLatitude() + "",
									location.getLongitude() + "");
							// The success dialog is shown after the update request is issued, and
							// it closes itself 1000 ms later.
							locationStateDialog.show();
							// 1秒后自动消失
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									locationStateDialog.dismiss();
								}
							}, 1000);
						}
					}
				}
			});
		}
		// 开始定位
		if (locationer != null) {
			locationer.start();
		}
	}

	/**
	 * Static entry point. It stores the bean under the same DEVICE key that onCreate reads back.
	 */
	public static void intentToMeWithInfo(Context context,
			DeviceBean deviceBean) {
		Intent intent = new Intent(context, MoreActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(DEVICE, deviceBean);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationer != null) {
			// Releases the location client only if calibration was ever started.
			locationer.close();
		}
	}

	/**
	 * 发送广播
	 * 
	 * @param action
	 * @param deviceId
	 * @param value
	 */
	private void sendBroadCast(String action, String deviceId, String value) {
		// LocalBroadcastManager delivers the intent only to receivers registered inside this app.
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
		Intent intent = new Intent(action);
		intent.putExtra("deviceId", deviceId);
		// The value always goes under "nickname", even for the relocation broadcast, where it
		// holds an address.
		intent.putExtra("nickname", value);
		lbm.sendBroadcast(intent);
	}
}
