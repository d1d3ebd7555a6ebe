/*
 * Drives the app's sensor-sharing screens under Robolectric while setting up accounts, sensors and
 * share offers through backend calls with `data()`. Each test then checks both what the screens
 * show and what the backend lists. The screen helpers open the share menu or the scanner from
 * `MainActivity` and read the drawer, the share grid and the dialogs. The backend helpers create a
 * fresh account and sensor for each test and offer, accept or look up devices by token. The
 * scanner's picture is passed through the `p3.scan.image` system property, which `noScanPicture`
 * clears after every test. `passTime` advances the paused main looper so delayed reloads can run.
 */
package com.dalvetia.p3.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetia.p3.AppTest;
import com.dalvetia.p3.R;
import com.dalvetia.p3.bean.DeviceBean;
import com.dalvetia.p3.tool.ImageTool;
import com.dalvetia.p3.ui.view.CaptureActivity;
import com.dalvetia.p3.ui.view.DeviceFragment;
import com.dalvetia.p3.ui.view.MainActivity;
import com.dalvetia.p3.ui.view.MoreActivity;
import com.dalvetia.p3.ui.view.ShareForNickNameActivity;
import com.dalvetia.p3.ui.view.ShareListActivity;
import com.dalvetia.p3.ui.view.ShareTwoCodeActivity;
import com.dalvetia.p3.wxapi.WXEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing a sensor between two accounts: by name or phone, accepting, the share list, by QR code, scanning. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends AppTest {

	/**
	 * The one password every account is signed up with, so `logIn(phone, PSW)` works for any
	 * account a test makes.
	 */
	private static final String PSW = "secret123";

	/** An account made and logged in on the backend. */
	private static class Account {
		/**
		 * `phone` is what `signUp` returned, and `token` is the session's "token" field, which
		 * every `data()` call for this account uses.
		 */
		String phone, nickname, token;
		JSONObject session;
	}

	@After
	public void noScanPicture() {
		// `scanSees` sets a JVM-wide property, so without clearing it one test's picture would
		// still be seen by the next test's scanner.
		System.clearProperty("p3.scan.image");
	}

	@Test
	public void shareByNickname() throws Exception {
		// The nickname suffix comes from `System.nanoTime()`, so every run makes new accounts
		// rather than reusing old ones.
		Account owner = account("Owner"), friend = account("Friend");
		bind(owner, "Kitchen");
		Activity share = fromShareMenu(logIn(owner.phone, PSW), R.id.sharewindow_nickname_tv, ShareForNickNameActivity.class);
		assertEquals("Kitchen", text(share.findViewById(R.id.sharenickname_name_tv)));

		((TextView) share.findViewById(R.id.sharenickname_phone_edit)).setText(friend.nickname);
		click(share, R.id.sharenickname_sure_btn);
		waitForToast("分享成功");
		// After a successful share the input is emptied; after the refusals below it keeps its
		// text.
		assertEquals("", text(share.findViewById(R.id.sharenickname_phone_edit)));
		// The friend has exactly this one pending offer, so it is element 0 of the confirm list.
		JSONObject offer = new JSONArray(data(friend.token, "GET", "/v1.0/device/SharedConfirmList", null))
				.getJSONObject(0);
		assertEquals("Kitchen", offer.getString("descr"));
		assertEquals(owner.nickname, offer.getString("nickname"));
	}

	@Test
	public void shareRefusals() throws Exception {
		Account owner = account("Owner");
		bind(owner, "Kitchen");
		Activity share = fromShareMenu(logIn(owner.phone, PSW), R.id.sharewindow_nickname_tv, ShareForNickNameActivity.class);
		TextView input = (TextView) share.findViewById(R.id.sharenickname_phone_edit);

		click(share, R.id.sharenickname_sure_btn);
		// The toast is read right away with no wait, so this message has to appear synchronously
		// on the click.
		assertEquals(string(R.string.please_input_nickname_or_phone), ShadowToast.getTextOfLatestToast());
		input.setText(newPhone());
		click(share, R.id.sharenickname_sure_btn);
		waitForToast("用户不存在");
		input.setText(owner.phone);
		click(share, R.id.sharenickname_sure_btn);
		waitForToast("不能分享给自己");
		assertEquals(owner.phone, text(input));
	}

	@Test
	public void acceptOrRefuseOnOpeningMain() throws Exception {
		Account owner = account("Owner"), friend = account("Friend");
		offer(owner, bind(owner, "Hall"), friend);
		offer(owner, bind(owner, "Study"), friend);
		MainActivity main = logIn(friend.phone, PSW);
		// `shareDialogs` counts only dialogs that are showing and contain an accept button, so
		// this waits until both offers are on screen.
		waitFor(() -> shareDialogs().size() == 2);
		Dialog hall = shareDialog("分享\"Hall\"给你"), study = shareDialog("分享\"Study\"给你");
		assertEquals(owner.nickname, text(hall.findViewById(R.id.sharetoyou_name_tv)));
		ImageView code = (ImageView) hall.findViewById(R.id.sharetoyou_twocode_img);
		// The offer's QR bitmap must be 150 dp wide, converted to pixels with the activity's
		// density.
		assertEquals(ImageTool.dp2px(main, 150), ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());

		hall.findViewById(R.id.sharetoyou_accept_btn).performClick();
		waitForToast(string(R.string.access_share_device_suc));
		study.findViewById(R.id.sharetoyou_refuse_btn).performClick();
		waitFor(() -> shareDialogs().isEmpty());
		passTime(500); // the drawer reloads half a second later
		// Drawer sensors with dtype 1 are shared ones, so Hall must now appear as shared for the
		// friend.
		waitFor(() -> titles(main, 1).contains("Hall"));
		assertEquals(1, drawer(main).size());
		// Accepting Hall and refusing Study must together leave the friend with no pending
		// confirmations.
		assertEquals(0, new JSONArray(data(friend.token, "GET", "/v1.0/device/SharedConfirmList", null)).length());
	}

	@Test
	public void shareListAndUnShare() throws Exception {
		Account owner = account("Owner"), ann = account("Ann"), bob = account("Bob");
		String deviceId = bind(owner, "Kitchen");
		accept(ann, offer(owner, deviceId, ann));
		accept(bob, offer(owner, deviceId, bob));
		ShareListActivity list = fromShareMenu(logIn(owner.phone, PSW), R.id.sharewindow_list_tv, ShareListActivity.class);
		GridView grid = (GridView) list.findViewById(R.id.sharelist_share_gv);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		// The grid is expected in acceptance order, Ann before Bob.
		assertEquals(List.of(ann.nickname, bob.nickname), gridNames(grid));

		// Position 0 is Ann, and a null view is enough to trigger the item-click listener.
		grid.performItemClick(null, 0, 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定删除\"" + ann.nickname + "\"的查看权限吗？", text(confirm.findViewById(R.id.mydialog_message)));
		confirm.findViewById(R.id.mydialog_sure_tv).performClick();
		waitFor(() -> !confirm.isShowing());
		passTime(200); // the pull header's scroll, then the reload
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals(List.of(bob.nickname), gridNames(grid));
		// Page 1 of the owner's share-user list must hold only Bob after Ann's access is removed.
		String users = data(owner.token, "GET", "/v1.0/device/ShareUserList/" + deviceId + "/1", null);
		assertEquals(1, new JSONArray(users).length());
	}

	@Test
	public void shareListAddsAShortSecondPage() throws Exception {
		Account owner = account("Owner");
		String deviceId = bind(owner, "Hall");
		// With 21 friends, the first load must show 20 and the pull-down refresh must bring the
		// 21st.
		for (int i = 0; i < 21; i++) {
			Account friend = account("F");
			accept(friend, offer(owner, deviceId, friend));
		}
		ShareListActivity list = fromShareMenu(logIn(owner.phone, PSW), R.id.sharewindow_list_tv, ShareListActivity.class);
		GridView grid = (GridView) list.findViewById(R.id.sharelist_share_gv);
		waitFor(() -> grid.getAdapter().getCount() == 20);
		((PullToRefreshScrollView) list.findViewById(R.id.pull_refresh_scrollview)).setRefreshing();
		passTime(200);
		waitFor(() -> grid.getAdapter().getCount() == 21);
	}

	@Test
	public void shareByQrCode() throws Exception {
		Account owner = account("Owner");
		String deviceId = bind(owner, "Kitchen");
		ShareTwoCodeActivity qr = fromShareMenu(logIn(owner.phone, PSW), R.id.sharewindow_twocode_tv, ShareTwoCodeActivity.class);
		assertEquals("分享设备 \"Kitchen\"", text(qr.findViewById(R.id.sharetwocode_name_tv)));
		// The QR picture is decoded, and the link's tail must carry the owner's userId as `u` and
		// the sensor's physicalDeviceId as `m`.
		String link = decode(qrPicture(qr));
		assertTrue(link, link.endsWith("&u=" + owner(owner, deviceId) + "&m=" + pid(owner, deviceId)));

		click(qr, R.id.titlebar_right_first_tv);
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.sharewindow2_wx_imgbtn).performClick();
		// The WeChat button starts an activity that Robolectric does not launch, so the test
		// builds `WXEntryActivity` from that intent to get its toast.
		Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(WXEntryActivity.class, wx).setup();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		for (int id : new int[] {R.id.sharewindow2_qq_imgbtn, R.id.sharewindow2_sina_imgbtn}) {
			// The reset clears the WeChat toast so that `waitForToast` has to see a new toast from
			// each button.
			ShadowToast.reset();
			menu.findViewById(id).performClick();
			waitForToast("分享成功");
		}
	}

	@Test
	public void scanToAdd() throws Exception {
		Account owner = account("Owner"), friend = account("Friend");
		String deviceId = bind(owner, "Kitchen");
		// An owner's QR screen is built directly and its picture handed to the scanner before
		// `startScan`, so the camera sees that code.
		scanSees(qrPicture(qrScreen(owner(owner, deviceId), pid(owner, deviceId))));
		MainActivity main = logIn(friend.phone, PSW);
		CaptureActivity capture = startScan(main);
		waitFor(() -> shareDialogs().size() == 1);
		Dialog offer = shareDialogs().get(0);
		assertEquals(owner.nickname, text(offer.findViewById(R.id.sharetoyou_name_tv)));
		assertEquals("分享\"Kitchen\"给你", text(offer.findViewById(R.id.sharetoyou_device_tv)));

		offer.findViewById(R.id.sharetoyou_accept_btn).performClick();
		// Accepting on the scanner starts `MainActivity`; the test checks that intent and then
		// builds the activity itself.
		waitFor(() -> shadowOf(capture).peekNextStartedActivity() != null);
		Intent next = shadowOf(capture).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity again = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		waitFor(() -> titles(again, 1).contains("Kitchen"));
	}

	@Test
	public void scanRefusals() throws Exception {
		Account friend = account("Friend");
		MainActivity main = logIn(friend.phone, PSW);
		// A QR screen with made-up ids produces a well-formed code for a sensor the backend does
		// not know.
		scanSees(qrPicture(qrScreen("1", "NOSUCHSENSOR0001")));
		startScan(main);
		waitFor(() -> "设备不存在或已被解绑".equals(latestMessage()));

		// A code holding plain text is set before tapping the dialog's button, so the rescan reads
		// it.
		scanSees(ImageTool.create2DCode("hello", 300, 300));
		ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_sure_tv).performClick(); // scan again
		waitFor(() -> string(R.string.two_code_is_invalidate).equals(latestMessage()));
		assertEquals("重新扫描", text(ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_sure_tv)));

		// a closed scan screen scans no more
		System.clearProperty("p3.scan.image");
		ActivityController<CaptureActivity> closed = Robolectric.buildActivity(CaptureActivity.class).setup().pause().stop();
		scanSees(ImageTool.create2DCode("hello", 300, 300));
		Dialog before = ShadowDialog.getLatestDialog();
		closed.destroy();
		// The real sleep gives any scanning work off the main thread time to finish, and
		// `passTime` then runs whatever it posted; the latest dialog must still be the same
		// object.
		Thread.sleep(1000);
		passTime(100);
		assertTrue(before == ShadowDialog.getLatestDialog());
	}

	@Test
	public void recipientRemovesSharedSensor() throws Exception {
		Account owner = account("Owner"), friend = account("Friend");
		String deviceId = bind(owner, "Kitchen");
		accept(friend, offer(owner, deviceId, friend));
		MainActivity main = logIn(friend.phone, PSW);
		waitFor(() -> titles(main, 1).contains("Kitchen"));

		// The title bar's first right button opens `MoreActivity`, where the sensor is removed.
		main.getFragment(DeviceFragment.class).getTitleBar().findViewById(R.id.titlebar_right_first_tv).performClick();
		MoreActivity more = next(main, MoreActivity.class);
		click(more, R.id.more_unbind_device_linear);
		ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_sure_tv).performClick();
		waitFor(() -> more.isFinishing() && drawer(main).isEmpty());
		// Only the friend's copy goes away; the owner's list still has Kitchen.
		assertEquals(0, new JSONArray(data(friend.token, "GET", "/v1.0/device/list", null)).length());
		assertEquals("Kitchen", new JSONArray(data(owner.token, "GET", "/v1.0/device/list", null)).getJSONObject(0)
				.getString("title"));
	}

	// ---------------------------------------------------------------- screens

	/** The pager's share button, then an item of the share menu: the screen it starts. */
	private static <T extends Activity> T fromShareMenu(MainActivity main, int item, Class<T> screen) {
		// The drawer must list a sensor before the share button is pressed.
		waitFor(() -> !drawer(main).isEmpty());
		// The second right title-bar button opens the share menu as the latest dialog, and `item`
		// picks which screen it starts.
		main.getFragment(DeviceFragment.class).getTitleBar().findViewById(R.id.titlebar_right_second_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(item).performClick();
		return next(main, screen);
	}

	/** The empty pager's add button, then the add menu's QR item: the scanner, scanning. */
	private static CaptureActivity startScan(MainActivity main) {
		click(main, R.id.devicedetail_add_tv);
		// The add menu opens as the latest dialog, and its QR item starts `CaptureActivity`.
		ShadowDialog.getLatestDialog().findViewById(R.id.adddevice_twocode_tv).performClick();
		return next(main, CaptureActivity.class);
	}

	/** The owner's QR screen for a sensor, opened with what the share menu gives it. */
	private static ShareTwoCodeActivity qrScreen(String userId, String pid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareTwoCodeActivity.class);
		// `mac` carries the physicalDeviceId; the title is fixed to Kitchen to match the tests'
		// sensor name.
		intent.putExtra("nickname", "Kitchen").putExtra("mac", pid).putExtra("userId", userId);
		return Robolectric.buildActivity(ShareTwoCodeActivity.class, intent).setup().get();
	}

	private static Bitmap qrPicture(ShareTwoCodeActivity qr) {
		ImageView img = (ImageView) qr.findViewById(R.id.sharetwocode_twocode_img);
		return ((BitmapDrawable) img.getDrawable()).getBitmap();
	}

	/** The picture the scanner's camera sees (the p3.scan.image setting). */
	private static void scanSees(Bitmap picture) throws Exception {
		// PNG is lossless, so the 100 quality argument changes nothing; the file is deleted when
		// the JVM exits.
		File file = File.createTempFile("scan", ".png");
		file.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.setProperty("p3.scan.image", file.getPath());
	}

	private static String decode(Bitmap bm) throws Exception {
		int[] pixels = new int[bm.getWidth() * bm.getHeight()];
		// Reads ARGB pixels row by row (stride equals width), as `RGBLuminanceSource` expects;
		// `decode` throws if no QR code is found.
		bm.getPixels(pixels, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), pixels);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	/** The sensors in the drawer. */
	private static List<DeviceBean> drawer(MainActivity main) {
		ListAdapter adapter = ((ListView) main.findViewById(R.id.leftMenu_device_lv)).getAdapter();
		List<DeviceBean> list = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Only `DeviceBean` items are kept, so any other kind of row in the adapter is
			// skipped.
			if (adapter.getItem(i) instanceof DeviceBean) {
				list.add((DeviceBean) adapter.getItem(i));
			}
		}
		return list;
	}

	/** The names in the drawer of the sensors of that dtype (0 own, 1 shared). */
	private static List<String> titles(MainActivity main, int dtype) {
		List<String> titles = new ArrayList<>();
		for (DeviceBean d : drawer(main)) {
			if (d.getDtype() == dtype) {
				titles.add(d.getTitle());
			}
		}
		return titles;
	}

	private static List<String> gridNames(GridView grid) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Passing a null convertView makes the adapter build a fresh row for each position.
			View item = grid.getAdapter().getView(i, null, grid);
			names.add(text(item.findViewById(R.id.item_sharelist_name_tv)));
		}
		return names;
	}

	/** The share offers on screen (layout_share_to_you_window). */
	private static List<Dialog> shareDialogs() {
		List<Dialog> list = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// `getShownDialogs` also holds dialogs that were dismissed, hence the `isShowing`
			// check; the accept button identifies the share-offer layout.
			if (d.isShowing() && d.findViewById(R.id.sharetoyou_accept_btn) != null) {
				list.add(d);
			}
		}
		return list;
	}

	private static Dialog shareDialog(String device) {
		for (Dialog d : shareDialogs()) {
			if (device.equals(text(d.findViewById(R.id.sharetoyou_device_tv)))) {
				return d;
			}
		}
		// A missing offer fails the test with the device text that was searched for.
		throw new AssertionError("no offer of " + device);
	}

	private static String latestMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Null when there is no dialog, it is dismissed, or it has no message view, so the
		// `waitFor` checks simply keep polling.
		View msg = d == null || !d.isShowing() ? null : d.findViewById(R.id.mydialog_message);
		return msg == null ? null : text(msg);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static void passTime(long ms) {
		// `idleFor` moves the paused main looper's clock forward and runs every task that becomes
		// due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	// ---------------------------------------------------------------- backend set-up

	private static Account account(String name) throws Exception {
		Account a = new Account();
		// Taking `nanoTime` modulo 1,000,000 gives up to six digits, for example "Owner" followed
		// by 123456.
		a.nickname = name + System.nanoTime() % 1000000;
		a.phone = signUp(a.nickname, PSW);
		a.session = session(a.phone, PSW);
		a.token = a.session.getString("token");
		return a;
	}

	/** Binds a new sensor to the account; returns its deviceId. */
	private static String bind(Account a, String title) throws Exception {
		// The deviceId is "P3" plus `nanoTime` modulo 10^14, zero-padded to 14 digits; 42 becomes
		// P300000000000042.
		return bind(a.session, String.format("P3%014d", System.nanoTime() % 100000000000000L), title, "31.2", "121.5");
	}

	private static String offer(Account owner, String deviceId, Account to) throws Exception {
		data(owner.token, "POST", "/v1.0/device/share",
				"deviceId=" + deviceId + "&mobile=" + to.phone + "&account=&utype=2");
		// Returning the deviceId lets `accept(a, offer(...))` chain the two calls.
		return deviceId;
	}

	private static void accept(Account a, String deviceId) throws Exception {
		// Only the first pending offer is read, so each `accept` must follow its own `offer`
		// before the next offer is made.
		JSONObject offer = new JSONArray(data(a.token, "GET", "/v1.0/device/SharedConfirmList", null)).getJSONObject(0);
		data(a.token, "POST", "/v1.0/device/SharedConfirm",
				"deviceId=" + deviceId + "&userId=" + offer.getString("userId") + "&operation=1");
	}

	private static JSONObject device(Account a, String deviceId) throws Exception {
		// The device list is fetched fresh on every call; an unknown deviceId fails with an
		// `AssertionError`.
		JSONArray list = new JSONArray(data(a.token, "GET", "/v1.0/device/list", null));
		for (int i = 0; i < list.length(); i++) {
			if (deviceId.equals(list.getJSONObject(i).getString("deviceId"))) {
				return list.getJSONObject(i);
			}
		}
		throw new AssertionError("no device " + deviceId);
	}

	private static String owner(Account a, String deviceId) throws Exception {
		return device(a, deviceId).getString("userId");
	}

	private static String pid(Account a, String deviceId) throws Exception {
		return device(a, deviceId).getString("physicalDeviceId");
	}
}
