package com.dalvetia.p3.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the app's list and grid adapters: holds the context and the data list; subclasses only
 * write getView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;

	public MyBaseAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The list is kept by reference, not copied. null means no rows.
	 */
	public void setList(List<T> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// Adapters are set on their views before any list is given.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
