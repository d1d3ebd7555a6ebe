/*
 * Shows one device's detail page. setDeviceBean must be called before the view is created, because
 * onCreateView calls renderData, which asks the presenter to load details. The presenter answers
 * through loadView. loadView writes a changed timestamp back to the DeviceBean and then picks
 * online or offline from that timestamp. It inflates the matching layout only when the state
 * changes, then fills it. The title bar is borrowed from DeviceFragment and shared with the other
 * pages. Its background alpha follows the scroll offset while online and stays at the maximum
 * while offline. A pull-to-refresh waits one second and reloads, and loadView ends the refresh.
 */
package com.dalvetia.p3.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetia.p3.R;
import com.dalvetia.p3.adapter.ElementGridAdapter;
import com.dalvetia.p3.adapter.SuggestGridAdapter;
import com.dalvetia.p3.base.BaseFragment;
import com.dalvetia.p3.bean.ConfigBean;
import com.dalvetia.p3.bean.DeviceBean;
import com.dalvetia.p3.bean.DeviceDatailBean;
import com.dalvetia.p3.bean.DeviceDatailBean.Detail;
import com.dalvetia.p3.bean.DeviceDatailBean.Suggestion;
import com.dalvetia.p3.bean.DeviceDatailBean.Total;
import com.dalvetia.p3.persist.DBUtils;
import com.dalvetia.p3.presenters.DeviceDetailFragmentPresenter;
import com.dalvetia.p3.tool.InfoTool;
import com.dalvetia.p3.tool.LogTool;
import com.dalvetia.p3.ui.interfaces.IDeviceDetailFrgmentView;
import com.dalvetia.p3.ui.wedget.AnimationImage;
import com.dalvetia.p3.ui.wedget.MyGridView;
import com.dalvetia.p3.ui.wedget.RefreshScrollView;
import com.dalvetia.p3.ui.wedget.ScrollViewHeader;

import java.util.ArrayList;
import java.util.List;

