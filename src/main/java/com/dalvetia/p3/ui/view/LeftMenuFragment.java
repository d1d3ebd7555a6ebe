/*
 * Drawer menu that shows the user's devices in a swipe-to-delete list backed by totalList, which
 * both the adapter and the detail DeviceFragment read. LeftMenuPresenter loads, deletes and
 * renames devices. It answers through refreshList, onDeleteSuc and onModifyNameSuc, and each of
 * these updates totalList, redraws the rows and pushes the list to DeviceFragment. Local
 * broadcasts let other screens change the list: DELETE removes the matching device at once, while
 * MODIFY sets a flag so the next onStart reloads. The title bar's left button opens a dialog to
 * add a device by direct connection or by scanning.
 */
package com.dalvetia.p3.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalvetia.p3.R;
import com.dalvetia.p3.adapter.DeviceListAdapter;
import com.dalvetia.p3.base.BaseFragment;
import com.dalvetia.p3.bean.DeviceBean;
import com.dalvetia.p3.presenters.LeftMenuPresenter;
import com.dalvetia.p3.swipemenulistview.SwipeMenu;
import com.dalvetia.p3.swipemenulistview.SwipeMenuCreator;
import com.dalvetia.p3.swipemenulistview.SwipeMenuItem;
import com.dalvetia.p3.swipemenulistview.SwipeMenuListView;
import com.dalvetia.p3.tool.DialogCreater;
import com.dalvetia.p3.tool.LogTool;
import com.dalvetia.p3.tool.ToastTool;
import com.dalvetia.p3.tool.UserInfoTool;
import com.dalvetia.p3.ui.interfaces.ILeftMenuFragmentView;

import java.util.ArrayList;
import java.util.List;

