/*
 * Builds the "me" tab from fragment_me with a title bar and passes a head-picture tap to
 * MeFragmentPresenter. The presenter fetches the user info and calls back setNickName, setSex,
 * setAge, setHeadPic and goToUerInfoDetail. Its user-info receiver is registered in onCreateView
 * and unregistered in onDestroyView, so it lives only as long as the view. The other rows open web
 * pages in HelpActivity or start the feedback and settings screens.
 */
package com.dalvetia.p3.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetia.p3.R;
import com.dalvetia.p3.base.BaseFragment;
import com.dalvetia.p3.bean.UserInfoBean;
import com.dalvetia.p3.presenters.MeFragmentPresenter;
import com.dalvetia.p3.tool.ImageTool;
import com.dalvetia.p3.ui.interfaces.IMeView;

public class MeFragment extends BaseFragment implements IMeView{

	public static MeFragment instanse = null;
	
	private static final String TAG = MeFragment.class.getSimpleName();	
	public static final String USER_INFO_ACTION = "user_info_action";
	private MeFragmentPresenter presenter;
	/**
	 * Root view kept so that the setters can find their text and image views; they depend on
	 * onCreateView having run.
	 */
	private View view;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflateWithTitlBar(inflater, R.layout.fragment_me);		
		mTitleBar.setTBTitle(R.string.me);
        mTitleBar.setOnLeftClickListener(null);

		view.findViewById(R.id.me_head_pic_relative).setOnClickListener(this);
		view.findViewById(R.id.me_my_orders_relative).setOnClickListener(this);
		view.findViewById(R.id.me_buy_device_relative).setOnClickListener(this);
		view.findViewById(R.id.me_feedback_relative).setOnClickListener(this);
		view.findViewById(R.id.me_setting_relative).setOnClickListener(this);
		
		presenter = new MeFragmentPresenter(this);
		presenter.getUserInfo();
		// Registered after the first fetch is requested; a recreated view registers again here.
		presenter.registerUserInfoReceiver();
		return view;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.me_head_pic_relative:			
			presenter.goToUserInfoDetail();			
			break;	
			
		case R.id.me_my_orders_relative:
			String order = getString(R.string.my_orders);
			// Opens HelpActivity with the string resource as its title and a fixed web address.
			HelpActivity.intentToMeWithIinfo(getActivity(), order, "http://shop.example/orders");
			break;
			
		case R.id.me_buy_device_relative:
			String buyDevice = getString(R.string.buy_device);
			HelpActivity.intentToMeWithIinfo(getActivity(), buyDevice, "http://shop.example/buy");
			break;
			
		case R.id.me_feedback_relative:
			startActivity(new Intent(getActivity(), FeedbackActivity.class));
			break;
			
		case R.id.me_setting_relative:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroyView() {
		// Unregisters the receiver while the presenter created in onCreateView still holds it,
		// pairing each registration with one removal.
		presenter.unregisterUserInfoReceiver();
		super.onDestroyView();
	}

	@Override
	public void setNickName(String name) {
		((TextView)view.findViewById(R.id.me_nick_name_tv)).setText(name);		
	}

	@Override
	public void setSex(String sex) {
		((TextView)view.findViewById(R.id.me_sex_tv)).setText(sex);		
	}

	@Override
	public void setAge(String age) {		
		((TextView)view.findViewById(R.id.me_age_tv)).setText(age);
	}


	@Override
	public void goToUerInfoDetail(UserInfoBean userInfo) {
		PersonDetailActivity.intentToMe(getActivity(), userInfo);
	}

	@Override
	public void setHeadPic(String url) {
		ImageView headPicImg = (ImageView) view.findViewById(R.id.me_head_pic_cricleimg);
		// The image is loaded through ImageTool, with the activity as the context.
		ImageTool.loadImageWithPicasso(getActivity(), url, headPicImg);
	}

	
	

}
