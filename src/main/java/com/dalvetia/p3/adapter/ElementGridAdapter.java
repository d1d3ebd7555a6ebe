/*
 * Renders sensor readings in a grid: each cell shows a picture chosen by the reading's image
 * index, the reading's value, a unit looked up in the local database by sensor id, and a warning
 * mark when the reading's out flag is non-zero. Rows whose value is null or empty are blanked and
 * returned early, before any picture index or database lookup is used.
 */
package com.dalvetia.p3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetia.p3.R;
import com.dalvetia.p3.bean.ConfigBean;
import com.dalvetia.p3.bean.DeviceDatailBean;
import com.dalvetia.p3.persist.DBUtils;

import java.util.List;

public class ElementGridAdapter extends MyBaseAdapter<DeviceDatailBean.Detail> {
	private static final String TAG = ElementGridAdapter.class.getSimpleName();

	/**
	 * Indexed directly by getImgId, so image ids must fall in the range 0 to 8.
	 */
	private int[] picArray = { R.drawable.element_1, R.drawable.element_2, R.drawable.element_3, R.drawable.element_4, 
			R.drawable.element_5, R.drawable.element_6, R.drawable.element_7, R.drawable.element_8, R.drawable.element_9};

	public ElementGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_element_grid, parent, false);
		}

		ImageView pic_img = ViewHolder.get(convertView, R.id.item_element_pic_img);// 元素内容图
		TextView content_tv = ViewHolder.get(convertView, R.id.item_element_content_tv);// 元素内容
		TextView unit_tv = ViewHolder.get(convertView, R.id.item_element_unit_tv);// 元素单位
		ImageView img_out = ViewHolder.get(convertView, R.id.tanhao);// 超标提示

		DeviceDatailBean.Detail element = list.get(position);
		// Elements without a value show an empty row: no picture, warning mark or text.
		if (element.getValue() == null || element.getValue().length() == 0) {// 信息内容为空时
			pic_img.setImageDrawable(null);
			img_out.setVisibility(View.GONE);
			content_tv.setText("");
			unit_tv.setText("");
			return convertView;
		}

		pic_img.setImageResource(picArray[element.getImgId()]);// 设置图片
		// Any non-zero out value shows the warning mark and zero hides it; both cases set
		// visibility because the cell may be a recycled one.
		if(element.getOut()==0){
			img_out.setVisibility(View.GONE);
		} else {
			img_out.setVisibility(View.VISIBLE);
		}
		String unit = "";
		// The unit is queried on every bind; the first matching sensor supplies it, and with no
		// match the unit cell gets an empty string.
		List<ConfigBean.Sensor> sensors = DBUtils.getListFromDB(TAG, ConfigBean.Sensor.class ,"sensorId", element.getSensorId());
		if(sensors != null && sensors.size() != 0) {
			unit = sensors.get(0).getUnit();
		}

		content_tv.setText(element.getValue());// 设置内容
		unit_tv.setText(unit);// 设置单位
		return convertView;
	}

}
