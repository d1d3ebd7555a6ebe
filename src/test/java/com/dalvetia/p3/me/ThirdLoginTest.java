/*
 * Tests third-party sign-in from LoginActivity for WeChat, QQ and Weibo. JVM system properties
 * supply each provider's answer: the account id, nickname and gender, or a request to cancel. Each
 * test clicks a provider button and waits for MainActivity to start. It then checks the backend
 * through thridUserExists and /v1.0/user/info, using the token UserInfoTool keeps. System
 * properties are global to the JVM, so the @After method clears them after every test. WeChat
 * answers by starting WXEntryActivity, which answerWeChat builds by hand before the login screen
 * moves on.
 */
package com.dalvetia.p3.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalvetia.p3.AppTest;
import com.dalvetia.p3.R;
import com.dalvetia.p3.tool.UserInfoTool;
import com.dalvetia.p3.ui.view.LoginActivity;
import com.dalvetia.p3.ui.view.MainActivity;
import com.dalvetia.p3.ui.view.SettingActivity;
import com.dalvetia.p3.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Issue 10: sign in with WeChat, QQ or Weibo from the login screen, through the SDK stand-ins. */
public class ThirdLoginTest extends AppTest {

	@After
	public void forgetTheStandInAccounts() {
		// Every key any test sets, including the cancel flag, so one test's account or
		// cancellation cannot leak into the next test.
		for (String name : new String[] {"p3.wx.openid", "p3.wx.nickname", "p3.wx.sex", "p3.qq.openid", "p3.qq.nickname",
				"p3.qq.gender", "p3.sina.uid", "p3.sina.name", "p3.sina.gender", "p3.sso.cancel"}) {
			System.clearProperty(name);
		}
	}

	@Test
	public void weChatSignsInToMainAsThirdPartyAccount() throws Exception {
		// nanoTime gives an openid the backend has not seen before, so the sign-in below must
		// create a new account.
		String openId = "wx" + System.nanoTime();
		System.setProperty("p3.wx.openid", openId);
		System.setProperty("p3.wx.nickname", "微信用户");
		System.setProperty("p3.wx.sex", "2"); // WeChat's female
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		login.get().findViewById(R.id.login_wechat_img).performClick();
		answerWeChat();
		mainStartedBy(login.get());
		// WeChat accounts are looked up with utype 2, QQ with 3 and Weibo with 4; {"code":1} means
		// the account now exists.
		assertEquals("{\"code\":1}", exists(2, openId));
		assertEquals("微信用户", info().get("nickname"));
		// The WeChat value "2" is stored as "0", the same sex the QQ test expects for 女.
		assertEquals("0", info().get("sex"));
		// a third-party account has no password to change
		Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(View.GONE, setting.findViewById(R.id.setting_modify_psw_relative).getVisibility());
		login.destroy();
	}

	@Test
	public void qqFirstSignInCreatesTheAccountAndTheSecondFindsIt() throws Exception {
		String openId = "QQ" + System.nanoTime();
		System.setProperty("p3.qq.openid", openId);
		System.setProperty("p3.qq.nickname", "企鹅");
		System.setProperty("p3.qq.gender", "女");
		// Before sign-in the fresh openid has no account (code 0), so the first sign-in below
		// creates it.
		assertEquals("{\"code\":0}", exists(3, openId));

		String acuid = signIn(R.id.login_qq_img);
		assertEquals("{\"code\":1}", exists(3, openId));
		assertEquals("企鹅", info().get("nickname"));
		assertEquals("0", info().get("sex"));

		// the second time the account is found: same account, profile not sent again
		System.setProperty("p3.qq.nickname", "另一个名字");
		// Getting the same acuserId back shows the existing account was reused; the unchanged
		// nickname shows the new nickname property was not sent.
		assertEquals(acuid, signIn(R.id.login_qq_img));
		assertEquals("企鹅", info().get("nickname"));
	}

	@Test
	public void weiboSignsInToMain() throws Exception {
		String uid = String.valueOf(System.nanoTime());
		System.setProperty("p3.sina.uid", uid);
		System.setProperty("p3.sina.name", "微博用户");
		System.setProperty("p3.sina.gender", "m");
		signIn(R.id.login_sina_img);
		assertEquals("{\"code\":1}", exists(4, uid));
		assertEquals("微博用户", info().get("nickname"));
		// The Weibo gender "m" is stored as "1".
		assertEquals("1", info().get("sex"));
	}

	@Test
	public void cancelledSignInsShowTheFailureToast() {
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		System.setProperty("p3.sso.cancel", "true");
		login.get().findViewById(R.id.login_wechat_img).performClick();
		answerWeChat();
		// WeChat and QQ show 取消登录 on cancel, while Weibo shows 取消授权.
		waitForToast("取消登录");

		// Clears recorded toasts so the next wait cannot match the toast already shown.
		ShadowToast.reset();
		System.setProperty("p3.sso.cancel", "true");
		login.get().findViewById(R.id.login_qq_img).performClick();
		waitForToast("取消登录");

		ShadowToast.reset();
		System.setProperty("p3.sso.cancel", "true");
		login.get().findViewById(R.id.login_sina_img).performClick();
		waitForToast("取消授权");
		// After all three cancellations LoginActivity started nothing, so the user stays on the
		// login screen.
		assertNull(shadowOf(login.get()).getNextStartedActivity());
		login.destroy();
	}

	/** Clicks a provider's button on a new login screen; returns the acuserId of the account signed in. */
	private static String signIn(int button) {
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		login.get().findViewById(button).performClick();
		mainStartedBy(login.get());
		login.destroy();
		// Read after destroy from the stored user info, confirming the account was marked as
		// third-party.
		assertTrue(UserInfoTool.getIsThird());
		return UserInfoTool.getUserInfoSP().getString("acuserId", null);
	}

	private static void mainStartedBy(Activity login) {
		// peek leaves the intent queued for the get below; the wait covers the sign-in finishing
		// after the click returns.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	/** WeChat (its stand-in) answers by starting the app's WXEntryActivity. */
	private static void answerWeChat() {
		// The WeChat answer is started through the application, not LoginActivity, so it is taken
		// from the application's shadow.
		Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		// Setting up WXEntryActivity with that intent runs its handling of the answer, after which
		// the test expects LoginActivity to start MainActivity.
		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
	}

	private static String exists(int utype, String uid) throws Exception {
		// Asked without a token; only the data object is returned, as a string, so tests can
		// compare it to {"code":0} or {"code":1}.
		String reply = call("GET", "/v1.0/user/thridUserExists?utype=" + utype + "&uid=" + uid, null);
		return new JSONObject(reply).getJSONObject("data").toString();
	}

	/** The signed-in account's profile on the backend, asked with the token the app keeps. */
	private static JSONObject info() throws Exception {
		// Falls back to an empty token when none was stored.
		String token = UserInfoTool.getUserInfoSP().getString("token", "");
		return new JSONObject(call(token, "GET", "/v1.0/user/info", null)).getJSONObject("data");
	}
}