public class LeftMenuFragment extends BaseFragment implements ILeftMenuFragmentView,
		SwipeMenuListView.SwipeMenuListViewListener, AdapterView.OnItemClickListener,
		SwipeMenuListView.OnMenuItemClickListener, SwipeMenuListView.onNoViewTouchListener {

	private static final String TAG = LeftMenuFragment.class.getSimpleName();
	public static final String DELETE = "delete_device";
	public static final String MODIFY = "modify";
	private SwipeMenuListView device_lv;
	private DeviceListAdapter adapter;
	private MainActivity mMainActivity;
	/**
	 * Row chosen for deletion, -1 until a delete is confirmed; it is only set and logged.
	 */
	private int delPosition = -1;
	private LeftMenuPresenter presenter;
	/**
	 * The adapter is given this same object, so every update is made in place with clear, addAll
	 * or remove rather than by replacing the field.
	 */
	private List<DeviceBean> totalList = new ArrayList<DeviceBean>();
	/**
	 * Built on the first showAddDevice and reused afterwards; its option clicks come back to
	 * onClick.
	 */
	private Dialog addDeviceWindow;
	/**
	 * Set by a MODIFY broadcast and cleared by onStart after one reload.
	 */
	private boolean refreshOnStart;
	/**
	 * Kept so onModifyNameSuc can dismiss it after a rename.
	 */
	private Dialog modifyNameDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflateWithTitlBar(inflater, R.layout.fragment_left_menu);
		mTitleBar.setLeftImg(R.drawable.add);
		mTitleBar.setOnLeftClickListener(this);
		presenter=new LeftMenuPresenter(this);
		initDeviceList(view);
		// Loads at once, and onRefresh then schedules a second load 500 ms later.
		presenter.loadListData();
		registerBroadCast();
		notifyList();
		onRefresh();
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (refreshOnStart) {
			onRefresh();
			refreshOnStart = false;
		}
	}
	
	/**
	 * 宿主Activity与Fragment关联时调用
	 * **/
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast ties this fragment to MainActivity; any other host throws ClassCastException
		// here.
		mMainActivity = (MainActivity) activity;
	}

	/**
	 * 获取主内容Fragment
	 * **/
	@Override
	public DeviceFragment getDetailFragment() {
		return mMainActivity.getFragment(DeviceFragment.class);
	}
	/**
	 * 加载设备列表
	 * **/
	public void loadData(){
		presenter.loadListData();
	}
	public void lodRefrsh(){
		onRefresh();
	}
	//左边菜单设备列表初始化
	@Override
	public void initDeviceList(View view) {
		 device_lv = (SwipeMenuListView) view.findViewById(R.id.leftMenu_device_lv);
			adapter = new DeviceListAdapter(getActivity());
			device_lv.setAdapter(adapter);
			adapter.setList(totalList);
			// Load-more is off, which is why onLoadMore does nothing.
			device_lv.setPullLoadEnable(false);
			SwipeMenuCreator creator = new SwipeMenuCreator() {

				@Override
				public void create(SwipeMenu menu) {
					SwipeMenuItem deleteItem = new SwipeMenuItem(
							getActivity());
					// Every row gets one swipe item, a red delete button 65 dp wide. It arrives as
					// index 0 in onMenuItemClick.
					deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
							0x3F, 0x25)));
					deleteItem.setWidth(dp2px(65));
					deleteItem.setIcon(R.drawable.ic_delete);
					menu.addMenuItem(deleteItem);
				}
			};
			device_lv.setMenuCreator(creator);
			device_lv.setOnMenuItemClickListener(this);
			device_lv.setOnNoViewTouchListener(this);
			device_lv.setOnItemClickListener(this);
			device_lv.setXListViewListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.titlebar_right_first_tv:
			onRefresh();
		case R.id.adddevice_conncet_tv:
			goToAddDeviceDirectly();
			addDeviceWindow.dismiss();
			break;
		case R.id.adddevice_twocode_tv:
			goToAddDeviceFromTwoCode();
			addDeviceWindow.dismiss();
			break;
		case R.id.adddevice_cancel_tv:
			addDeviceWindow.dismiss();
			break;
		case R.id.titlebar_left_tv:
			showAddDevice();
			break;
		case R.id.titlebar_right_second_tv:
			onRefresh();
			notifyList();
			break;
		}
	}
	@Override
	public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
		// Only index 0 (delete) exists. The row leaves totalList only when the presenter reports
		// success through onDeleteSuc, not when the user confirms.
		switch (index) {
		case 0:
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle("提示框");
			builder.setMessage("确定删除吗？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					delPosition=position;
					LogTool.d(TAG, "delPosition:"+delPosition);
					presenter.deleteDevice(totalList.get(position));
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
			break;
		}
	}
	@Override
	public void onNoViewTouch() {
		((MainActivity) getActivity()).toggleDrawer();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		((MainActivity) getActivity()).toggleDrawer();
		((MainActivity) getActivity()).getFragment(DeviceFragment.class)
				.showFragment(position - 1); 
	}
	@Override
	public void onRefresh() {
		// Posts the reload 500 ms later on the calling thread's looper; each call schedules its
		// own load, so repeated taps load repeatedly.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				presenter.loadListData();
				Log.d("devtag","执行了刷新功能pppppppppppppppppppp");
			}
		}, 500);
	}
	@Override
	public void onLoadMore() {
		
	}

	private int dp2px(int dp) {
        // Scales dp by the display density; for example, 65 dp at density 2.0 gives 130 px, and
        // the cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
	}
	
	@Override
	public void showAddDevice() {
		if (addDeviceWindow == null) {
			addDeviceWindow = DialogCreater.getInstance()
					.addDeviceWindow(getActivity(), this);
		}
		// Also covers a null result from DialogCreater and avoids calling show on a dialog that is
		// already visible.
		if (addDeviceWindow != null && !addDeviceWindow.isShowing()) {
			addDeviceWindow.show();
		}
	}
	/**
	 * 直接添加设备
	 * **/
	public void goToAddDeviceDirectly() {
		startActivity(new Intent(getActivity(), ConnDeviceActivity.class));
	}

	/**
	 * 通过二维码扫描添加设备
	 * **/
	public void goToAddDeviceFromTwoCode() {
		startActivity(new Intent(getActivity(), CaptureActivity.class));
	}
	/**
	 * 刷新设备列表
	 * **/
	@Override
	public void refreshList(List<DeviceBean> list) {
		// Contents are replaced in place so the adapter's reference to totalList stays valid.
		totalList.clear();
		totalList.addAll(list);
		notifyList();
		notifyDeviceList();
		
		/*
		 * 存在待命名的设备时,弹出对话框,让用户给设备重命名
		 */
		String deviceId = UserInfoTool.getUserInfoSP().getString("deviceId", "");
		if (deviceId == null || deviceId.length() == 0) {
			return;
		}
		for (DeviceBean info : list) {
			// IDs are compared as text, because getDeviceId() + "" turns whatever it returns into
			// a string.
			if (deviceId.equals(info.getDeviceId() + "")) {
				showModifyNameDialog(deviceId, info.getTitle().trim());
				UserInfoTool.getUserInfoSP().edit().remove("deviceId").commit();
			}
		}
		
		
	}
	private void  showModifyNameDialog(final String deviceId, String deviceName) {
		String title = getString(R.string.modify_device_name);
		modifyNameDialog = DialogCreater.getInstance().modifyNameDialog(getActivity(), deviceName, title, 
				new DialogCreater.onModifyNameListener() {

			@Override
			public void onModifyName(String originalName, String newName, DialogInterface dialog) {
				// An unchanged name just closes the dialog. An empty name shows a toast and keeps
				// it open. Otherwise the presenter renames the device and onModifyNameSuc closes
				// the dialog.
				if (originalName != null && originalName.equals(newName)) {
					dialog.dismiss();

				} else if (newName == null || newName.length() == 0) {
					ToastTool.showToast(R.string.please_input_device_name);

				} else {
					presenter.modifyNickName(deviceId + "", newName);
				}
			}

			@Override
			public void onDissMiss(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		modifyNameDialog.show();
	}
	private void notifyList() {
		adapter.notifyDataSetChanged();
		device_lv.complete();
	}

	private void notifyDeviceList() {
		// Sends the whole current list to DeviceFragment so its view matches the menu.
		getDetailFragment().loadDeviceView(totalList);
	}
	/**
	 * 服务器删除设备成功
	 */
	@Override
	public void onDeleteSuc(DeviceBean deviceBean) {
		ToastTool.showToast("删除成功了");
		// Removes the bean the presenter hands back, matched with equals against the list entries.
		totalList.remove(deviceBean);
		notifyList();
		notifyDeviceList();
	}
	@Override
	public void onDeleteFailed() {
		ToastTool.showToast("删除失败");
	}
	/**
	 * 修改名字成功
	 */
	@Override
	public void onModifyNameSuc(String deviceId, String name) {
		modifyNameDialog.dismiss();
		// Every device whose ID text matches gets the new title. With no match the list is
		// unchanged but is still redrawn.
		for (DeviceBean device : totalList) {
			if (deviceId != null && deviceId.equals(device.getDeviceId() + "")) {
				device.setTitle(name);
			}
		}
		notifyList();
		notifyDeviceList();
	}
	private void registerBroadCast() {
		LocalBroadcastManager lbm=LocalBroadcastManager.getInstance(getActivity());
		IntentFilter filter=new IntentFilter();
		filter.addAction(MODIFY);
		filter.addAction(DELETE);
		// Paired with the unregister in onDestroyView, so the receiver lives as long as the view.
		lbm.registerReceiver(operationBroadCast, filter);
	}
	
	private BroadcastReceiver operationBroadCast=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			switch (action) {
			case MODIFY:
				// Nothing is reloaded here; refreshOnStart makes the next onStart reload once.
				refreshOnStart=true;
				notifyList();
				break;
			case DELETE:
				String deviceId = intent.getStringExtra("deviceId");
				int deleteId = -1;
				// The whole list is scanned and the last matching index wins. For example,
				// deviceId "7" found at index 2 removes index 2; -1 means not found and nothing
				// changes.
				for (int i = 0,len = totalList.size(); i < len ; i++) {
					DeviceBean bean = totalList.get(i);
					if (deviceId != null && deviceId.equals(bean.getDeviceId() + "")) {
						deleteId = i;
					}
				}
				if (deleteId != -1) {
					totalList.remove(deleteId);
					notifyList();
					notifyDeviceList();
				}
				
				break;
			}
		}
	};
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LocalBroadcastManager lbm=LocalBroadcastManager.getInstance(getActivity());
		lbm.unregisterReceiver(operationBroadCast);
	}
}
