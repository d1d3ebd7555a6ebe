/*
 * Shows a paged list of messages fetched from the server, with pull-to-refresh and load-more
 * through XListView. onCreate requests page 1. Each successful response appends its items to the
 * shared msgList, clearing it first when the page field is 1, and then posts message 0 to
 * msgHandler. The handler switches between the list and the empty-text view, builds the adapter on
 * first use and refreshes it. onRefresh resets the page counter to 1, onLoadMore advances it, and
 * both then issue a new request.
 */
package com.dalvetia.p3.ui.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dalvetia.p3.R;
import com.dalvetia.p3.adapter.MsgListAdapter;
import com.dalvetia.p3.base.BaseActivity;
import com.dalvetia.p3.bean.MessageBean;
import com.dalvetia.p3.net.callback.ArrCallBack;
import com.dalvetia.p3.net.data.ApiImpl;
import com.dalvetia.p3.tool.LogTool;
import com.dalvetia.p3.tool.TimeTool;
import com.dalvetia.p3.ui.wedget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListActivity extends BaseActivity implements XListView.IXListViewListener {

	
	private XListView msg_lv;
	private MsgListAdapter adapter;
	private TextView msg_text;

	private List<MessageBean> msgList;
	private static final String TAG = MessageListActivity.class.getSimpleName();
	
	/**
	 * Page index sent as "pageIndex". onRefresh sets it back to 1 and onLoadMore adds 1, so after
	 * two load-mores from a fresh start it is 3.
	 */
	private int page = 1;

	@SuppressLint("HandlerLeak")
	Handler msgHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only what == 0 is handled; it is the sole message sent, from onDataSuc.
			if (msg.what == 0) {
				if (msgList.isEmpty()) {
					msg_lv.setVisibility(View.GONE);
					msg_text.setVisibility(View.VISIBLE);
				} else {
					msg_lv.setVisibility(View.VISIBLE);
					msg_text.setVisibility(View.GONE);
				}
				// The adapter is created once around msgList itself, so later appends only need
				// notifyDataSetChanged.
				if (adapter == null) {
					adapter = new MsgListAdapter(MessageListActivity.this , msgList);
					msg_lv.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewWithTitleBar(R.layout.activity_msg_list);
		mTitleBar.setTBTitle(R.string.small_helper);
		msg_lv = (XListView) findViewById(R.id.msglist_msg_lv);
		msg_text = (TextView) findViewById(R.id.msg_text);
        msgList = new ArrayList<MessageBean>();
		msg_lv.setPullLoadEnable(true);
		msg_lv.setXListViewListener(this);
		
		getMessageList(page);
		
	}
	
	private void getMessageList(int page) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageIndex", page + "");
		ApiImpl.getInstance().messageList(TAG, map,
		new ArrCallBack<MessageBean>() {

			@Override
			public void onDataSuc(List<MessageBean> list) {
				LogTool.d(TAG, "onDataSuc", "List<MessageBean>" + list);
				// This reads the activity's page field rather than the request's parameter. A
				// response arriving while the field is 1 replaces the list; any other page appends
				// to it.
				if (MessageListActivity.this.page == 1 && msgList != null && !msgList.isEmpty()) {
					msgList.clear();
				}
				
				if (list != null && !list.isEmpty()) {
					for (int i = 0; i < list.size(); i++) {
						msgList.add(list.get(i));
					}
				}
				msgHandler.sendEmptyMessage(0);
			}
		});
	}

	@Override
	public void onRefresh() {
		page = 1;
		getMessageList(page);
		// onLoad runs straight after the request is issued, so the header and footer indicators
		// stop before the response arrives.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		page = page + 1;
		getMessageList(page);
		onLoad();
	}
	
	public void onLoad() {
		msg_lv.stopRefresh();
		msg_lv.stopLoadMore();
		msg_lv.setRefreshTime(TimeTool.getCurTime());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The list is emptied and dropped when the activity is destroyed.
		if (msgList != null) {
			if (!msgList.isEmpty()) {
				msgList.clear();
			}
			msgList = null;
		}
	}
}
