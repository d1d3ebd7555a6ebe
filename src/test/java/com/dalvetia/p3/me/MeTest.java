/*
 * Tests the me tab and the screens it opens: profile edits through dialogs and pickers, avatar
 * upload, binding and unbinding a third account tied to the system property p3.qq.openid, the
 * message list with paging, and the settings pages. Most tests sign up and log in, then compare
 * the screens with the backend through AppTest.data, using the token the app saved in
 * UserInfoTool's preferences. Helpers chain the navigation (openMeTab, then openProfile, then
 * openBindAccount), synthesize picker drags, and build message histories by offering a shared
 * device and refusing it. An After hook clears the openid property so that it does not carry over
 * to the next test.
 */
package com.dalvetia.p3.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetia.p3.AppTest;
import com.dalvetia.p3.R;
import com.dalvetia.p3.bean.MessageBean;
import com.dalvetia.p3.tool.UserInfoTool;
import com.dalvetia.p3.ui.view.AboutMeActivity;
import com.dalvetia.p3.ui.view.BindAccountActivity;
import com.dalvetia.p3.ui.view.BindPhoneActivity;
import com.dalvetia.p3.ui.view.FeedbackActivity;
import com.dalvetia.p3.ui.view.HelpActivity;
import com.dalvetia.p3.ui.view.LoginActivity;
import com.dalvetia.p3.ui.view.MainActivity;
import com.dalvetia.p3.ui.view.MessageListActivity;
import com.dalvetia.p3.ui.view.NewMsgActivity;
import com.dalvetia.p3.ui.view.PersonDetailActivity;
import com.dalvetia.p3.ui.view.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: the me tab, the profile, account binding, messages and the settings pages. */
public class MeTest extends AppTest {

	/**
	 * The password every account in these tests uses.
	 */
	private static final String PSW = "abc123";

	@After
	public void forgetTheQqAccount() {
		// Removes the openid that the qq tests set.
		System.clearProperty("p3.qq.openid");
	}


	@Test
	public void meTabShowsTheProfileAndOpensItsRows() throws Exception {
		MainActivity main = logIn(signUp("小明", PSW), PSW);
		// The birthday is set on the backend before the tab opens, so the tab's first load shows
		// it.
		data(token(), "POST", "/v1.0/user/modify", "birthday=1990-5-20");
		openMeTab(main);
		assertEquals("未设置", text(main, R.id.me_sex_tv));
		// The age is the current year minus the birth year, whatever the month and day, followed
		// by the age suffix.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990 + "岁", text(main, R.id.me_age_tv));

		// Both shop rows open HelpActivity, each with its own "url" extra.
		click(main, R.id.me_my_orders_relative);
		Intent orders = shadowOf(main).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals("http://shop.example/orders", orders.getStringExtra("url"));
		click(main, R.id.me_buy_device_relative);
		assertEquals("http://shop.example/buy", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
		click(main, R.id.me_feedback_relative);
		// next checks that the row opened the expected screen.
		next(main, FeedbackActivity.class);
		click(main, R.id.me_setting_relative);
		next(main, SettingActivity.class);
	}


	@Test
	public void profileChangesAreSavedAndShownOnTheMeTab() throws Exception {
		MainActivity main = logIn(signUp("旧名字", PSW), PSW);
		PersonDetailActivity detail = openProfile(main);

		click(detail, R.id.persondetail_nick_name_relative);
		Dialog name = ShadowDialog.getLatestDialog();
		((TextView) name.findViewById(R.id.dialog_modifyname_edit)).setText("新名字");
		name.findViewById(R.id.mydialog_sure_tv).performClick();
		waitFor(() -> "新名字".equals(text(detail, R.id.persondetail_nick_name_tv)));

		click(detail, R.id.persondetail_sex_relative);
		Dialog sex = ShadowDialog.getLatestDialog();
		// One row up in the picker moves to the next choice.
		drag(sex.findViewById(R.id.singlepicker_picker), -1); // 男 -> 女
		clickText(sex, string(R.string.sure));
		waitFor(() -> "女".equals(text(detail, R.id.persondetail_sex_tv)));

		click(detail, R.id.persondetail_birth_day_relative);
		Dialog birth = ShadowDialog.getLatestDialog();
		// With no birthday yet the picker starts at 1989-1-1; one row down moves the year to 1988.
		drag(birth.findViewById(R.id.datepicker_year), 1); // no birthday yet: 1989-1-1 -> 1988-1-1
		clickText(birth, string(R.string.sure));
		waitFor(() -> "1988-1-1".equals(text(detail, R.id.persondetail_birth_day_tv)));

		JSONObject info = new JSONObject(data(token(), "GET", "/v1.0/user/info", null));
		assertEquals("新名字", info.getString("nickname"));
		// The backend stores this choice of sex as "0"; "1" shows as the other choice, as
		// unchangedSexOrBirthdaySendsNothing shows.
		assertEquals("0", info.getString("sex"));
		assertEquals("1988-1-1", info.getString("birthday"));

		// The title bar's back button finishes the profile.
		click(detail, R.id.titlebar_left_tv);
		assertTrue(detail.isFinishing());
		// The me tab reloads the nickname when the profile closes.
		waitFor(() -> "新名字".equals(text(main, R.id.me_nick_name_tv)));
		assertEquals("女", text(main, R.id.me_sex_tv));
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1988 + "岁", text(main, R.id.me_age_tv));
	}

