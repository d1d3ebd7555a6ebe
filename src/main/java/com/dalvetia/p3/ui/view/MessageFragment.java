/*
 * Shows the message tab from fragment_message under a title bar. Every click first goes to
 * BaseFragment's onClick, and only a tap on the helper row also starts MessageListActivity.
 */
package com.dalvetia.p3.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvetia.p3.R;
import com.dalvetia.p3.base.BaseFragment;

public class MessageFragment extends BaseFragment{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflateWithTitlBar(inflater, R.layout.fragment_message);	
        mTitleBar.setTBTitle(R.string.msg);
	    // The fragment itself listens, so the tap is handled in onClick below.
	    view.findViewById(R.id.message_helper_relative).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.message_helper_relative:
			startActivity(new Intent(getActivity(), MessageListActivity.class));
			break;
		default:
			break;
	    }
   }
}
