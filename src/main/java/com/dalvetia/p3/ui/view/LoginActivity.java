/*
 * Shows the login form inside a scroll view and passes each user action to a LoginPresenter. The
 * presenter answers through the ILoginView methods, such as getPhone, getPsw and loginSucToNext.
 * The last account is read from a private preferences file into the fields when the screen is
 * created. It is written back on a successful login and wiped by the clear button. When the soft
 * keyboard opens, the form scrolls up to the picture view, and the first window focus rescales the
 * top margins to the screen height. A local broadcast receiver is registered in onCreate and
 * unregistered in onDestroy, and it hands any received code to the presenter.
 */
package com.dalvetia.p3.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.dalvetia.p3.R;
import com.dalvetia.p3.base.BaseActivity;
import com.dalvetia.p3.errlog.ActivitysManager;
import com.dalvetia.p3.presenters.LoginPresenter;
import com.dalvetia.p3.tool.ToastTool;
import com.dalvetia.p3.tool.UserInfoTool;
import com.dalvetia.p3.tool.ViewTool;
import com.dalvetia.p3.ui.interfaces.ILoginView;
import com.dalvetia.p3.ui.wedget.MyScrollView;

public class LoginActivity extends BaseActivity implements ILoginView{
	
	private static final String TAG = LoginActivity.class.getSimpleName();
	/**
	 * Name of the private preferences file that holds the saved account; saveAccount, setAccount
	 * and clearAccount all open this same file.
	 */
	private static final String LOGIN_ACOUNT = "login_account";
	private MyScrollView pull_view;
	/**
	 * Argument for the next eye press, inverted after each press: the first press passes true, the
	 * second false, and so on.
	 */
	private boolean flag = true;
	/**
	 * False until onWindowFocusChanged has done its one-time margin layout.
	 */
	private boolean isInit ;
	private ViewTool viewTool;
	private LoginPresenter presenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is wrapped in MyScrollView so the keyboard listener below can move the whole
		// form with smoothTo.
		pull_view = new MyScrollView(this);
		pull_view.setVerticalScrollBarEnabled(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(pull_view);
		
		// Inflated with no parent and then added by hand, so the scroll view is the window content
		// and the layout is its only child.
		ViewGroup content_view = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.activity_login, null);
        pull_view.addView(content_view);
		
		this.findViewById(R.id.login_eye_tv).setOnClickListener(this);
		this.findViewById(R.id.login_clear_tv).setOnClickListener(this);
		this.findViewById(R.id.login_forget_psw_tv).setOnClickListener(this);
		this.findViewById(R.id.login_register_tv).setOnClickListener(this);
		this.findViewById(R.id.login_qq_img).setOnClickListener(this);
		this.findViewById(R.id.login_wechat_img).setOnClickListener(this);
		this.findViewById(R.id.login_sina_img).setOnClickListener(this);
		this.findViewById(R.id.login_login_btn).setOnClickListener(this);
		
		presenter = new LoginPresenter(this);
		viewTool = new ViewTool();
		// Fills the phone and password fields from the preferences file before the user sees the
		// form.
		setAccount();		
		viewTool.setOnInputListener(pull_view, new ViewTool.onInputListener() {			
			@Override
			public void onShow() {
				// Scrolls by the picture view's y offset, which lifts the input fields above the
				// keyboard.
				pull_view.smoothTo(0, getScrollHeight());
			}
			
			@Override
			public void onHide() {
				pull_view.smoothTo(0, 0);
				// Moves focus from the edit fields to the container once the keyboard closes.
				findViewById(R.id.login_container_linear).requestFocus();
			}
		});
		
		registerWXLoginBroad();
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_eye_tv:
			// The current flag is passed before it is inverted, so with the initial true the first
			// press calls setPswVisible(true) and the next one setPswVisible(false).
			setPswVisible(flag);
			flag=!flag;
			break;
			
		case R.id.login_clear_tv:
			getTextById(R.id.login_phone_edit).setText("");
			getTextById(R.id.login_psw_edit).setText("");
			// Clearing the fields also empties the preferences file, so nothing is filled in on
			// the next launch.
			clearAccount();
			break;
			
		case R.id.login_forget_psw_tv:
			goToForgetPsw();
			break;
			
		case R.id.login_login_btn:	
			// Sends the raw field text; on success the presenter calls back loginSucToNext.
			presenter.login(getPhone(), getPsw());
			break;
					
		case R.id.login_register_tv:
			goToRegister();
			break;			
			
		case R.id.login_wechat_img:
			presenter.loginWithWechat(this);
			break;
			
		case R.id.login_sina_img:
			presenter.loginWithSina(this);
			break;
			