	@Test
	public void profilePictureFromTheAlbumIsUploadedAndSaved() throws Exception {
		PersonDetailActivity detail = openProfile(logIn(signUp("有头像", PSW), PSW));
		click(detail, R.id.persondetail_head_pic_relative);
		ShadowDialog.getLatestDialog().findViewById(R.id.headpic_pic_tv).performClick();
		Intent pick = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// Writes an 8×8 PNG into the cache directory as the picked picture.
		File picture = new File(detail.getCacheDir(), "album.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Returns the picture to the profile as the pick's result.
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		waitForToast("头像上传成功！");
		String logo = new JSONObject(data(token(), "GET", "/v1.0/user/info", null)).getString("logo");
		// The backend serves uploaded files under its /files/ path.
		assertTrue(logo, logo.startsWith(backend.url() + "/files/"));
		// The downloaded bytes equal the file's, so the picture was uploaded unchanged.
		assertTrue(Arrays.equals(java.nio.file.Files.readAllBytes(picture.toPath()), get(logo)));

		// with the server out of reach, the failed upload is told
		System.setProperty("p3.api.url", "http://127.0.0.1:1");
		try {
			click(detail, R.id.persondetail_head_pic_relative);
			ShadowDialog.getLatestDialog().findViewById(R.id.headpic_pic_tv).performClick();
			shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK,
					new Intent().setData(Uri.fromFile(picture)));
			waitForToast("上传失败");
		} finally {
			// Restored whatever happens, so later tests reach the backend again.
			System.setProperty("p3.api.url", backend.url());
		}
	}

	@Test
	public void emptyNicknameIsRefused() throws Exception {
		PersonDetailActivity detail = openProfile(logIn(signUp("留着", PSW), PSW));
		click(detail, R.id.persondetail_nick_name_relative);
		Dialog name = ShadowDialog.getLatestDialog();
		name.findViewById(R.id.dialog_modifyname_imgbtn).performClick(); // clears the field
		name.findViewById(R.id.mydialog_sure_tv).performClick();
		assertEquals(string(R.string.please_input_nick_name), ShadowToast.getTextOfLatestToast());
		// An empty name keeps the dialog open.
		assertTrue(name.isShowing());
		// The nickname on the backend keeps its old value.
		assertEquals("留着", new JSONObject(data(token(), "GET", "/v1.0/user/info", null)).getString("nickname"));
	}

	@Test
	public void unchangedSexOrBirthdaySendsNothing() throws Exception {
		MainActivity main = logIn(signUp("不变", PSW), PSW);
		String token = token();
		// Set before the profile opens, so the profile shows these values.
		data(token, "POST", "/v1.0/user/modify", "sex=1");
		data(token, "POST", "/v1.0/user/modify", "birthday=1990-5-20");
		PersonDetailActivity detail = openProfile(main);
		// changed behind the screen's back: a request from it would overwrite these
		data(token, "POST", "/v1.0/user/modify", "sex=0");
		data(token, "POST", "/v1.0/user/modify", "birthday=2000-1-1");

		click(detail, R.id.persondetail_sex_relative);
		clickText(ShadowDialog.getLatestDialog(), string(R.string.sure)); // 男 as shown
		click(detail, R.id.persondetail_birth_day_relative);
		clickText(ShadowDialog.getLatestDialog(), string(R.string.sure)); // 1990-5-20 as shown
		// Gives any request the confirms might have sent a second to arrive.
		settle();
		JSONObject info = new JSONObject(data(token, "GET", "/v1.0/user/info", null));
		// The backend still holds the later values, so confirming unchanged choices sent no
		// request.
		assertEquals("0", info.getString("sex"));
		assertEquals("2000-1-1", info.getString("birthday"));
		assertEquals("男", text(detail, R.id.persondetail_sex_tv));
		assertEquals("1990-5-20", text(detail, R.id.persondetail_birth_day_tv));
	}


