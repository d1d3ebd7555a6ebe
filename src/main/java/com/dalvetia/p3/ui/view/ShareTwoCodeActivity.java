/*
 * 二维码分享：根据传入的 userId 和 mac 生成二维码，并把截图分享到微信、朋友圈、新浪微博或 QQ。 onCreate puts both values as query
 * parameters into a fixed URL and renders it as a square QR bitmap. The title bar's right button
 * opens a share dialog that is created once and reused. Each share button screenshots the content
 * view and passes the bitmap to the matching sharer. Weibo needs a valid stored token; otherwise
 * SinaLoginer logs in and reports back through loginHandler, which then shares the screenshot
 * taken before login. onActivityResult forwards results to the Weibo login and QQ sharer.
 */
package com.dalvetia.p3.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.zxing.WriterException;
import com.dalvetia.p3.R;
import com.dalvetia.p3.base.BaseActivity;
import com.dalvetia.p3.presenters.ShareTwoCodePresenter;
import com.dalvetia.p3.tool.DialogCreater;
import com.dalvetia.p3.tool.ImageTool;
import com.dalvetia.p3.tool.ToastTool;
import com.dalvetia.p3.ui.interfaces.IShareTwoCodeView;
import com.dalvetia.p3.wxapi.AccessTokenKeeper;
import com.dalvetia.p3.wxapi.QQSharer;
import com.dalvetia.p3.wxapi.SinaLoginer;
import com.dalvetia.p3.wxapi.SinaSharer;
import com.dalvetia.p3.wxapi.WXSharer;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 设备分享 ：二维码分享
 *
 */
public class ShareTwoCodeActivity extends BaseActivity implements IShareTwoCodeView {

	private ShareTwoCodePresenter presenter;
	private Dialog shareWindow;

	private QQSharer qqSharer;
	private Bitmap shareBm;

	private WXSharer wxSharer;
	private SinaSharer sinaSharer;
	private SinaLoginer sinaLoginer;

	/**
	 * Receives the Weibo login outcome; on success it shares shareBm, the screenshot captured when
	 * the Weibo button was pressed.
	 */
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SinaLoginer.SINA_FAILED: // 登录失败
				ToastTool.showToast("登录失败");
				break;
			case SinaLoginer.SINA_SUC: // 登录成功，继续分享
				sinaSharer.shareBitmap(shareBm);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置内容界面
		setViewWithTitleBar(R.layout.activity_share_two_code);
		
		mTitleBar.setTBTitle("二维码分享");
		mTitleBar.setRightFirstImg(R.drawable.share_icon);
		mTitleBar.setOnRightFristListener(this);

		presenter = new ShareTwoCodePresenter(this);

		// 获取传过来的数据
		Intent intent = getIntent();
		String nickName = intent.getStringExtra("nickname");
		String mac = intent.getStringExtra("mac");
		String userId = intent.getStringExtra("userId");

		// 组装生成的二维码的内容
		String codeContent = "http://a.app.qq.com/o/simple.jsp?pkgname=com.dalvetia.dalvetia&u=" + userId + "&m=" + mac;

		// 设置设备名称
		getTextById(R.id.sharetwocode_name_tv).setText("分享设备 \"" + nickName + "\"");

		// 设置二维码图片大小
		int imgPx = ImageTool.dp2px(this, 220);
		try {
			getImageViewById(R.id.sharetwocode_twocode_img).setImageBitmap(ImageTool.create2DCode(codeContent, imgPx, imgPx));
		} catch (WriterException e) {
			e.printStackTrace();
		}

		wxSharer = new WXSharer(this);
		sinaSharer = new SinaSharer(this);
		sinaLoginer = new SinaLoginer(this);
		qqSharer = new QQSharer(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.titlebar_right_first_tv: // 显示分享到窗口
			showShareWindow();
			break;
		}
	}

	@Override
	public void showShareWindow() {
		// Built lazily on the first tap, then reused; the later check only shows it when it is not
		// already visible.
		if (shareWindow == null) {
			shareWindow = DialogCreater.getInstance().shareToThreeWindow(this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A fresh screenshot of the share area is taken on every button press in the
					// dialog, including cancel.
					shareBm = ImageTool.screenShot(findViewById(R.id.sharetwocode_view_lienar));
					switch (v.getId()) {
					case R.id.sharewindow2_wx_imgbtn: // 分享到微信
						// The second argument is 0 for the WeChat chat button and 1 for the
						// Moments button.
						wxSharer.shareImg(shareBm, 0);
						break;
					case R.id.sharewindow2_online_imgbtn: // 微信朋友圈
						wxSharer.shareImg(shareBm, 1);
						break;
					case R.id.sharewindow2_sina_imgbtn: // 新浪微博
						// 如果已经登陆微博了，直接分享，否则去登陆微博
						Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(ShareTwoCodeActivity.this);
						// Shares directly only with a stored, unexpired token; otherwise the share
						// resumes in loginHandler after login succeeds.
						if (mAccessToken != null && mAccessToken.isSessionValid()) {
							sinaSharer.shareBitmap(shareBm);
						} else {
							sinaLoginer.login(loginHandler);
						}
						break;
					case R.id.sharewindow2_qq_imgbtn: // QQ分享
						qqSharer.share(shareBm);
						break;
					case R.id.sharewindow2_cancel_btn: // 取消分享
						shareWindow.dismiss();
						break;
					}
				}
			});
		}
		if (shareWindow != null && !shareWindow.isShowing()) {
			shareWindow.show();
		}
	}

	@Override
	public void LoadTwoCode() {

	}

	public static void intentToMeWithInfo(Context context, String name, String mac, String userId) {
		Intent intent = new Intent(context, ShareTwoCodeActivity.class);
		intent.putExtra("nickname", name);
		intent.putExtra("mac", mac);
		intent.putExtra("userId", userId);
		context.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both helpers receive every activity result and are expected to ignore request codes that
		// are not theirs.
		if (sinaLoginer != null) {
			sinaLoginer.onResult(requestCode, resultCode, data);
		}
		if (qqSharer != null) {
			qqSharer.onResult(requestCode, resultCode, data);
		}
	}

}
