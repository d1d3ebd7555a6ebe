// Stand-in for the WeChat SDK's WXAPIFactory: a WeChat that is installed and supported. A request "goes to
// WeChat" and its answer comes back by starting the app's <package>.wxapi.WXEntryActivity, whose
// handleIntent call delivers it. A sign-in answers ERR_OK with a fresh code (or ERR_USER_CANCEL once
// after p3.sso.cancel=true); a share answers ERR_OK. The account behind the code is served by the
// backend stand-in's copy of WeChat's web API.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXAPIFactory {

	private static final String EXTRA_ERR_CODE = "wx_stand_in_err_code";
	private static final String EXTRA_AUTH_CODE = "wx_stand_in_auth_code";
	private static final String EXTRA_IS_AUTH = "wx_stand_in_is_auth";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInWXAPI(context.getApplicationContext());
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInWXAPI(context.getApplicationContext());
	}

	private static class StandInWXAPI implements IWXAPI {

		private final Context context;

		StandInWXAPI(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Intent intent = new Intent();
			intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			int errCode = BaseResp.ErrCode.ERR_OK;
			if (req instanceof SendAuth.Req) {
				// the user may cancel the sign-in (p3.sso.cancel, used once)
				if (Boolean.parseBoolean(System.getProperty("p3.sso.cancel", "false"))) {
					errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
				} else {
					intent.putExtra(EXTRA_AUTH_CODE, UUID.randomUUID().toString().replace("-", ""));
				}
				System.clearProperty("p3.sso.cancel");
				intent.putExtra(EXTRA_IS_AUTH, true);
			}
			intent.putExtra(EXTRA_ERR_CODE, errCode);
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			BaseResp resp;
			if (intent.getBooleanExtra(EXTRA_IS_AUTH, false)) {
				SendAuth.Resp authResp = new SendAuth.Resp();
				authResp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
				resp = authResp;
			} else {
				resp = new BaseResp();
			}
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			handler.onResp(resp);
			return true;
		}
	}
}