	@Test
	public void qqIsBoundAndUnbound() throws Exception {
		// A unique openid for each run, which this account is expected to have bound afterwards.
		String openId = "QQBIND" + System.nanoTime();
		System.setProperty("p3.qq.openid", openId);
		BindAccountActivity bind = openBindAccount(logIn(signUp("绑定", PSW), PSW));
		// As the later asserts show, a row shows R.string.bind when its account is bound and
		// R.string.unbind when it is not.
		assertEquals(string(R.string.bind), text(bind, R.id.bindaccount_phone_tv));
		assertEquals(string(R.string.unbind), text(bind, R.id.bindaccount_qq_tv));

		click(bind, R.id.bindaccount_qq_relative);
		waitFor(() -> string(R.string.bind).equals(text(bind, R.id.bindaccount_qq_tv)));
		// The bind list entry with utype 3 carries the qq openid.
		assertEquals(openId, uidOf(3));

		click(bind, R.id.bindaccount_qq_relative);
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.mydialog_sure_tv).performClick(); // 解绑
		waitForToast("解绑成功");
		assertEquals(string(R.string.unbind), text(bind, R.id.bindaccount_qq_tv));
		assertTrue(!confirm.isShowing());
		// After unbinding, that entry's uid is empty.
		assertEquals("", uidOf(3));
		// leaving hands the bind states back to the profile
		bind.finish();
		// In the result handed back, index 2 of the bind states is false after the unbind.
		assertTrue(!shadowOf(bind).getResultIntent().getBooleanArrayExtra("isBind")[2]);
	}

	@Test
	public void phoneIsBoundToAQqAccount() throws Exception {
		System.setProperty("p3.qq.openid", "QQPHONE" + System.nanoTime());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Signs in with the qq image, which logs in and starts MainActivity.
		click(login, R.id.login_qq_img);
		BindAccountActivity bind = openBindAccount(next(login, MainActivity.class));
		// An account made through qq has no phone bound.
		assertEquals(string(R.string.unbind), text(bind, R.id.bindaccount_phone_tv));

		click(bind, R.id.bindaccount_phone_relative);
		// The for-result intent is kept before next takes the started activity, since
		// receiveResult needs that same intent.
		Intent forPhone = shadowOf(bind).peekNextStartedActivityForResult().intent;
		BindPhoneActivity phoneScreen = next(bind, BindPhoneActivity.class);
		String phone = newPhone();
		((TextView) phoneScreen.findViewById(R.id.bindphone_phone_edit)).setText(phone);
		click(phoneScreen, R.id.bindphone_getcode_tv);
		waitForToast(string(R.string.code_send_successfully));
		((TextView) phoneScreen.findViewById(R.id.bindphone_code_edit)).setText(backend.lastCode(phone));
		((TextView) phoneScreen.findViewById(R.id.bindphone_psw_edit)).setText("xyz789");
		click(phoneScreen, R.id.bindphone_bindphone_btn);
		waitFor(phoneScreen::isFinishing);
		assertEquals(string(R.string.bind_success), ShadowToast.getTextOfLatestToast());

		// Robolectric does not pass results between separately built activities, so the phone
		// screen's result is handed to bind here.
		shadowOf(bind).receiveResult(forPhone, shadowOf(phoneScreen).getResultCode(),
				shadowOf(phoneScreen).getResultIntent());
		assertEquals(string(R.string.bind), text(bind, R.id.bindaccount_phone_tv));
		// The bind list entry with utype -1 holds the phone number.
		assertEquals(phone, uidOf(-1));
		// the phone and its password now log in to the same account
		logIn(phone, "xyz789");
	}


	@Test
	public void messagesTabListsTheBackendsMessages() throws Exception {
		String recipient = signUp("收件人", PSW);
		String owner = session(signUp("分享者", PSW), PSW).getString("token");
		JSONObject device = demoDevice(owner);
		// One refused offer leaves the recipient one message.
		offerAndRefuse(owner, device, recipient, session(recipient, PSW).getString("token"));

		ListView list = openMessages(logIn(recipient, PSW));
		waitFor(() -> rows(list).size() == 1);
		assertEquals("设备分享", rows(list).get(0).getTitle());
		assertEquals("分享者想与你分享设备“演示设备”", rows(list).get(0).getContent());
	}

	@Test
	public void secondPageOfMessagesIsAppendedAfterTheFirst() throws Exception {
		String recipient = signUp("收件人", PSW);
		String recipientToken = session(recipient, PSW).getString("token");
		String owner = session(signUp("分享者", PSW), PSW).getString("token");
		JSONObject device = demoDevice(owner);
		for (int i = 1; i <= 21; i++) { // 21 offers, each refused: 21 messages, the newest first
			// Renames the device before each offer, so each message names a different device.
			data(owner, "POST", "/v1.0/device/modifyname",
					"deviceId=" + device.getString("deviceId") + "&name=设备" + i);
			offerAndRefuse(owner, device, recipient, recipientToken);
		}

		ListView list = openMessages(logIn(recipient, PSW));
		// The first page holds 20 messages.
		waitFor(() -> rows(list).size() == 20);
		ArrayList<MessageBean> first = rows(list);
		assertTrue(first.get(0).getContent().contains("设备21"));
		// The closing quote pins the exact name, so "设备2" cannot also match "设备21" and the like.
		assertTrue(first.get(19).getContent().contains("设备2”"));

		// The adapter's last item is the footer; building its view and clicking it loads the next
		// page.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // load more
		waitFor(() -> rows(list).size() == 21);
		// The second page is appended after the first 20, which stay unchanged.
		assertEquals(first, rows(list).subList(0, 20));
		assertTrue(rows(list).get(20).getContent().contains("设备1”"));
	}


	@Test
	public void newMessageSwitchChoiceIsKept() {
		// Built directly, with no login.
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(setting, R.id.setting_new_msg_relative);
		NewMsgActivity newMsg = next(setting, NewMsgActivity.class);
		CompoundButton onOff = (CompoundButton) newMsg.findViewById(R.id.newmsg_swith_btn);
		// Notifications start on.
		assertTrue(onOff.isChecked());
		onOff.performClick();
		assertEquals("已关闭通知", ShadowToast.getTextOfLatestToast());
		// The switch turns off and stores 0 under PREF_TIP_BELL; the 1 is only the default for a
		// missing key.
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(newMsg).getInt("PREF_TIP_BELL", 1));
		// A new instance reads the stored choice.
		NewMsgActivity again = Robolectric.buildActivity(NewMsgActivity.class).setup().get();
		assertTrue(!((CompoundButton) again.findViewById(R.id.newmsg_swith_btn)).isChecked());
	}

	@Test
	public void aboutShowsTheVersionAndItsPages() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(setting, R.id.setting_about_me_relative);
		AboutMeActivity about = next(setting, AboutMeActivity.class);
		assertEquals("V1.0", text(about, R.id.me_version_tv));
		click(about, R.id.me_user_protocol_tv);
		HelpActivity help = next(about, HelpActivity.class);
		assertEquals(string(R.string.user_protocol), text(help, R.id.titlebar_title_tv));
		assertEquals("http://www.vendor.example/phone/service.html", help.getIntent().getStringExtra("url"));
		click(about, R.id.me_online_mall_tv);
		assertEquals("http://mall.vendor.example/store", shadowOf(about).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void feedbackCopiesTheWeChatAccountAndOffersEmail() {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		click(feedback, R.id.feedback_wx_relative);
		ClipboardManager clipboard = (ClipboardManager) feedback.getSystemService(Context.CLIPBOARD_SERVICE);
		// Tapping the row copies the account name to the clipboard.
		assertEquals("ExampleAccount", clipboard.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_sure_tv).performClick();
		// Confirming the dialog starts an activity in the package asserted here.
		assertEquals("com.tencent.mm", shadowOf(feedback).getNextStartedActivity().getComponent().getPackageName());

		click(feedback, R.id.feedback_email_relative);
		Intent chooser = shadowOf(feedback).getNextStartedActivity();
		// The email row starts a chooser that wraps an ACTION_SEND intent with the support
		// address.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@feedback.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}


	private static void openMeTab(MainActivity main) {
		((ViewGroup) main.findViewById(R.id.tabbar_container_linear)).getChildAt(2).performClick();
		// Waits until the tab's view exists and its nickname has loaded.
		waitFor(() -> main.findViewById(R.id.me_nick_name_tv) != null
				&& text(main, R.id.me_nick_name_tv).length() > 0);
	}

	private static PersonDetailActivity openProfile(MainActivity main) {
		openMeTab(main);
		click(main, R.id.me_head_pic_relative);
		return next(main, PersonDetailActivity.class);
	}

	/** The profile's bind row, once the bind list has come (every account has one way to sign in bound). */
	private static BindAccountActivity openBindAccount(MainActivity main) {
		PersonDetailActivity detail = openProfile(main);
		waitFor(() -> shows(detail, R.id.persondetail_phone_img, R.drawable.phone_bind)
				|| shows(detail, R.id.persondetail_qq_img, R.drawable.qq_bind));
		click(detail, R.id.persondetail_bind_account_relative);
		return next(detail, BindAccountActivity.class);
	}

	private static boolean shows(Activity activity, int id, int drawable) {
		ImageView image = (ImageView) activity.findViewById(id);
		// Matches only when the image was created from the given drawable resource.
		return image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == drawable;
	}

	private static ListView openMessages(MainActivity main) {
		((ViewGroup) main.findViewById(R.id.tabbar_container_linear)).getChildAt(1).performClick();
		waitFor(() -> main.findViewById(R.id.message_helper_relative) != null);
		click(main, R.id.message_helper_relative);
		return (ListView) next(main, MessageListActivity.class).findViewById(R.id.msglist_msg_lv);
	}

	/** The messages the list shows, without its header and footer. */
	private static ArrayList<MessageBean> rows(ListView list) {
		ArrayList<MessageBean> rows = new ArrayList<MessageBean>();
		// Guards against a list with no adapter yet; items that are not MessageBean are the header
		// and footer.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof MessageBean) {
				rows.add((MessageBean) list.getAdapter().getItem(i));
			}
		}
		return rows;
	}

	private static void clickText(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// Collects the views whose text matches and clicks the first one; get(0) throws when none
		// is found.
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** Drags a picker by whole rows: negative moves the list up (the next item), positive down. */
	private static void drag(View picker, int rows) {
		// One row is 40 dp in pixels; at density 2 a drag of -1 moves from y 200 to 120.
		float row = 40 * picker.getResources().getDisplayMetrics().density, y = 200;
		// The down, move and up events are 50 ms apart, starting at the current uptime.
		long t = SystemClock.uptimeMillis();
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + rows * row, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y + rows * row, 0));
	}

	/** Lets any request the screen might have sent reach the backend and come back. */
	private static void settle() {
		// Waits one second of wall-clock time.
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	private static String token() {
		// Returns "" when no token has been saved.
		return UserInfoTool.getUserInfoSP().getString("token", "");
	}

	private static JSONObject demoDevice(String token) throws Exception {
		data(token, "POST", "/v1.0/device/binddemo", "");
		// A fresh account's first device is the demo one just bound.
		return new JSONArray(data(token, "GET", "/v1.0/device/list", null)).getJSONObject(0);
	}

	/** The owner offers the device to the recipient's phone, who refuses it: a message for each. */
	private static void offerAndRefuse(String owner, JSONObject device, String recipient, String recipientToken)
			throws Exception {
		String deviceId = device.getString("deviceId");
		// Shares by mobile number with an empty account and utype 2.
		data(owner, "POST", "/v1.0/device/share",
				"deviceId=" + deviceId + "&mobile=" + recipient + "&account=&utype=2");
		// operation=2 is the refusal of the offer.
		data(recipientToken, "POST", "/v1.0/device/SharedConfirm",
				"deviceId=" + deviceId + "&userId=" + device.getString("userId") + "&operation=2");
	}

	/**
	 * Returns the uid of the first bind entry with the given utype, or null when none has it.
	 */
	private static String uidOf(int utype) throws Exception {
		JSONArray list = new JSONArray(data(token(), "GET", "/v1.0/User/thirdUserBindList", null));
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getInt("utype") == utype) {
				return list.getJSONObject(i).getString("uid");
			}
		}
		return null;
	}

	private static byte[] get(String url) throws Exception {
		// Downloads the whole response body.
		return new URL(url).openStream().readAllBytes();
	}
}
