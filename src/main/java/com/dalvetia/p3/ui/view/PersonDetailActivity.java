/*
 * Shows and edits the signed-in user's profile. The UserInfoBean arrives in the launching Intent,
 * and the presenter fills the screen from it and requests which accounts are bound. Each edit goes
 * through a dialog and then through the presenter. The presenter answers through the
 * IPersonDetailView setters, which update both the on-screen text and the local bean. That bean is
 * posted back through the presenter when the user leaves by the title-bar back item or the back
 * key.
 */
package com.dalvetia.p3.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dalvetia.p3.R;
import com.dalvetia.p3.base.BaseActivity;
import com.dalvetia.p3.bean.UserInfoBean;
import com.dalvetia.p3.presenters.PersonDetailPresenter;
import com.dalvetia.p3.tool.DialogCreater;
import com.dalvetia.p3.tool.HeadPicSelector;
import com.dalvetia.p3.tool.ImageTool;
import com.dalvetia.p3.tool.LogTool;
import com.dalvetia.p3.tool.ToastTool;
import com.dalvetia.p3.ui.interfaces.IPersonDetailView;

import java.util.ArrayList;

/**
 * @see 个人信息main
 */
public class PersonDetailActivity extends BaseActivity implements
		IPersonDetailView {
	private PersonDetailPresenter presenter;
	private HeadPicSelector headPicSelector;
	/**
	 * Local copy of the profile that each setter keeps in step with the screen, so it holds every
	 * confirmed change when it is posted on exit.
	 */
	private UserInfoBean userInfo;
	/**
	 * Only headPicDialog and sexDialog are cached and reused; nickNameDialog is never assigned,
	 * because the nickname dialog is rebuilt on each tap.
	 */
	private Dialog headPicDialog, nickNameDialog, sexDialog;
	private final static String TAG = PersonDetailActivity.class
			.getSimpleName();
	/**
	 * Request code for BindAccountActivity; a result carrying it, or carrying RESULT_CODE, makes
	 * onActivityResult reload the bind list instead of treating the result as a picture pick.
	 */
	private static final int REQUEST_CODE = 16;
	private static final int RESULT_CODE = 17;
	/**
	 * Intent extra key under which setResultForMe returns the bind flags.
	 */
	private static final String IS_BIND="isBind";
	private static final String BITMAP="bitmap";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setViewWithTitleBar(R.layout.activity_person_detail);
		// 标题栏
		mTitleBar.setTBTitle(R.string.my_info);
		mTitleBar.setOnLeftClickListener(this);

		// 设置监听器
		findViewById(R.id.persondetail_bind_account_relative).setOnClickListener(this);
		findViewById(R.id.persondetail_sex_relative).setOnClickListener(this);
		findViewById(R.id.persondetail_nick_name_relative).setOnClickListener(this);
		findViewById(R.id.persondetail_birth_day_relative).setOnClickListener(this);
		findViewById(R.id.persondetail_head_pic_relative).setOnClickListener(this);
		
		headPicSelector = new HeadPicSelector(this);
		presenter = new PersonDetailPresenter(this);
		
		// Must run before initPersonDetailView and before any dialog, since each of them reads
		// fields of userInfo.
		userInfo = getUerInfoFromIntent();
		LogTool.d(TAG, "" + userInfo);
		presenter.initPersonDetailView(userInfo);
		presenter.getBindList();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.persondetail_head_pic_relative:// 修改头像

			showHeardDialog();
			break;
		case R.id.persondetail_nick_name_relative:// 修改昵称

			showNickNameDailog();
			break;
		case R.id.persondetail_sex_relative:// 修改性别

			showSexDailog();
			break;
		case R.id.persondetail_birth_day_relative:// 修改生日

			showBirthDayDailog();
			break;
		case R.id.persondetail_bind_account_relative:// 绑定账户

			// Bind flags the presenter fetched earlier; if none have arrived yet, a new fetch is
			// started, but BindAccountActivity is still opened with null at once.
			boolean[] isBinds = presenter.getIsBind();
			if (isBinds == null){
				presenter.getBindList();
			}
			BindAccountActivity.intentToMeWithInfo(this, isBinds,REQUEST_CODE);
			break;
		case R.id.titlebar_left_tv:
			// Posts the edited profile before closing, the same as onBackPressed does.
			presenter.postUserInfo(userInfo);
			finish();
			break;
		default:
			break;
		}

	}


	/**
	 * Called by the presenter once a nickname change is accepted, so the bean only takes values
	 * that went through modifyInfo.
	 */
	@Override
	public void setNickName(String nickNname) {
		getTextById(R.id.persondetail_nick_name_tv).setText(nickNname);
		userInfo.setNickname(nickNname);
	}

	@Override
	public void setSex(String sex) {
		getTextById(R.id.persondetail_sex_tv).setText(sex);
		userInfo.setSex(sex);
	}

	@Override
	public void setBirthDay(String birthDay) {
		getTextById(R.id.persondetail_birth_day_tv).setText(birthDay);
		userInfo.setBirthday(birthDay);

	}

	@Override
	public void setBindAcount() {
		// TODO 绑定账户
		getTextById(R.id.persondetail_birth_day_tv).setText("");
	}

	@Override
	public void setLoginAcount(String acount) {
		getTextById(R.id.persondetail_login_acount_tv).setText(acount);

	}

	/**
	 * modidy nick name
	 */
	public void showNickNameDailog() {
		// A blank entry shows a toast and leaves the dialog open. A name equal to the current one
		// is ignored and also leaves the dialog open. Only a new, non-empty name is sent to the
		// presenter and closes the dialog.
		String title = getString(R.string.modify_nick_name);
		DialogCreater.getInstance()
				.modifyNameDialog(this, userInfo.getNickname(), title,
						new DialogCreater.onModifyNameListener() {

							@Override
							public void onModifyName(String original,
									String newName, DialogInterface dialog) {

								if (newName == null || newName.length() == 0) {
									ToastTool
											.showToast(R.string.please_input_nick_name);
								} else {
									if (!newName.equals(userInfo.getNickname())) {
										presenter.modifyInfo(
												PersonDetailPresenter.NICK_NAME,
												newName);
										dialog.dismiss();
									}
								}
							}

							@Override
							public void onDissMiss(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * 头像
	 */
	public void showHeardDialog() {

		// The dialog is built once and then reused; the isShowing check keeps a second tap from
		// showing it twice.
		if (headPicDialog == null) {
			headPicDialog = DialogCreater.getInstance().headPicWindow(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.headpic_pic_tv:
								headPicSelector.selectFromAlbum();
								headPicDialog.dismiss();
								break;
							case R.id.headpic_photo_tv:

								headPicSelector.selectFromPhoto();
								headPicDialog.dismiss();
								break;
							case R.id.headpic_cancel_tv:
								headPicDialog.dismiss();
								break;
							default:
								break;
							}
						}
					});
		}
		if (headPicDialog != null && !headPicDialog.isShowing()) {
			headPicDialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * 选择性别
	 */
	public void showSexDailog() {
		// The picker is built once with the two fixed options. A pick equal to the stored sex
		// sends nothing.
		if (sexDialog == null) {
			ArrayList<String> sexList = new ArrayList<String>();
			sexList.add("男");
			sexList.add("女");
			sexDialog = DialogCreater.getInstance().singlePicker(this, sexList,
					new DialogCreater.onSinglePickerListener() {

						@Override
						public void onSinglePick(String selectContent) {
							if (!selectContent.equals(userInfo.getSex())) {
								presenter.modifyInfo(
										PersonDetailPresenter.SEX,
										selectContent);
							}
						}
					});
		}
		if (sexDialog != null) {
			sexDialog.show();
		}
	}

	/**
	 * 选择出生日期
	 */
	public void showBirthDayDailog() {
		// Expects "year-month-day". For example, "1990-5-20" gives 1990, 5 and 20. Any parse or
		// index failure falls back to 1989-1, and day keeps its last assigned value: for "" day
		// stays 1, and for "1990-5" day also stays 1, because the exception comes before it is
		// set.
		String[] births = userInfo.getBirthday().split("-");
		int year = 1989, month = 1, day = 1;
		try {
			year = Integer.valueOf(births[0]);
			month = Integer.valueOf(births[1]);
			day = Integer.valueOf(births[2]);
		} catch (Exception e) {
			year = 1989;
			month = 1;
		}
		DialogCreater.getInstance().datePickerdialog(this, year, month, day,
				new DialogCreater.onDatePickerListener() {

					@Override
					public void onDatePicker(String year, String month,
							String day) {
						// Rebuilt from the picker's strings in the same dash form, so an unchanged
						// date matches the stored text and no request is sent.
						String time = year + "-" + month + "-" + day;
						if (!time.equals(userInfo.getBirthday())) {
							presenter.modifyInfo(PersonDetailPresenter.BIRTH,
									time);
						}
					}
				}).show();
	}

	/**
	 * 进入个人信息界面
	 * 
	 * @param context
	 */
	public static void intentToMe(Context context, UserInfoBean userInfo) {
		// Puts the bean under INTENT_USER_INFO as a Serializable, which is where
		// getUerInfoFromIntent looks for it.
		Intent intent = new Intent(context, PersonDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(INTENT_USER_INFO, userInfo);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	private static final String INTENT_USER_INFO = "intent_user_info";

	/**
	 * 从intent中获取UsetInfo
	 */
	private UserInfoBean getUerInfoFromIntent() {
		// Assumes the Intent has extras, as intentToMe sets up; without them getExtras() returns
		// null and this call throws.
		Intent intent = getIntent();
		return (UserInfoBean) intent.getExtras().getSerializable(
				INTENT_USER_INFO);
	}

	@Override
	public void setHeadPic(String url) {
		ImageTool.loadImageWithPicasso(this, url,
				getImageViewById(R.id.persondetail_head_pic_cricleimg));
		userInfo.setLogo(url);
	}

	/**
	 * Expects at least four flags in the order phone, WeChat, QQ and Sina; a shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override
	public void setBindCount(boolean... isBinds) {
		((ImageView) findViewById(R.id.persondetail_phone_img))
				.setImageResource(isBinds[0] ? R.drawable.phone_bind
						: R.drawable.phone_unbind);
		((ImageView) findViewById(R.id.persondetail_wx_img))
				.setImageResource(isBinds[1] ? R.drawable.wx_bind
						: R.drawable.wx_unbind);
		((ImageView) findViewById(R.id.persondetail_qq_img))
				.setImageResource(isBinds[2] ? R.drawable.qq_bind
						: R.drawable.qq_unbind);
		((ImageView) findViewById(R.id.persondetail_sina_img))
				.setImageResource(isBinds[3] ? R.drawable.sina_bind
						: R.drawable.sina_unbind);
		Log.e("tester______________","运行程序");
	}

	/**
	 * Called from another activity to return bind flags to this screen with RESULT_CODE; it builds
	 * the Intent but does not finish the caller.
	 */
	public static void setResultForMe(Activity context, boolean[] isBinds){
		Intent intent = new Intent(context, PersonDetailActivity.class);
		intent.putExtra(IS_BIND, isBinds);
		context.setResult(RESULT_CODE, intent);
		Log.e("abcdedfgsad", "走没有走啊？、？？？？？？？");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A bind result is recognised by either code. Every other result goes to headPicSelector,
		// which returns the chosen image path, or null or empty when the result is not a picture
		// pick.
		if(requestCode == REQUEST_CODE || resultCode == RESULT_CODE){
			presenter.getBindList();
		}
		else{
		String url = headPicSelector.onSelectResult(requestCode, resultCode,
				data);
		if (url != null && url.length() != 0) {
			presenter.uploadAndModifyPic(url);
			LogTool.d("onActivityResult", data + ">>>>>>>>>>>>>>>>>");
		
		}
		}
	}

	@Override
	public void onBackPressed() {
		// Posts the profile before the default back handling closes the activity.
		presenter.postUserInfo(userInfo);
		super.onBackPressed();
	}
	
	@Override
	public void goToBindCount() {
		
	}

}
