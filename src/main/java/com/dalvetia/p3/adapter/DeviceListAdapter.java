/*
 * Binds each device to a list row showing its name and an online or offline icon and label,
 * reusing inflated rows through a holder stored in the row's tag.
 */
package com.dalvetia.p3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetia.p3.R;
import com.dalvetia.p3.bean.DeviceBean;
import com.dalvetia.p3.tool.InfoTool;

public class DeviceListAdapter extends MyBaseAdapter<DeviceBean> {

	public DeviceListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder;
		// A row is inflated only when the list has none to recycle; its child views are looked up
		// once and kept in the holder, so later binds read them from the tag instead of searching
		// again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_device_lv, parent, false);
			mHolder = new ViewHolder();
			mHolder.state_img = (ImageView) convertView.findViewById(R.id.item_devicelist_device_pic_img);// 设备状态
			mHolder.nickname_tv = (TextView) convertView.findViewById(R.id.item_devicelist_device_name_tv);// 设备名称
			mHolder.state_tv = (TextView) convertView.findViewById(R.id.item_devicelist_device_state_tv);// 显示设备状态的文字
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// 绑定数据

		DeviceBean device = list.get(position);

		// Online state is decided only from the device's last report time; both branches set icon
		// and label, so a recycled row never keeps the previous device's state.
		if (InfoTool.isOffLine(device.getTime())) {// 根据设备最后上报时间判断是否离线
			mHolder.state_img.setImageResource(R.drawable.offline);
			mHolder.state_tv.setText("设备离线");
		} else {
			mHolder.state_img.setImageResource(R.drawable.online);
			mHolder.state_tv.setText("设备在线");
		}

		mHolder.nickname_tv.setText(device.getTitle());
		return convertView;
	}

	class ViewHolder {
		private ImageView state_img;
		private TextView nickname_tv, state_tv;
	}

}
