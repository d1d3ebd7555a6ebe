/*
 * ListView adapter that shows one MessageBean per row, using the list inherited from
 * MyBaseAdapter, which is held by reference. getView inflates item_msg_lv only when no recycled
 * row is offered and keeps the row's three TextViews in a ViewHolder tag, so findViewById runs
 * once per row, not once per bind. Each bind fills in the title, the content and the message time
 * formatted through DateUtil.
 */
package com.dalvetia.p3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetia.p3.R;
import com.dalvetia.p3.bean.MessageBean;
import com.dalvetia.p3.tool.DateUtil;

import java.util.List;

/**
 * Rows of the message list: title, text and the time the message was made. The list is the
 * activity's own, so its changes show after notifyDataSetChanged.
 */
public class MsgListAdapter extends MyBaseAdapter<MessageBean> {

	/**
	 * Minute-precision pattern with a 24-hour clock and no seconds, passed to DateUtil together
	 * with the message time.
	 */
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

	public MsgListAdapter(Context context, List<MessageBean> list) {
		super(context);
		setList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			// With attachToRoot false the ListView adds the row itself, while passing parent still
			// applies the layout's params.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_msg_lv, parent, false);
			mHolder = new ViewHolder();
			mHolder.title_tv = (TextView) convertView.findViewById(R.id.item_msglist_title_tv);
			mHolder.content_tv = (TextView) convertView.findViewById(R.id.item_msglist_content_tv);
			mHolder.time_tv = (TextView) convertView.findViewById(R.id.item_msglist_time_tv);
			convertView.setTag(mHolder);
		} else {
			// A recycled row already holds its views in the tag set when it was first inflated.
			mHolder = (ViewHolder) convertView.getTag();
		}
		MessageBean msg = list.get(position);
		mHolder.title_tv.setText(msg.getTitle());
		mHolder.content_tv.setText(msg.getContent());
		mHolder.time_tv.setText(DateUtil.getDateString(msg.getTime(), TIME_FORMAT));
		return convertView;
	}

	/**
	 * A non-static holder used only by this adapter, separate from the package's ViewHolder
	 * utility class.
	 */
	class ViewHolder {
		private TextView title_tv, content_tv, time_tv;
	}
}
