/*
 * Shows shared users in a grid, each cell holding an avatar loaded by Picasso from the user's logo
 * address and the user's nickname, with views reused through a holder kept in the row's tag.
 */
package com.dalvetia.p3.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetia.p3.R;
import com.dalvetia.p3.bean.ShareUserBean;
import com.squareup.picasso.Picasso;

public class ShareListGridAdapter extends MyBaseAdapter<ShareUserBean> {

	public ShareListGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			// Inflated with a null root, so layout parameters declared on the item layout's root
			// are not applied by the grid.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sharelist_grid, null);
			mHolder = new ViewHolder();
			mHolder.head_pic_img = (ImageView) convertView.findViewById(R.id.item_sharelist_pic_criimg);// 用户头像（圆形）
			mHolder.name_tv = (TextView) convertView.findViewById(R.id.item_sharelist_name_tv);// 用户昵称
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// Logs position and list size at error level on every bind.
		Log.e("ShareListGridAdapter", position + "----" + list.size());
		ShareUserBean user =list.get(position);
		// A failed load puts the default head picture into the view; the same picture is also set
		// as background, so it sits behind the avatar while loading.
		Picasso.with(context).load(user.getLogo()).error(R.drawable.default_head_pic).into(mHolder.head_pic_img);
		mHolder.head_pic_img.setBackgroundResource(R.drawable.default_head_pic);
		mHolder.name_tv.setText(user.getNickname());
		return convertView;
	}

	class ViewHolder {
		private ImageView head_pic_img;
		private TextView name_tv;
	}
}
