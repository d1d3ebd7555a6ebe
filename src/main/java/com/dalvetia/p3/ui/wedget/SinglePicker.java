/*
 * Wraps a ScrollerNumberPicker inflated from a layout and keeps the last non-empty selected text,
 * which callers read with getContent. setDataList loads the list, selects index 0 and records its
 * first item, so content is null until a non-empty list is set or a selection ends.
 */
package com.dalvetia.p3.ui.wedget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvetia.p3.R;
import com.dalvetia.p3.tool.LogTool;

import java.util.ArrayList;

public class SinglePicker extends LinearLayout {

	private static final String TAG = SinglePicker.class.getSimpleName();
	private ScrollerNumberPicker sigle_picker;
	private ArrayList<String> contentList;
	private String content;


	public SinglePicker(Context context) {
		super(context);
		initView();
	}

	public SinglePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {

		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_single_picker, this, true);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);

		sigle_picker = (ScrollerNumberPicker) findViewById(R.id.singlepicker_picker);
		sigle_picker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {
			}

			@Override
			public void endSelect(int id, String text) {
				// An empty selection keeps the previous value instead of clearing it.
				if (!TextUtils.isEmpty(text)) {
					content = text;
				}
				LogTool.d(TAG, "endSelect", text + "");
			}
		});
	}

	public void setDataList(ArrayList<String> list) {
		// A null or empty list leaves both the picker and content unchanged.
		if (list == null || list.size() == 0) {
			return;
		}
		sigle_picker.setData(list);
		sigle_picker.setDefault(0);
		content = list.get(0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public String getContent() {
		return content;
	}
}
