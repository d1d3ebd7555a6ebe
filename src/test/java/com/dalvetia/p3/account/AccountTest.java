/*
 * Runs each account job through the real screens, starting from a fresh LoginActivity. The jobs
 * are registering with a texted code (optionally with a camera head picture), logging in,
 * resetting and changing the password, and logging out. Tests type into fields, click views, then
 * wait for a toast or for the intent the screen asks to start. Robolectric records that intent
 * instead of starting it, so the helpers launch the next screen themselves. Results are checked on
 * screen and, through backend.lastCode and the JSON envelope that login returns, at the backend.
 * Refusal tests check that nothing changed there.
 */
package com.dalvetia.p3.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetia.p3.AppTest;
import com.dalvetia.p3.R;
import com.dalvetia.p3.net.data.Api;
import com.dalvetia.p3.ui.view.ForgetPswActivity;
import com.dalvetia.p3.ui.view.LoginActivity;
import com.dalvetia.p3.ui.view.MainActivity;
import com.dalvetia.p3.ui.view.ModifyPswActivity;
import com.dalvetia.p3.ui.view.PrivacyActivity;
import com.dalvetia.p3.ui.view.RegisterActivity;
import com.dalvetia.p3.ui.view.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account's jobs, each from the login screen against the backend stand-in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTest {

	@Test
	public void registersWithTheTextMessageCode() throws Exception {
		String phone = newPhone();
		RegisterActivity register = registerForm(phone, "Ann", "secret1");
		TextView getCode = (TextView) register.findViewById(R.id.register_getcode_tv);
		// The label must read as a number of seconds: "60s" matches, "60" and "s60" do not. This
		// shows the countdown began once the code was sent.
		assertTrue(getCode.getText().toString().matches("\\d+s"));
		// backend.lastCode(phone) is the code last sent to this phone. Typing it unchanged is what
		// lets registration pass.
		type(register, R.id.register_code_edit, backend.lastCode(phone));
		click(register, R.id.register_register_btn);
		waitForToast(string(R.string.register_successfully));
		// next waits until the screen asks to start an activity, then removes that intent from the
		// queue, so each intent can be read only once.
		assertEquals(LoginActivity.class.getName(), next(register).getComponent().getClassName());
		assertTrue(register.isFinishing());
		// login calls the backend directly, not through the UI. A code of 0 in its envelope is the
		// success the tests expect, proving the account exists with this password.
		assertEquals(0, code(login(phone, "secret1")));
	}

	@Test
	public void registerScreenUploadsTheCameraPictureAndTheNewAccountHasIt() throws Exception {
		String phone = newPhone();
		RegisterActivity register = registerForm(phone, "Pia", "secret9");
		click(register, R.id.register_img_frame);
		ShadowDialog.getLatestDialog().findViewById(R.id.headpic_photo_tv).performClick();
		// Clicking the picture frame opens the head-picture dialog; its photo item must ask for
		// the camera with ACTION_IMAGE_CAPTURE.
		Intent camera = next(register);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera writes its picture where it was asked to, then answers OK
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 4 by 3 all-red PNG can be recognised after decoding by its width of 4 and its pixel at
		// (2, 1), which stays exactly Color.RED because PNG is lossless.
		Bitmap photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ImageView image = (ImageView) register.findViewById(R.id.register_image);
		// The drawable shown before the result is kept so the wait below can tell a newly loaded
		// picture from the earlier one.
		Object before = image.getDrawable();
		// The result carries null data, so the screen must read the picture from the EXTRA_OUTPUT
		// path it chose, not from the result intent.
		shadowOf(register).receiveResult(camera, Activity.RESULT_OK, null);
		// Picasso batches its results on its own thread after 200 ms of the (paused) clock: let it run
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return image.getDrawable() != before && image.getDrawable() instanceof BitmapDrawable;
		});
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(4, shown.getWidth());
		assertEquals(Color.RED, shown.getPixel(2, 1));

		// registered with it, the new account's me tab shows it
		type(register, R.id.register_code_edit, backend.lastCode(phone));
		click(register, R.id.register_register_btn);
		waitForToast(string(R.string.register_successfully));
		// This intent is popped only to clear the queue; the test then logs in through its own
		// login screen.
		next(register); // back to the login screen
		// The third tab child (index 2) is the me tab; its head image must end up showing the
		// picture uploaded at registration.
		ImageView head = (ImageView) meTab(logIn(phone, "secret9")).findViewById(R.id.me_head_pic_cricleimg);
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// A width of 4 marks the uploaded picture rather than whatever image the view shows at
			// first.
			return head.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 4;
		});
		assertEquals(Color.RED, ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(2, 1));
	}

	@Test
	public void termsLinkOpensThePrivacyPage() {
		RegisterActivity register = open(loginScreen(), R.id.login_register_tv, RegisterActivity.class);
		// Both links are clicked in turn, login screen to register screen to privacy screen, each
		// started from the intent its click asked for.
		PrivacyActivity privacy = open(register, R.id.register_secret_tv, PrivacyActivity.class);
		assertEquals(string(R.string.user_protocol),
				((TextView) privacy.findViewById(R.id.titlebar_title_tv)).getText().toString());
		// find walks the view tree depth first and returns the first WebView it meets.
		WebView web = find((ViewGroup) privacy.getWindow().getDecorView(), WebView.class);
		// The shadow records the last URL passed to loadUrl, which must be exactly Api.PROTOCOL.
		assertEquals(Api.PROTOCOL, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void logsInAndSendsTheTokenAfterwards() throws Exception {
		String phone = signUp("Bob", "secret2");
		MainActivity main = logIn(phone, "secret2");
		// The latest toast must be the login success message, showing the backend accepted the
		// login.
		assertEquals(string(R.string.login_successfully), ShadowToast.getTextOfLatestToast());
		// the me tab's user info needs the token, which the stand-in checks
		TextView nickname = (TextView) meTab(main).findViewById(R.id.me_nick_name_tv);
		waitFor(() -> "Bob".equals(nickname.getText().toString()));
		// the account is kept for the next login, the password is not
		assertEquals(phone, main.getSharedPreferences("login_account", 0).getString("account", null));
		assertFalse(main.getSharedPreferences("login_account", 0).contains("password"));
	}

	@Test
	public void resetsAForgottenPassword() throws Exception {
		String phone = signUp("Cid", "oldpass");
		ForgetPswActivity forget = open(loginScreen(), R.id.login_forget_psw_tv, ForgetPswActivity.class);
		type(forget, R.id.forgetpsw_phone_edit, phone);
		click(forget, R.id.forgetpsw_get_code_tv);
		waitForToast(string(R.string.code_send_successfully));
		type(forget, R.id.forgetpsw_code_edit, backend.lastCode(phone));
		type(forget, R.id.forgetpsw_psw_edit, "newpass");
		click(forget, R.id.forgetpsw_complete_btn);
		waitForToast(string(R.string.please_login_with_newpsw));
		Intent back = next(forget);
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TOP makes an existing LoginActivity come forward and closes the
		// screens above it, including this reset screen.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// Any non-zero code counts as a refusal, so the old password must no longer work.
		assertNotEquals(0, code(login(phone, "oldpass")));
		logIn(phone, "newpass");
	}

	@Test
	public void changesThePasswordFromTheSettings() throws Exception {
		String phone = signUp("Dan", "before1");
		SettingActivity setting = settings(logIn(phone, "before1"));
		// The modify-password row must be visible for a logged-in account before it can be
		// clicked.
		assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_modify_psw_relative).getVisibility());
		ModifyPswActivity modify = open(setting, R.id.setting_modify_psw_relative, ModifyPswActivity.class);
		type(modify, R.id.modifypsw_original_edit, "before1");
		type(modify, R.id.modifypsw_new_edit, "after12");
		type(modify, R.id.modifypsw_sure_edit, "after12");
		click(modify, R.id.modifypsw_modify_btn);
		waitForToast(string(R.string.modify_suc));
		// isFinishing turns true once the screen calls finish() after a successful change.
		assertTrue(modify.isFinishing());
		assertEquals(0, code(login(phone, "after12")));
		// Changing the password must also invalidate the old one, not only add the new one.
		assertNotEquals(0, code(login(phone, "before1")));
	}

	@Test
	public void logsOutToTheLoginScreen() throws Exception {
		String phone = signUp("Eve", "secret3");
		MainActivity main = logIn(phone, "secret3");
		SettingActivity setting = settings(main);
		click(setting, R.id.setting_quit_btn);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The quit click must show the app's own dialog layout, with this text in its message
		// view.
		assertEquals("确定要退出吗？", ((TextView) confirm.findViewById(R.id.mydialog_message)).getText().toString());
		confirm.findViewById(R.id.mydialog_sure_tv).performClick();
		Intent toLogin = next(setting);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// The login screen is created from the logout intent, and only then are the main and
		// settings screens checked as finishing.
		Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
		assertTrue(main.isFinishing());
		assertTrue(setting.isFinishing());
	}

	// ---------------------------------------------------------------- refusals

	@Test
	public void registerRefusesAWrongCode() throws Exception {
		String phone = newPhone();
		RegisterActivity register = registerForm(phone, "Fay", "secret4");
		// Appending a digit always makes the code differ from the one sent; for example, 1234
		// becomes 12349.
		type(register, R.id.register_code_edit, backend.lastCode(phone) + "9");
		click(register, R.id.register_register_btn);
		waitForToast("验证码错误");
		// Nothing was started, so the register screen stays open after the refusal.
		assertNull(shadowOf(register).getNextStartedActivity());
		// A non-zero code shows the refused registration created no account.
		assertNotEquals(0, code(login(phone, "secret4")));
	}

	@Test
	public void loginRefusesAWrongPassword() throws Exception {
		String phone = signUp("Ida", "secret6");
		LoginActivity login = loginScreen();
		type(login, R.id.login_phone_edit, phone);
		type(login, R.id.login_psw_edit, "secret7");
		click(login, R.id.login_login_btn);
		waitForToast("账号或密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());
		// A refused login must keep the login screen open, with nothing started.
		assertFalse(login.isFinishing());
	}

	@Test
	public void changeRefusesAWrongOldPassword() throws Exception {
		String phone = signUp("Jon", "secret8");
		ModifyPswActivity modify = open(settings(logIn(phone, "secret8")), R.id.setting_modify_psw_relative,
				ModifyPswActivity.class);
		type(modify, R.id.modifypsw_original_edit, "guessed");
		type(modify, R.id.modifypsw_new_edit, "after12");
		type(modify, R.id.modifypsw_sure_edit, "after12");
		click(modify, R.id.modifypsw_modify_btn);
		waitForToast("原密码错误");
		assertFalse(modify.isFinishing());
		// The refused change must leave the original password working.
		assertEquals(0, code(login(phone, "secret8")));
	}

	@Test
	public void aShortPasswordStopsBeforeTheRequest() throws Exception {
		String phone = newPhone();
		// Every other field is valid, so "12345" is the only thing the form can refuse.
		RegisterActivity register = registerForm(phone, "Kim", "12345");
		String sent = backend.lastCode(phone);
		type(register, R.id.register_code_edit, sent);
		click(register, R.id.register_register_btn);
		waitForToast(string(R.string.please_psw));
		// the code is still unspent a while later: no register request reached the backend
		Thread.sleep(500);
		assertEquals(sent, backend.lastCode(phone));
		// No intent was queued, so the screen did not move on after refusing the password.
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	// ---------------------------------------------------------------- helpers

	/** The register screen with its code sent and the other fields filled. */
	private static RegisterActivity registerForm(String phone, String nickname, String password) {
		RegisterActivity register = open(loginScreen(), R.id.login_register_tv, RegisterActivity.class);
		type(register, R.id.register_phone_edit, phone);
		// Waiting for the code-sent toast ensures the backend holds a code before any test reads
		// backend.lastCode.
		click(register, R.id.register_getcode_tv);
		waitForToast(string(R.string.code_send_successfully));
		type(register, R.id.register_nickname_edit, nickname);
		type(register, R.id.register_psw_edit, password);
		return register;
	}

	private static LoginActivity loginScreen() {
		// Without an intent, Robolectric supplies a default one; setup() drives the screen through
		// create, start and resume.
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Clicks the view and starts the activity it asks for, as the system would. */
	private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
		click(from, id);
		return next(from, type);
	}

	private static MainActivity meTab(MainActivity main) {
		((ViewGroup) main.findViewById(R.id.tabbar_container_linear)).getChildAt(2).performClick();
		// idle runs what the tab click posted to the main looper, so the me tab's views exist
		// before callers look them up.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** The me tab, then its settings row. */
	private static SettingActivity settings(MainActivity main) {
		return open(meTab(main), R.id.me_setting_relative, SettingActivity.class);
	}

	private static Intent next(Activity activity) {
		// peek leaves the queue untouched while polling; only the following get removes the
		// intent.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static <V extends View> V find(ViewGroup group, Class<V> type) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof ViewGroup) {
				V found = find((ViewGroup) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		// Null means no view of the type exists anywhere below the group; the search checks each
		// child before descending into it.
		return null;
	}

	private static int code(String envelope) throws Exception {
		// getInt throws JSONException when the envelope is not JSON or has no integer code, which
		// fails the test.
		return new JSONObject(envelope).getInt("code");
	}
}
