/*
 * Shows one DeviceDetailFragment page per device in a ViewPager under a transparent title bar,
 * with a row of dots in the title bar marking the current page. DeviceFragmentPresenter is created
 * with this fragment, and loadDeviceView takes the device list: a null or empty list swaps in the
 * add-device layout, otherwise one page is built and bound per device. Page changes go through
 * setPageInfo, which moves the dot, renders the page and records the index in the static curPage.
 * goToMore and the share dialog read deviceList at that index, so the pages, the dots and
 * deviceList have to stay aligned by index.
 */
package com.dalvetia.p3.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalvetia.p3.R;
import com.dalvetia.p3.adapter.DeviceAdapter;
import com.dalvetia.p3.base.BaseFragment;
import com.dalvetia.p3.bean.DeviceBean;
import com.dalvetia.p3.presenters.DeviceFragmentPresenter;
import com.dalvetia.p3.tool.DialogCreater;
import com.dalvetia.p3.ui.interfaces.IDeviceFramentView;
import com.dalvetia.p3.ui.wedget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 该Fragment 为主控制moniter页面
 */
public class DeviceFragment extends BaseFragment implements
		IDeviceFramentView {

	private static final String TAG = DeviceFragment.class.getSimpleName();
	private View view;
	private MainActivity mMainActivity;
	private DeviceFragmentPresenter presenter;
	private Dialog addDeviceDialog;
	private Dialog shareDialog;
	/**
	 * Pages handed to the adapter; loadDeviceViewpager binds index i here to deviceList entry i.
	 */
	private List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
	private ViewPager banner_viewpager;
	private DeviceAdapter adapter;
	/**
	 * One dot per page, rebuilt by setPointCount; null until the first call.
	 */
	private ImageView[] points;
	private LinearLayout point_container;
	private List<DeviceBean> deviceList;
	/**
	 * Static, so the selected index is shared by all instances and survives this fragment being
	 * recreated; loadDeviceViewpager clamps it to the device count before use.
	 */
	public static int curPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// initTitlBar and initPointContainer below configure mTitleBar, so they run only after the
		// layout is inflated.
		view = inflateWithTitlBar(
				inflater, R.layout.fragment_device, true);
				
		view.findViewById(R.id.devicedetail_goto_virtrul_relative)
				.setOnClickListener(this);
		view.findViewById(R.id.devicedetail_add_tv).setOnClickListener(this);
		initTitlBar();
		initViewPager();
		initPointContainer();

		// Created last, so the pager and dot container already exist when the presenter starts
		// working with this fragment.
		presenter = new DeviceFragmentPresenter(this);
		return view;
	}

	/**
	 * 初始化viewpager
	 */
	private void initViewPager() {
		banner_viewpager = (ViewPager) view
				.findViewById(R.id.device_banner_viewpager);
		// The adapter also gets the pager, and its extra listener reports each selected position.
		adapter = new DeviceAdapter(getChildFragmentManager(), banner_viewpager);
		banner_viewpager.setAdapter(adapter);
		adapter.setList(fragmentList);
		adapter.setOnExtraPageChangeListener(new DeviceAdapter.OnExtraPageChangeListener() {
			@Override
			public void onExtraPageSelected(int pos) {
				// Only the first page (pos 0) allows the drawer; every other page disallows it.
				if (pos == 0) {
					((MainActivity) getActivity()).allowDrawer();
				} else {
					((MainActivity) getActivity()).disallowDrawer();
				}
				setPageInfo(pos);
			}

		});
	}

	/**
	 * 初始化viewpager指示容器
	 */
	public void initPointContainer() {
		// Built in code and added to the title bar, centred horizontally and sized to its dots.
		point_container = new LinearLayout(getActivity());
		point_container.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mTitleBar.addIndicator(point_container, rl);
	}

	@Override
	public void setPointCount(int count) {
		// Old dots are dropped first so a new count replaces rather than appends; count 0 leaves
		// the container empty and points a zero-length array, which setPageInfo then skips.
		point_container.removeAllViews();
		points = new ImageView[count];
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setImageDrawable(getResources().getDrawable(
					R.drawable.selector_point1));
			points[i] = imageView;
			// 把该图片对象添加到容器中
			point_container.addView(imageView);
		}
	}

	private void initTitlBar() {
		mTitleBar.setLeftImg(R.drawable.menu_write);
		mTitleBar.setRightFirstImg(R.drawable.more_write);
		mTitleBar.setRightSecondImg(R.drawable.share_write);
		mTitleBar.setOnLeftClickListener(this);
		mTitleBar.getCenterText().setTextColor(
				getResources().getColor(R.color.white));
		mTitleBar.setTBBackgroud(R.color.black);
		// Alpha 0 makes the black background fully transparent, so the title bar lies over the
		// banner.
		mTitleBar.getBackground().setAlpha(0);
		mTitleBar.setDeviderVisible(false);
		mTitleBar.setOnRightFristListener(this);
		mTitleBar.setOnRightSecondListener(this);
		mTitleBar.setRightSecondVisible(false);
		mTitleBar.setRightFirstVisible(false);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.devicedetail_add_tv:
			// Built once and reused on later taps; the fragment itself is passed in, and the
			// adddevice_* cases below act on this same dialog.
			if (addDeviceDialog == null) {
				addDeviceDialog = DialogCreater.getInstance().addDeviceWindow(
						getActivity(), this);
			}
			if (addDeviceDialog != null) {
				addDeviceDialog.show();
			}
			break;
		case R.id.adddevice_conncet_tv:
			addDeviceDialog.dismiss();
			startActivity(new Intent(getActivity(), ConnDeviceActivity.class));
			break;
		case R.id.adddevice_twocode_tv:
			startActivity(new Intent(getActivity(), CaptureActivity.class));
			break;
		case R.id.adddevice_cancel_tv:
			addDeviceDialog.dismiss();
			break;
		case R.id.titlebar_left_tv:
			((MainActivity) getActivity()).toggleDrawer();
			break;
		case R.id.titlebar_right_first_tv:
			goToMore();
			break;
		case R.id.titlebar_right_second_tv:
			showShareWindow();
			break;
		case R.id.devicedetail_goto_virtrul_relative:
			presenter.bindDemo();
			break;
		default:
			break;
		}
	}

	/**
	 * 展示当前index的fragment
	 * 
	 * @param index
	 */
	public void showFragment(int index) {
		// false jumps straight to the page without the smooth-scroll animation.
		banner_viewpager.setCurrentItem(index, false);
	}

	/**
	 * 更新指示点并渲染当前页
	 * 
	 * @param pageIndex
	 */
	private void setPageInfo(int pageIndex) {

		// Every dot is cleared before the one at pageIndex is selected; pageIndex must be below
		// both points.length and fragmentList.size().
		if (points != null && points.length != 0) {
			for (int i = 0; i < points.length; i++) {
				points[i].setSelected(false);
			}
			points[pageIndex].setSelected(true);
		}
		fragmentList.get(pageIndex).renderView();
		curPage = pageIndex;
	}

	@Override
	public void goToMore() {
		// With no devices there is nothing to open, so the tap is ignored.
		if (deviceList == null || deviceList.size() == 0) {
			return;
		}
		// curPage picks the device of the page on screen, e.g. page 1 opens deviceList entry 1.
		DeviceBean device = deviceList.get(curPage);
		MoreActivity.intentToMeWithInfo(getActivity(), device);
	}

	/**
	 * 无设备店设置 标题栏
	 */
	private void setNoDeviceTitleBarAttr() {
		mTitleBar.setTBTitle("");
		mTitleBar.setRightFirstVisible(false);
		mTitleBar.setRightSecondVisible(false);
		// Opaque background here, unlike the transparent one used while devices are shown.
		mTitleBar.setTBBackgroud(R.color.title_back);
		setPointCount(0);
	}

	/**
	 * 加载设备Viewpager
	 * 
	 * @param deviceSum
	 */
	private void loadDeviceViewpager(int deviceSum) {
		// Undoes the no-device background, transparent as in initTitlBar.
		mTitleBar.setTBBackgroud(R.color.black);
		mTitleBar.getBackground().setAlpha(0);
		// Adds deviceSum new DeviceDetailFragment pages to fragmentList; the loop below casts
		// index i and binds device i to it, so those indices must hold DeviceDetailFragment
		// instances.
		handleFragmentList(deviceSum);
		for (int i = 0; i < deviceSum; i++) {
			((DeviceDetailFragment) fragmentList.get(i))
					.setDeviceBean(deviceList.get(i));
		}
		adapter.notifyDataSetChanged();
		setPointCount(deviceSum);
		// Clamp when devices were removed: curPage 3 with 2 devices becomes 1.
		if (deviceSum <= curPage) {
			curPage = deviceSum - 1;
		}
		// curPage outlives the screen, so the pager is moved to it as well.
		showFragment(curPage);
		// Called directly so the dot and the page render are set here rather than waiting for a
		// page-change callback.
		setPageInfo(curPage);
	}

	@Override
	public void loadDeviceView(List<DeviceBean> deviceList) {
		// Kept for goToMore and the share dialog, which index it by curPage.
		this.deviceList = deviceList;
		// Existing pages are removed from the adapter before either branch rebuilds the screen.
		adapter.removeAllView();
		if (deviceList == null || deviceList.size() == 0) {
			adapter.notifyDataSetChanged();
			showNoDeviceLayout(true);
			setNoDeviceTitleBarAttr();
		} else {
			showNoDeviceLayout(false);
			loadDeviceViewpager(deviceList.size());
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity, since the cast throws otherwise; bindDemoSuc relies on
		// this reference.
		mMainActivity = (MainActivity) activity;
	}

	/**
	 * 恢复fragmentList
	 * 
	 * @param size
	 */
	private void handleFragmentList(int size) {
		for (int i = 0, len = size; i < len; i++) {
			DeviceDetailFragment fragment = new DeviceDetailFragment();
			fragmentList.add(fragment);
		}
	}

	@Override
	public void showNoDeviceLayout(boolean flag) {
		// true shows the add-device layout and hides the pager; false does the reverse.
		if (flag) {
			view.findViewById(R.id.devicedetail_add_device_relative)
					.setVisibility(View.VISIBLE);
			view.findViewById(R.id.device_banner_viewpager).setVisibility(
					View.GONE);
		} else {
			view.findViewById(R.id.devicedetail_add_device_relative)
					.setVisibility(View.GONE);
			view.findViewById(R.id.device_banner_viewpager).setVisibility(
					View.VISIBLE);
		}
	}

	/**
	 * 分享dialog的监听
	 */
	@Override
	public void showShareWindow() {
		// Created on first use only; later calls show the same dialog.
		if (shareDialog == null) {
			shareDialog = DialogCreater.getInstance().shareWindow(
					getActivity(),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Read at click time, so the dialog, though built once, always acts on
							// the device of the current page.
							DeviceBean deviceBean = deviceList.get(curPage);
							switch (v.getId()) {
							case R.id.sharewindow_list_tv:
								ShareListActivity.intentToMeWithInfo(
										getActivity(),
										deviceBean.getDeviceId() + "");
								shareDialog.dismiss();
								break;
							case R.id.sharewindow_twocode_tv:
								ShareTwoCodeActivity
										.intentToMeWithInfo(
												getActivity(),
												deviceBean.getTitle(),
												deviceBean.getPhysicalDeviceId()
														+ "",
												deviceBean.getUserId() + "");
								shareDialog.dismiss();
								break;
							case R.id.sharewindow_nickname_tv:
								ShareForNickNameActivity
										.intentToMeWithInfo(
												getActivity(),
												deviceBean.getDeviceId() + "",
												deviceBean.getTitle());
								shareDialog.dismiss();
								break;
							case R.id.sharewindow_cancel_tv:
								shareDialog.dismiss();
								break;
							default:
								break;
							}
						}
					});
		}
		if (shareDialog != null) {
			shareDialog.show();
		}
	}

	public TitleBar getTitleBar() {
		return mTitleBar;
	}

	@Override
	public void bindDemoSuc() {
		// Reloads the left menu's data once the demo device has been bound.
		mMainActivity.getFragment(LeftMenuFragment.class).loadData();
	}
}
