/*
 * Runs the sign-up screen inside a MyScrollView. Taps on the form are sent to RegisterPresenter,
 * which reports back through the IRegisterView and IRegister callbacks. When the soft keyboard
 * opens, the form scrolls up to the picture view and back down when it closes. On the first window
 * focus, vertical margins are set from the screen space left above the bottom view. An avatar
 * chosen in the picker dialog is passed to the presenter, which then shows it through setPic.
 */
package com.dalvetia.p3.ui.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalvetia.p3.R;
import com.dalvetia.p3.base.BaseActivity;
import com.dalvetia.p3.presenters.RegisterPresenter;
import com.dalvetia.p3.tool.DialogCreater;
import com.dalvetia.p3.tool.HeadPicSelector;
import com.dalvetia.p3.tool.ImageTool;
import com.dalvetia.p3.tool.ViewTool;
import com.dalvetia.p3.ui.interfaces.IRegister;
import com.dalvetia.p3.ui.interfaces.IRegisterView;
import com.dalvetia.p3.ui.wedget.MyScrollView;

/**
 * @see 注册activity
 */
public class RegisterActivity extends BaseActivity implements IRegisterView,
		IRegister {
	private RegisterPresenter presenter;
	private HeadPicSelector headPicSelector;
	private Dialog headPicDialog;
	private MyScrollView pull_view;
	private ViewTool viewTool;
	private int scrollHeight;
	/**
	 * Next visibility to apply on the eye toggle; starting true means the first tap shows the
	 * password.
	 */
	private boolean flag =true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pull_view = new MyScrollView(this);
		pull_view.setVerticalScrollBarEnabled(false);
		// The scroll view is installed before the form is inflated into it, and findViewById only
		// finds the form's views after addView.
		setViewWithTitleBar(pull_view);
		pull_view.addView(LayoutInflater.from(this).inflate(
				R.layout.activity_register, null));

		mTitleBar.setDeviderVisible(false);
		mTitleBar.setTBTitle(R.string.create_account);
		mTitleBar.setDefaultColor();
		// 设置监听器
		getTextById(R.id.register_getcode_tv).setOnClickListener(this);
		getTextById(R.id.register_eye_tv).setOnClickListener(this);
		getButtonById(R.id.register_register_btn).setOnClickListener(this);
		getTextById(R.id.register_login_tv).setOnClickListener(this);
		getTextById(R.id.register_secret_tv).setOnClickListener(this);
		findViewById(R.id.register_img_frame).setOnClickListener(this);
		
		headPicSelector = new HeadPicSelector(this);
		presenter = new RegisterPresenter(this);
		// Registers this activity as the picture view so the presenter can call setPic after
		// loading an avatar.
		presenter.setPicView(this);

		viewTool = new ViewTool();
		viewTool.setOnInputListener(pull_view, new ViewTool.onInputListener() {
			@Override
			public void onShow() {
				// Scrolls so the picture view's top is at the top of the screen, keeping the
				// fields below it above the keyboard.
				pull_view.smoothTo(0, getScrollHeight());
			}

			@Override
			public void onHide() {
				pull_view.smoothTo(0, 0);
			}
		});
	}

	/**
	 * @return the nick_name
	 */
	public String getNickName() {
		// Each getter returns the current text of its field.
		return getEditText(R.id.register_nickname_edit);
	}

	public String getPhone() {
		return getEditText(R.id.register_phone_edit);
	}

	public String getCode() {
		return getEditText(R.id.register_code_edit);
	}

	public String getPsw() {
		return getEditText(R.id.register_psw_edit);
	}

	@Override
	public void registerSucToNext() {
		// Opens login as a new screen and closes this one after a successful sign-up.
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	/**
	 * 是否可见
	 * 
	 * @param flag
	 */
	@Override
	public void setPswVisible(boolean flag) {
		new ViewTool().setPswVisible(flag, getEditById(R.id.register_psw_edit));
		findViewById(R.id.register_eye_tv).setSelected(flag);
	}

	/**
	 * 设置新的输入验证码
	 */
	@Override
	public void CountDown() {
		// Starts the resend countdown on the get-code label.
		new ViewTool().countDown(getTextById(R.id.register_getcode_tv));
	}

	@Override
	public void goToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		// CLEAR_TOP returns to an existing login screen in the task if there is one, instead of
		// stacking a new one; this screen is not finished here.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void goToSecret() {
	}

	@Override
	public int getScrollHeight() {
		View pic_view = findViewById(R.id.register_pic_view);
		// The view's Y in its parent, truncated to an int; it is the scroll target used when the
		// keyboard opens.
		return (int) pic_view.getY();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.register_img_frame:
			showHeardDialog();
			break;
		case R.id.register_getcode_tv:
			String phone = getPhone();
			presenter.getCode(phone);
			break;
		case R.id.register_eye_tv:
			// Applies the stored state first and then flips it, so the taps alternate between
			// visible and hidden.
			setPswVisible(flag);
			flag = !flag;
			break;
		case R.id.register_register_btn:
			presenter.register(getNickName(), getPhone(), getCode(), getPsw());
			break;
		case R.id.register_login_tv:
			goToLogin();
			break;
		case R.id.register_secret_tv:
            Intent aIntent = new Intent(RegisterActivity.this, PrivacyActivity.class);
            aIntent.putExtra("url", "http://www.vendor.example/phone/service.html");
            startActivity(aIntent);
			break;
		default:
			break;
		}
	}

	private boolean isInit;

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs once, on the first focus change, when the views have been laid out and getY is
		// valid.
		if (!isInit) {
			int height = getResources().getDisplayMetrics().heightPixels;
			int thridY = (int) findViewById(R.id.register_bottom_view).getY();
			// Splits the space below the bottom view's top into 36 units. For example, a
			// 1920-pixel height and Y = 1200 give 720 / 36 = 20, so the avatar frame gets 100 px
			// and the nickname field 80 px. The margins use 25 units in total.
			final int unit = (height - thridY) / 36;

			setTopMargin(R.id.register_img_frame, 5 * unit);
			setTopMargin(R.id.register_nickname_edit, 4 * unit);
			setTopMargin(R.id.register_phone_edit, 3 * unit);
			setTopMargin(R.id.register_code_relative, 3 * unit);
			setTopMargin(R.id.register_psw_relative, 3 * unit);
			setTopMargin(R.id.register_register_btn, 3 * unit);
			setTopMargin(R.id.register_secret_tv, 4 * unit);

			isInit = true;
		}

	}

	private void setTopMargin(int id, int topMargin) {
		View view = findViewById(id);
		// The cast needs each target view's parent to be a LinearLayout, or it throws
		// ClassCastException.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		lp.topMargin = topMargin;
		view.setLayoutParams(lp);
	}

	@Override
	public void codeEditRequestFocus() {
		EditText code_edit = getEditById(R.id.register_code_edit);
		// Empties the code field and puts the cursor at its start, ready for a fresh code.
		code_edit.setText("");
		code_edit.requestFocus();
		code_edit.setSelection(0);
	}

	public void showHeardDialog() {
		// Built once and reused, the same as the profile screen's avatar dialog; the picker result
		// comes back in onActivityResult.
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

	/**
	 * after return from select activity
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String url = headPicSelector.onSelectResult(requestCode, resultCode,
				data);
		// Only a non-empty path from the selector is sent for loading; other results are ignored.
		if (url != null && url.length() != 0) {
			presenter.loadAndModifyPic(url);
		}
	}

	/**
	 * set pic
	 * 
	 * @param url
	 */
	@Override
	public void setPic(String url) {
		ImageTool.loadImageWithPicasso(this, url,
				getImageViewById(R.id.register_image));
	}
}
