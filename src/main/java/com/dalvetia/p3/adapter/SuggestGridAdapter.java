/*
 * Shows advice cards in a grid; each position pairs a fixed picture and a fixed title with the
 * suggestion text from the list item at that same position.
 */
package com.dalvetia.p3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetia.p3.R;
import com.dalvetia.p3.bean.DeviceDatailBean;

public class SuggestGridAdapter extends MyBaseAdapter<DeviceDatailBean.Suggestion> {
	private static final String TAG = SuggestGridAdapter.class.getSimpleName();
	/**
	 * Both arrays hold ten entries and are read by position, so the list must keep its suggestions
	 * in this fixed order and hold at most ten of them.
	 */
	private int[] picArray = { R.drawable.suggest_1, R.drawable.suggest_2, R.drawable.suggest_3, R.drawable.suggest_4, 
			R.drawable.suggest_5, R.drawable.suggest_6, R.drawable.suggest_7, R.drawable.suggest_8, R.drawable.suggest_9, R.drawable.suggest_10};

	private String[] contentArray = { "流感指数", "中暑指数", "空气净化器", "开窗通风", "加湿器", "空调", "灯", "除湿器", "户外运动", "老人与儿童" };

	public SuggestGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_suggest_grid, parent, false);
		}

		ImageView pic_img = ViewHolder.get(convertView, R.id.suggest_pic_img);// 建议内容图
		TextView suggest = ViewHolder.get(convertView, R.id.suggest_suggest_tv);// 建议等级
		TextView content = ViewHolder.get(convertView, R.id.suggest_content_tv);// 建议标题
		DeviceDatailBean.Suggestion suggestion = list.get(position);
		pic_img.setImageResource(picArray[position]);
		content.setText(contentArray[position]);
		// Only this text comes from the data; picture and title depend on the position alone.
		suggest.setText(suggestion.getSuggestion());
		return convertView;
	}

}
