package com.dalvetia.p3.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetia.p3.bean.MessageBean;
import com.dalvetia.p3.tool.DateUtil;

import java.util.List;

/**
 * Rows of the message list: title, text and the time the message was made. The list is the
 * activity's own, so its changes show after notifyDataSetChanged.
 */
public class MsgListAdapter extends MyBaseAdapter<MessageBean> {

	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

	public MsgListAdapter(Context context, List<MessageBean> list) {
		super(context);
		setList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = createRow(holder);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MessageBean msg = list.get(position);
		holder.title_tv.setText(msg.getTitle());
		holder.content_tv.setText(msg.getContent());
		holder.time_tv.setText(DateUtil.getDateString(msg.getTime(), TIME_FORMAT));
		return convertView;
	}

	/**
	 * The row is built in code: title, then the text, then the time in grey.
	 */
	private View createRow(Holder holder) {
		int pad = dp(12);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(pad, pad, pad, pad);

		holder.title_tv = new TextView(context);
		holder.title_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		holder.title_tv.setTextColor(Color.BLACK);
		holder.title_tv.setTypeface(Typeface.DEFAULT_BOLD);
		row.addView(holder.title_tv);

		holder.content_tv = new TextView(context);
		holder.content_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		holder.content_tv.setTextColor(Color.DKGRAY);
		holder.content_tv.setPadding(0, dp(4), 0, dp(4));
		row.addView(holder.content_tv);

		holder.time_tv = new TextView(context);
		holder.time_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		holder.time_tv.setTextColor(Color.GRAY);
		row.addView(holder.time_tv);
		return row;
	}

	private int dp(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	static class Holder {
		TextView title_tv, content_tv, time_tv;
	}
}