		case R.id.login_qq_img:
			presenter.loginWithQQ(this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Stores the phone number currently typed and removes any stored password, so only the account
	 * survives a login; commit writes synchronously.
	 */
	private void saveAccount(){
		SharedPreferences sp = getSharedPreferences(LOGIN_ACOUNT, MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("account", getPhone());
		editor.remove("password");
		editor.commit();
	}
	
	private void setAccount(){
		SharedPreferences sp = getSharedPreferences(LOGIN_ACOUNT, MODE_PRIVATE);
		// Missing keys fall back to empty strings, which the setters write without moving the
		// cursor.
		setAccount(sp.getString("account", "")) ;
		setPsw(sp.getString("password", ""));
	}
	
	private void clearAccount(){
		SharedPreferences sp = getSharedPreferences(LOGIN_ACOUNT, MODE_PRIVATE);
		// clear() drops every key in the file, not only the account and the password.
		sp.edit().clear().commit();
	}

	@Override
	protected void onResume() {		
		super.onResume();
		// Sits in onResume, so it runs on every return to the foreground, not just the first.
		ActivitysManager.getInstance().finishOtherActivity(LoginActivity.class);
	}

	
	@Override
	public String getPhone() {
		return getEditText(R.id.login_phone_edit);
	}

	@Override
	public String getPsw() {
		return getEditText(R.id.login_psw_edit);
	}

	@Override
	public void goToForgetPsw() {
		startActivity(new Intent(this, ForgetPswActivity.class));		
	}

	@Override
	public void goToRegister() {
		startActivity(new Intent(this, RegisterActivity.class));		
	}


	@Override
	public void setPswVisible(boolean flag) {
		viewTool.setPswVisible(flag, getEditById(R.id.login_psw_edit));
		findViewById(R.id.login_eye_tv).setSelected(flag);
	}

	@Override
	public void loginSucToNext(String token) {
		// The account is saved before finish() so the next login screen can fill it in, and the
		// login state and token are set before MainActivity starts.
		saveAccount();
		UserInfoTool.setLogin(true);
		UserInfoTool.setToken(token);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	public int getScrollHeight() {
		View pic_view = findViewById(R.id.login_pic_view);
		// getY is the view's top in pixels relative to its parent, truncated to an int.
		return (int) pic_view.getY();
	}


	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Window focus can change many times; isInit limits the scaling to the first call, after
		// layout, when getY gives real positions.
		if (!isInit) {
			int height = getResources().getDisplayMetrics().heightPixels;
			int thridY = (int) findViewById(R.id.login_bottom_view).getY();
			// Splits the space from the bottom view's y to the screen bottom into 30 units. For
			// example, a height of 1920 and a y of 1320 give a unit of 20, so the logo gets 100 px
			// and the phone block 160 px. The five margins together use 23 of the 30 units.
			int unit = (height - thridY) / 30;

			setTopMargin(R.id.login_logo_img, unit * 5);
			setTopMargin(R.id.login_phone_relative, unit * 8);
			setTopMargin(R.id.login_login_btn, unit * 5);
			setTopMargin(R.id.login_or_relative, unit * 3);
			setTopMargin(R.id.login_third_relative, unit * 2);
			
			isInit = true;
		}
	}
	
	private void setTopMargin(int id, int topMargin){
		View view = findViewById(id);
		// The cast requires each id passed in to sit in a LinearLayout; any other parent's params
		// throw ClassCastException.
		LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
		lp.topMargin = topMargin;
		view.setLayoutParams(lp);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The presenter is nulled last, and onActivityResult checks for that null.
		unRegisterWXLoginBroad();
		presenter.onDestroy();
		presenter = null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that arrive after onDestroy find a null presenter and are ignored.
		if (presenter!=null) {
			presenter.sinaOnResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void setAccount(String account) {
		getEditById(R.id.login_phone_edit).setText(account);
		// For non-empty text the cursor goes after the last character; an 11-character account
		// sets selection 11.
		if (account!=null&&account.length()!=0) {
			getEditById(R.id.login_phone_edit).setSelection(account.length());
		}
	}

	@Override
	public void setPsw(String psw) {
		getEditById(R.id.login_psw_edit).setText(psw);
		if (psw!=null&&psw.length()!=0) {
			getEditById(R.id.login_psw_edit).setSelection(psw.length());
		}
	}


	
	/**
	 * Receives the broadcast registered in registerWXLoginBroad. An intent whose code extra is
	 * missing or empty gets only a failure toast; otherwise the code goes to the presenter.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String code = intent.getStringExtra("code");
			if (code==null||code.length()==0) {
				ToastTool.showToast("获取用户信息失败");
			}else{				
				presenter.loginWithWxForInfo(code);
			}
		}
	};	
	
	private void registerWXLoginBroad() {
		// LocalBroadcastManager delivers only broadcasts sent inside this app's process.
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.tent.mm.login");
		manager.registerReceiver(mBroadcastReceiver, filter);
	}
	
	private void unRegisterWXLoginBroad() {
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
		manager.unregisterReceiver(mBroadcastReceiver);
	}



}
