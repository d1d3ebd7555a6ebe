/*
 * Receives WeChat SDK callbacks for both login and share. handleIntent passes each SDK intent to
 * onReq or onResp. ThirdConstant.WX_LOGIN decides whether a response is treated as login or share.
 * A successful login broadcasts its authorization code locally with WXLoginer.LOGIN_ACTION, while
 * share results only show a toast. Every response clears the flag and closes this Activity.
 */
package com.dalvetia.p3.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements View.OnClickListener, IWXAPIEventHandler {

	private static final String TAG = WXEntryActivity.class.getSimpleName();

	//微信App 应用id
	private static final String APP_ID = "YOUR_WX_APP_ID";

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		api.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent when the Activity is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	public void onClick(View v) {
		switch (v.getId()) {

			default:
				break;
		}
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d(TAG, req + "");
	}

	@Override
	public void onResp(BaseResp resp) {
		Bundle data = new Bundle();
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				if (ThirdConstant.WX_LOGIN) {
					Toast.makeText(this, "用户验证失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				if (ThirdConstant.WX_LOGIN) {
					Toast.makeText(this, "取消登录", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
				}
				break;
			case BaseResp.ErrCode.ERR_OK:
				if (ThirdConstant.WX_LOGIN) {
					// Only a login response is a SendAuth.Resp, which is why this cast sits inside
					// the WX_LOGIN branch.
					String code = ((SendAuth.Resp) resp).code;
					LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
					Intent it = new Intent();
					it.putExtra("code", code);
					it.setAction(WXLoginer.LOGIN_ACTION);
					// The code travels as the "code" extra. Only receivers registered with
					// LocalBroadcastManager for this action get it.
					manager.sendBroadcast(it);
				} else {
					Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				Toast.makeText(this, "default", Toast.LENGTH_SHORT).show();
				break;
		}
		// Reset after every response so that a later share is not mistaken for a login.
		ThirdConstant.WX_LOGIN = false;
		finish();
	}

}
