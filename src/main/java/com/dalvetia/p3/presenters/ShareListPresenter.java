/*
 * Loads the users a device is shared with and cancels a share, calling ApiImpl with TAG and
 * passing results to the view on success.
 */
package com.dalvetia.p3.presenters;

import com.dalvetia.p3.bean.ShareUserBean;
import com.dalvetia.p3.net.callback.ArrCallBack;
import com.dalvetia.p3.net.callback.SimpleCallBack;
import com.dalvetia.p3.net.data.ApiImpl;
import com.dalvetia.p3.tool.LogTool;
import com.dalvetia.p3.ui.interfaces.IShareListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareListPresenter extends BasePresenter{
	
	private static final String TAG = ShareListPresenter.class.getSimpleName();
	private IShareListView shareListView;
	
	public ShareListPresenter(IShareListView shareListView) {
		this.shareListView = shareListView;
	}
	
	/**
	 * 加载共享列表
	 * @param pageIndex 页码
	 */
	public void loadShareList(String deviceId, int pageIndex) {
		Map<String, String> map = new HashMap<String, String>();
		// Device id and page index travel as one value joined by a slash, so device "d1" at page 2
		// sends "d1/2".
		map.put("deviceId", deviceId + "/" + pageIndex);
		ApiImpl.getInstance().ShareUserList(TAG, map, 
				new ArrCallBack<ShareUserBean>() {
			
			
			@Override
			public void onDataSuc(List<ShareUserBean> list) {
				// The received list goes to the view unchanged.
				shareListView.notifyGridView(list);
			}
		});
	}
	
	/**
	 * 取消共享
	 */
	public void cancelShare(String deviceId, String userId) {

		Map<String, String> map = new HashMap<>();
		map.put("deviceId", deviceId);
		map.put("userId", userId);
		ApiImpl.getInstance().UnShare(TAG, map, new SimpleCallBack() {
			
			@Override
			public void onDataSuc(String data) {
				
				LogTool.d(TAG, "onDataSuc", "data" + data);
				// The reply body is only logged; reaching this callback is what triggers
				// onCancelSuc.
				shareListView.onCancelSuc();
			}
		});
	}

}