public class DeviceDetailFragment extends BaseFragment implements
		IDeviceDetailFrgmentView {

	private final static String TAG = DeviceDetailFragment.class.getSimpleName();

	private static final int TEMPERATURE_ID = 1;
	private static final int HUMIDITY_ID = 3;
	private static final int PM_ID = 5;
	private static final String AQI_TITLE="空气质量指数(AQI)";
	/**
	 * Highest title-bar background alpha; with ALPHA_Y_SCALE of 3 it is reached at a scroll offset
	 * of 600 px.
	 */
	private static final int  ALPHA_MAX = 200;
	/**
	 * Divisor from vertical scroll offset to alpha, e.g. scrollY 150 gives alpha 50.
	 */
	private static final int ALPHA_Y_SCALE = 3;
	
	/**
	 * Tracks which content layout is inflated; null means none yet, so the first loadView always
	 * inflates one.
	 */
	private enum State {ONLINE, OFFLINE};
	private LayoutInflater inflater;
	private View view;
	private AnimationImage anim_img;
	
	private RefreshScrollView mScrollView; 
	/**
	 * Last alpha applied to the title bar, never below 0.
	 */
	private int curAlpha;
	
	private DeviceBean deviceBean;
	private DeviceDatailBean deviceDatail;
	private DeviceDetailFragmentPresenter presenter;
	private InfoTool infoTool;
	
	private State curState;
	
	private ElementGridAdapter elementAdapter;
	private SuggestGridAdapter suggestAdapter;
	/**
	 * Filtered list behind the element grid; grid positions index this list, not the raw item list
	 * from the detail bean.
	 */
	private List<Detail> detailList;

	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		this.inflater=inflater;
		view=inflater.inflate(R.layout.fragment_device_detail, null);
		// a new view has no body yet (the page may come back after leaving the pager's range)
		curState = null;
		anim_img=(AnimationImage) view.findViewById(R.id.devicedetail_anim_img);
		
		presenter = new DeviceDetailFragmentPresenter(this);
		infoTool = new InfoTool();
		
		// Requires the host activity to be MainActivity and its DeviceFragment to exist; every
		// detail page uses that one title bar.
		DeviceFragment dFragment = ((MainActivity) getActivity()).getFragment(DeviceFragment.class);
		mTitleBar = dFragment.getTitleBar();
		
		// Throws if setDeviceBean was not called before the view was created.
		renderData();
		return view;
	}
	
	private Intent getIntent(){
		return null;
		
	}
	
	/****************************************************
	 * 
	 *                   INIT VIEW
	 * 
	 * ***************************************************/
	private void setRefreshInfo(String content){
		((TextView)(view.findViewById(R.id.devicedetail_info_tv))).setText(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.devicedetail_reconn_btn:
				startActivity(new Intent(getContext(), ConnDeviceActivity.class));
				break;
			case R.id.devicedetail_aqi_tv:
				// Sends the fixed sensor id "99" with the AQI detail and value. deviceDatail is
				// loaded at this point because this listener is only attached to the online
				// layout, which loadView inflates after storing the detail.
				DeviceSensorDataActivity.intentToMeWithInfo(getActivity(),String.valueOf(deviceBean.getDeviceId()) , "99", AQI_TITLE, deviceDatail.getTotal().getAqiDetail(), DeviceSensorDataActivity.AQI,String.valueOf(deviceDatail.getTotal().getAqi()));
				Log.e("id的值==", deviceBean.getDeviceId()+"id是多少？");
				break;
			default:
				break;
		}
		
	}
	
	private void initScrollView() {
		
		// Listeners are attached again each time a content layout is inflated, since both init
		// methods call this after addContentView.
		mScrollView = (RefreshScrollView) view.findViewById(R.id.devicedetail_scrollview);
		ScrollViewHeader header = (ScrollViewHeader) view.findViewById(R.id.devicedetail_scrollview_header);
	
		mScrollView.setOnRefreshListener(new RefreshScrollView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Reloads after 1000 ms; the refresh indicator keeps running until loadView calls
				// stopRefresh.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						renderData();
					}
				},1000);
				
			}
		});
		
		mScrollView.setHeaderView(header);
			
		mScrollView.setOnScrollListener(new RefreshScrollView.onScrollListener() {
			
			@Override
			public void onScroll(int l, int t, int oldl, int oldt) {
				if(curState == State.OFFLINE){
					setTitleAlpha(ALPHA_MAX);
				}else{
					// Alpha is scroll offset over 3, capped at 200; e.g. t = 900 gives 300, so 200
					// is used.
					int alpha=t/ALPHA_Y_SCALE<=ALPHA_MAX?t/ALPHA_Y_SCALE:ALPHA_MAX;
					setTitleAlpha(alpha);
				}
			}
		});
	
		
		mScrollView.setOnScrollStateListener(new RefreshScrollView.onScrollStateListener() {
			
			@Override
			public void onScrollState(RefreshScrollView.State state,int y) {
				// DRAGGING and READY resize the animation by the pull distance y, and the other
				// states switch its animation state; each state also sets its own status text.
				switch (state) {
					case ORIGINAL:
						setRefreshInfo("");
						break;
					case DRAGGING:
						anim_img.updateSize(y);
						setRefreshInfo("下拉刷新");
						break;
				
					case READY:
						anim_img.updateSize(y);
						setRefreshInfo("释放刷新");
						break;
						
					case REFRESHING:
						anim_img.setState(com.dalvetia.p3.ui.wedget.AnimationImage.State.REFRESHING);
						setRefreshInfo("正在刷新");	
						break;
						
					case COMPLETE:
						anim_img.setState(com.dalvetia.p3.ui.wedget.AnimationImage.State.COMPLETE);
						setRefreshInfo("刷新完成");
						break;
						
					case RESET:
						anim_img.setState(com.dalvetia.p3.ui.wedget.AnimationImage.State.RESET);
						setRefreshInfo("取消刷新");
						break;
	
					default:
						break;
				}
				
			}
		});
	}
	
	private void setTitleAlpha(int alpha){
		// Negative input, such as an overscroll offset, is clamped to 0.
		curAlpha = alpha<0? 0:alpha;
		if(mTitleBar != null){
			// mutate() keeps the alpha change off any other drawable that shares this background's
			// state.
			mTitleBar.getBackground().mutate().setAlpha(curAlpha);
		}
	}


	/***************************************************** 
	 * 
	 *                  RENDER VIEW 
	 * 
	 * ***************************************************/

	@Override
	public void renderView() { 

		super.renderView();
		LogTool.d(TAG, "renderView");
		if(mTitleBar != null){
			mTitleBar.setTBTitle(deviceBean.getTitle());
			// dtype 0 shows both right-side title buttons; any other type shows only the first.
			if(deviceBean.getDtype()==0){
				mTitleBar.setRightSecondVisible(true);
				mTitleBar.setRightFirstVisible(true);
			}else{
				mTitleBar.setRightSecondVisible(false);
				mTitleBar.setRightFirstVisible(true);
			}
		}
		if(mScrollView != null){
			// With no state yet, neither branch runs and the alpha is left as it was.
			if(curState == State.OFFLINE){
				setTitleAlpha(ALPHA_MAX);
			}else if(curState == State.ONLINE){
				int t = mScrollView.getScrollY();
				int alpha=t/ALPHA_Y_SCALE<=ALPHA_MAX?t/ALPHA_Y_SCALE:ALPHA_MAX;
				setTitleAlpha(alpha);
			}
		}
		
	}
	
	public void setDeviceBean(DeviceBean deviceBean) {
		this.deviceBean=deviceBean;
		
	}

	@Override
	public void renderData() {
		if(deviceBean == null){
			throw new RuntimeException("device detail data is null");
		}
		presenter.loadDeviceDatail(deviceBean);
		
	}
	

	/*
	 * 设备离线时的界面
	 * * 
	 * ***************************************************/

	private void initOffLineView() {
		// Replaces whatever layout was shown, then hooks up the scroll view and the reconnect
		// button in it.
		addContentView(R.layout.layout_off_line);
		initScrollView();
		view.findViewById(R.id.devicedetail_reconn_btn).setOnClickListener(this);
	
	}

	private void loadOffLineView() {
		// Devices of dtype 1 get no reconnect button.
		if(deviceBean.getDtype() == 1){
			view.findViewById(R.id.devicedetail_reconn_btn).setVisibility(View.GONE);
		}else{
			view.findViewById(R.id.devicedetail_reconn_btn).setVisibility(View.VISIBLE);
		}
	}
	
	
	
	/**************************************************** 
	 * 
	 * 设备在线时的界面
	 * 
	 * ***************************************************/

	private void initOnLineView() {	
		// Adapters are created here, so they exist only after the online layout has been inflated
		// once.
		addContentView(R.layout.layout_on_line);
		initScrollView();
		initElementGridView();
		initSuggestGridView();
		
		view.findViewById(R.id.devicedetail_aqi_tv).setOnClickListener(this);
	}
	

	private void addContentView(int child){
		ViewGroup container = (ViewGroup) view.findViewById(R.id.devicedetail_container_linear);
		// Clearing first ensures only one of the online or offline layouts is present; inflate
		// then attaches the new one to the container.
		container.removeAllViews();
		inflater.inflate(child, container);
	}
	
	private void loadElementGridView(List<Detail> details) {
		// Gets null when the item list is null or empty, and the adapter receives that null.
		detailList = deleteNoValueElement(details);
		elementAdapter.setList(detailList);
		elementAdapter.notifyDataSetChanged();
	}
	
	private void initElementGridView() {
		MyGridView element_grid =(MyGridView) view.findViewById(R.id.devicedetail_element_grid);
		elementAdapter = new ElementGridAdapter(getActivity());
		
		element_grid.setAdapter(elementAdapter);
		element_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Clicks before any data arrives, or on an empty grid, do nothing.
				if(detailList == null || detailList.size() == 0){
					return;
				}
				if(deviceDatail == null){
					return;
				}

				/*detail代表点击每条信息的实体类*/
				Detail detail=detailList.get(position);

				/*sensorid：每条数据所带有的传感器Id*/
				int sensorid = detail.getSensorId();

				/*description代表每个数据*/
				String description = detail.getDescription();

				detail.getOut();

				/*sensorName代表传感器名称*/
				String sensorName = "";

				/*按sensorId从数据库中查询传感器配置*/
				 List<ConfigBean.Sensor> list = DBUtils.getListFromDB(TAG, ConfigBean.Sensor.class, "sensorId", sensorid);
				/*分层判断，必须要有值，有数据才能进判断*/
				 if(list == null || list.size()==0){
				 
				 }else{
					 /*只取第一条数据的名称*/
					 sensorName = list.get(0).getTitle();
				 }
				 /*根据数据在原列表中的位置得到数据种类*/
				 int type = 0;
				 // imgId holds the item's index in the unfiltered list, set by
				 // deleteNoValueElement, so the kind follows that original position; e.g. imgId 3
				 // gives NOISE, and indexes above 8 leave type 0.
				 switch(detail.getImgId()){
					 case 0:
						 type = DeviceSensorDataActivity.TEMPERATURE;
						 break;
					 case 1:
						 type = DeviceSensorDataActivity.HUMIDITY;
						 break;
					 case 2:
						 type = DeviceSensorDataActivity.ILLUMINATION;
						 break;
					 case 3:
						 type = DeviceSensorDataActivity.NOISE;
						 break;
					 case 4:
						 type = DeviceSensorDataActivity.PM;
						 break;
					 case 5:
						 type = DeviceSensorDataActivity.METHANAL;
						 break;
					 case 6:
						 type = DeviceSensorDataActivity.FAMLY;
						 break;
					 case 7:
						 type = DeviceSensorDataActivity.CO2;
						 break;
					 case 8:
						 type = DeviceSensorDataActivity.LIFE;
						 break;
				 }

				// Indexing the unfiltered list by imgId reaches the same Detail that was clicked.
				DeviceSensorDataActivity.intentToMeWithInfo(getActivity(),String.valueOf(deviceBean.getDeviceId()), String.valueOf(sensorid), sensorName,description.trim(),type,
						String.valueOf(deviceDatail.getItemDetail().get(detail.getImgId()).getValue()));


				}
		});
	}
	

	private void loadSuggestGridView(List<Suggestion> suggestions) {
		suggestAdapter.setList(suggestions);
		suggestAdapter.notifyDataSetChanged();
	}
	

	private void initSuggestGridView() {
		MyGridView suggest_grid =(MyGridView) view.findViewById(R.id.devicedetail_suggest_grid);
		suggestAdapter = new SuggestGridAdapter(getActivity());
		
		suggest_grid.setAdapter(suggestAdapter);
	}
	

	private void loadTotalData(Total total) {
		((TextView)view.findViewById(R.id.devicedetail_level_tv)).setText(total.getLevel());
		((TextView)view.findViewById(R.id.devicedetail_reason_tv)).setText(total.getReason());
		
		// Builds the AQI line from the label, the AQI number, a separator and the AQI level.
		String aqiStr="室外AQI:"+total.getAqi()+" |  "+total.getAqiLevel();
		((TextView)view.findViewById(R.id.devicedetail_aqi_tv)).setText(aqiStr);

		/*根据原因来改变图标显示*/
		updateImage(infoTool.getWeatherImg(total.getReason()));
	}
	
	private void updateImage(int imgId) {
		((ImageView)view.findViewById(R.id.devicedetail_pic_img)).setImageResource(imgId);
	}
	

	private State getDeviceState(long timeStamp){
		// InfoTool decides from the timestamp alone whether the device counts as offline.
		return InfoTool.isOffLine(timeStamp)?State.OFFLINE:State.ONLINE;
	}
	

	private void loadOnLineView(DeviceDatailBean deviceDetail) {
		loadElementGridView(deviceDetail.getItemDetail());
		loadSuggestGridView(deviceDetail.getSuggestions());
		loadTotalData(deviceDetail.getTotal());
	}
	

	@Override
	public void loadView(DeviceDatailBean deviceDetail) {
		// Stored so the click handlers can read the total and the item list later.
		this.deviceDatail = deviceDetail;

		long time = deviceDatail.getTimeStamp();
		// A new timestamp is copied into the shared DeviceBean and a local "modify" broadcast is
		// sent; an unchanged timestamp sends nothing.
		if(deviceBean.getTime() != deviceDatail.getTimeStamp()){
			deviceBean.setTime(time);
			LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
			Intent intent = new Intent("modify");
			lbm.sendBroadcast(intent);
		}

		if(getDeviceState(time) == State.OFFLINE){
			// Inflating only on a state change lets repeated refreshes reuse the same views and
			// adapters.
			if(curState != State.OFFLINE){
				initOffLineView();
				curState = State.OFFLINE;
			}
			loadOffLineView();
		}else{
			if(curState != State.ONLINE){
				initOnLineView();
				curState = State.ONLINE;
			}
			loadOnLineView(deviceDatail);
		}
		
		// Only the page whose tag equals the current page index updates the shared title bar, so
		// hidden pages do not overwrite it.
		if((DeviceFragment.curPage+"").equals(getTag())){
			renderView();
			
		}

		if(mScrollView != null){
			// Ends any pull-to-refresh once the new data is shown.
			mScrollView.stopRefresh();
		}
		
	}
	

	private List<Detail> deleteNoValueElement(List<Detail> list){
		
		// Null or empty input returns null rather than an empty list.
		if(list==null || list.size()==0){
			return null;
		}

		List<Detail>newList= new ArrayList<DeviceDatailBean.Detail>();
		int len=list.size();
		for(int i=0;i<len;i++){
			DeviceDatailBean.Detail detail=list.get(i);
			// Entries with a null or empty value are dropped. Kept entries get their original
			// index as imgId; e.g. values "21", "", "40" give two entries with imgId 0 and 2.
			if(detail.getValue()==null||detail.getValue().length()==0){
				
			}else{
				detail.setImgId(i);
				newList.add(detail);
			}
		}
		return newList;
	}
	
	
}
