/*
 * Lists the users a device is shared with, in a paged grid inside a pull-to-refresh scroll view,
 * under a header image scaled to the screen width. ShareListPresenter loads pages of 20 and passes
 * each result to notifyGridView, which merges it into totalList and hands that list to the
 * adapter. Tapping a user opens a confirmation dialog; confirming asks the presenter to cancel
 * that share and starts the refresh indicator. pageIndex advances only after a full page arrives,
 * so a short last page is fetched again on the next pull and replaces its earlier copy.
 */
package com.dalvetia.p3.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dalvetia.p3.R;
import com.dalvetia.p3.adapter.ShareListGridAdapter;
import com.dalvetia.p3.base.BaseActivity;
import com.dalvetia.p3.bean.ShareUserBean;
import com.dalvetia.p3.presenters.ShareListPresenter;
import com.dalvetia.p3.tool.DialogCreater;
import com.dalvetia.p3.ui.interfaces.IShareListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的空气·设备分享·分享列表
 *
 */
public class ShareListActivity extends BaseActivity implements IShareListView {

	private static final int FIRST_PAGE = 1;
	/**
	 * Page size; a reply of exactly this many items means another page may follow.
	 */
	private static final int PAGE_ACCOUNT = 20;
	private static final int REFRESHING = 0;
	private static final int LOADING = 1;

	private ShareListGridAdapter  adapter;
	private Dialog  cacelDialog;
	private ShareListPresenter  presenter;
	private PullToRefreshScrollView  mPullRefreshScrollView;
	private TextView  empty_view;
	private List <ShareUserBean> totalList = new ArrayList <ShareUserBean>();
	private List <ShareUserBean> forList;
	private String  deviceId;
	private int state = -1;
	private int pageIndex = FIRST_PAGE;
	private int curPage = 0;
	private int curPosition = -1;

	private static final String TAG = ShareListActivity.class.getSimpleName();
	 
	 
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  
	  setViewWithTitleBar(R.layout.activity_share_list);
	  
	  empty_view = (TextView)findViewById(R.id.sharelist_empty_view);
	  
	  mPullRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.pull_refresh_scrollview);
	  mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
	  mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
	   @Override
	   public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
	    // Both pull directions set LOADING and request the current pageIndex.
	    state = LOADING;
	    presenter.loadShareList(deviceId, pageIndex);
	   }
	  });
	  
	  mTitleBar.setTBTitle(R.string.share_list);
	  
	  presenter = new ShareListPresenter(this);
	  initGridView();
	  showImgView();
	  deviceId = getDeviceIdExtra();
	  presenter.loadShareList(deviceId, pageIndex);
	 }
	 
	 @Override
	 public void showImgView() {
	  ImageView  img = getImageViewById(R.id.sharelist_pic_img);
	  img.setLayoutParams(calculateImgLP(img.getLayoutParams()));
	 }

	 @Override
	 public void initGridView() {
	  
	  adapter = new ShareListGridAdapter(this);
	    GridView  shareListGrid = (GridView)findViewById(R.id.sharelist_share_gv);
	    shareListGrid.setAdapter(adapter);
	    
	    shareListGrid.setEmptyView(empty_view);
	    
	    shareListGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	     @Override
	     public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
	      curPosition = position;
	      // The position indexes totalList directly, because the adapter is given that same list
	      // in notifyGridView.
	      ShareUserBean  bean = totalList.get(position);
	      showUnshareDialog(bean.getDeviceId(), bean.getUserId(), bean.getNickname());
	     }
	    });
	 }
	 
	 public static void intentToMeWithInfo(Context context, String deviceId) {
	  Intent  intent = new Intent(context, ShareListActivity.class);
	  intent.putExtra("deviceId", deviceId);
	  context.startActivity(intent);
	 }
	 
	 private String getDeviceIdExtra() {
	  return getIntent().getStringExtra("deviceId");
	 }
	 
	 @Override
	 public void notifyGridView(List <ShareUserBean> list) {
	  if (state == REFRESHING) {
	   totalList.clear();
	  }
	  // The page number just fetched, captured before pageIndex may advance below.
	  int fetchedPage = pageIndex;
	  if(list != null && list.size() == PAGE_ACCOUNT) {
	   this.pageIndex++;
	  }
	  if (state == LOADING) {
	   // 页码未变时重新拉取的是同一页，先去掉上次加入的数据
	   if (curPage == fetchedPage) {
	    totalList.removeAll(forList);
	   }
	  }
	  totalList.addAll(list);
	  adapter.setList(totalList);
	  adapter.notifyDataSetChanged();
	  mPullRefreshScrollView.onRefreshComplete();
	     // Remembered so the next call can detect and replace a re-fetched page.
	     forList = list;
	     curPage = fetchedPage;
	 }

	 private ViewGroup.LayoutParams calculateImgLP(ViewGroup.LayoutParams lp) {
	  DisplayMetrics  metrics = new DisplayMetrics();
	  WindowManager  wm = getWindowManager ();
	  wm.getDefaultDisplay().getMetrics(metrics);
	  int  screenWid = metrics.widthPixels;
	  int  screenHei = metrics.heightPixels;
	  BitmapFactory.Options  options = getImgOptions();
	  // Keeps the image's aspect ratio at full screen width, e.g. a 750x400 image on a 1080-wide
	  // screen gives 400*1080/750 = 576; multiplying before dividing keeps integer precision.
	  int  imgHei = options.outHeight * screenWid / options.outWidth;
	  lp.width = screenWid;
	  lp.height = imgHei;
	  
	  return lp;
	 }
	 
	 private BitmapFactory.Options getImgOptions() {
	  BitmapFactory.Options  options = new BitmapFactory.Options();
	  // Only the image's width and height are read into options; no bitmap pixels are allocated.
	  options.inJustDecodeBounds = true; 
	  BitmapFactory.decodeResource(getResources(), DRAWABLE_ID , options);
	  return options;
	 }
	 
	 private void showUnshareDialog(final String deviceId, final String userId, String nickName) {
	  String  msg = "确定删除\"" + nickName + "\"的查看权限吗？";
	  // A new dialog is built on every tap and kept in cacelDialog so onCancelSuc can dismiss it.
	  cacelDialog = DialogCreater.getInstance().creatDialog(this, "", msg, new DialogInterface.OnClickListener() {
	   @Override
	   public void onClick(DialogInterface dialog, int which) {
	    // The confirm button does not dismiss the dialog itself; that waits for onCancelSuc.
	    presenter.cancelShare(deviceId, userId);
	    mPullRefreshScrollView.setRefreshing();
	   }
	  }, new DialogInterface.OnClickListener() {
	   @Override
	   public void onClick(DialogInterface dialog, int which) {
	    dialog.dismiss();
	   }
	  });
	  if (cacelDialog != null && !cacelDialog.isShowing()) {
	   cacelDialog.show();
	  }
	 }
	 
	 @Override
	 public void onCancelSuc() {
	  adapter.notifyDataSetChanged();
	  cacelDialog.dismiss();
	 }

	 /**
	  * Header drawable whose decoded bounds size the header ImageView in calculateImgLP.
	  */
	 private static final int DRAWABLE_ID = R.drawable.sharelist_pic;
	 
	}
