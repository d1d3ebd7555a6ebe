package com.dalvetia.p3.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetia.p3.AppTest;
import com.dalvetia.p3.R;
import com.dalvetia.p3.bean.DeviceBean;
import com.dalvetia.p3.tool.SHA1Util;
import com.dalvetia.p3.ui.view.DeviceFragment;
import com.dalvetia.p3.ui.view.LoginActivity;
import com.dalvetia.p3.ui.view.MainActivity;
import com.dalvetia.p3.ui.view.MoreActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 7: renaming, deleting, unbinding and relocating an own sensor from the drawer and the More screen.
 * Each test starts logged in with one sensor, bound through the device cloud at 30°N 120°E.
 */
public class ManageSensorTest extends AppTest {

	private JsonObject owner;
	private String pid;
	private ActivityController<MainActivity> mainCtl;
	private MainActivity main;

	@Before
	public void logInWithSensor() throws Exception {
		String phone = signUp("manager", "secret1");
		owner = session(phone, "secret1");
		pid = String.format("M%015d", System.nanoTime() % 1000000000000000L);
		cloud(owner, "devicebind", pid, null);
		mainCtl = logInMain(phone, "secret1");
		main = mainCtl.get();
		waitFor(() -> drawer().getCount() == 2 && ("P3-" + pid.substring(12)).equals(title()));
	}

	@Test
	public void renamesFromMoreScreen() throws Exception {
		MoreActivity more = openMore();
		assertEquals("空气胶囊P3(" + pid + ")", text(more, R.id.more_device_info_tv));
		assertEquals(title(), text(more, R.id.more_device_name_tv));
		assertEquals("30.00000°N, 120.00000°E", text(more, R.id.more_location_correct_tv));

		more.findViewById(R.id.more_device_name_linear).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.dialog_modifyname_edit)).setText("卧室");
		dialog.findViewById(R.id.mydialog_sure_tv).performClick();
		waitFor(() -> "卧室".equals(text(more, R.id.more_device_name_tv)));
		assertTrue(!dialog.isShowing());

		backToMain(more);
		waitFor(() -> "卧室".equals(title()) && "卧室".equals(shown().getTitle()));
		assertEquals("卧室", device(list(owner), pid).get("title").getAsString());
	}

	@Test
	public void deletesFromDrawer() throws Exception {
		swipeDeleteFirstRow();
		waitForToast("删除成功了");
		waitFor(() -> drawer().getCount() == 1);
		assertEquals(View.VISIBLE, main.findViewById(R.id.devicedetail_add_device_relative).getVisibility());
		assertEquals(0, list(owner).size());
	}

	@Test
	public void unbindsFromMoreScreen() throws Exception {
		MoreActivity more = openMore();
		more.findViewById(R.id.more_unbind_device_linear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_sure_tv).performClick();
		assertEquals("解绑设备", ShadowToast.getTextOfLatestToast());
		waitFor(() -> more.isFinishing());
		waitFor(() -> drawer().getCount() == 1);
		assertEquals(0, list(owner).size());
	}

	@Test
	public void relocatesFromMoreScreen() throws Exception {
		setPosition(31.2304, 121.4737);
		MoreActivity more = openMore();
		more.findViewById(R.id.more_location_correct_linear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_sure_tv).performClick();
		assertEquals("正在校准...", locationDialogText());
		waitFor(() -> "校准成功".equals(locationDialogText()));
		// the address the location service gave (the Geocoder here has none) replaces the old one
		waitFor(() -> !"30.00000°N, 120.00000°E".equals(text(more, R.id.more_location_correct_tv)));
		assertEquals("", text(more, R.id.more_location_correct_tv));
		assertEquals("31.23040°N, 121.47370°E", device(list(owner), pid).get("address").getAsString());
	}

	@Test
	public void refusals() throws Exception {
		MoreActivity more = openMore();
		// an empty name
		more.findViewById(R.id.more_device_name_linear).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_modifyname_imgbtn).performClick();
		dialog.findViewById(R.id.mydialog_sure_tv).performClick();
		assertEquals(string(R.string.please_input_device_name), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.mydialog_negative_tv).performClick();

		// no position: the failed dialog
		more.findViewById(R.id.more_location_correct_linear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_sure_tv).performClick();
		waitFor(() -> "校准失败".equals(locationDialogText()));
		backToMain(more);

		// meanwhile the sensor went to another account: the stand-in refuses this one's deviceunbind
		JsonObject other = session(signUp("taker", "secret2"), "secret2");
		cloud(owner, "deviceunbind", pid, list(owner).get(0).getAsJsonObject().get("deviceId").getAsString());
		cloud(other, "devicebind", pid, null);
		ShadowToast.reset();
		swipeDeleteFirstRow();
		long end = System.currentTimeMillis() + 2000;
		waitFor(() -> System.currentTimeMillis() > end);
		assertNotEquals("删除成功了", ShadowToast.getTextOfLatestToast());
		assertEquals(pid, shown().getPhysicalDeviceId());
		assertEquals(1, list(other).size());
	}

	private MoreActivity openMore() {
		main.getFragment(DeviceFragment.class).getTitleBar().findViewById(R.id.titlebar_right_first_tv).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MoreActivity.class.getName(), intent.getComponent().getClassName());
		mainCtl.pause().stop();
		return Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
	}

	/** Back from the More screen: the main screen comes to the front again. */
	private void backToMain(MoreActivity more) {
		more.onBackPressed();
		mainCtl.restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Opens the drawer, swipes its first sensor left, taps the delete button and confirms. */
	private void swipeDeleteFirstRow() {
		main.getFragment(DeviceFragment.class).getTitleBar().findViewById(R.id.titlebar_left_tv).performClick();
		ListView list = drawer();
		ViewGroup row = (ViewGroup) list.getChildAt(1);
		float x = list.getWidth() * 0.9f, y = row.getTop() + row.getHeight() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		touch(list, MotionEvent.ACTION_MOVE, x - 20, y);
		touch(list, MotionEvent.ACTION_MOVE, x - list.getWidth() / 2f, y);
		touch(list, MotionEvent.ACTION_UP, x - list.getWidth() / 2f, y);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static void touch(View view, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	private static String locationDialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_location_tv)).getText().toString();
	}

	private ListView drawer() {
		return (ListView) main.findViewById(R.id.leftMenu_device_lv);
	}

	private DeviceBean shown() {
		return (DeviceBean) drawer().getItemAtPosition(1);
	}

	/** The sensor pager's title. */
	private String title() {
		return main.getFragment(DeviceFragment.class).getTitleBar().getCenterText().getText().toString();
	}

	private static String text(MoreActivity more, int id) {
		return ((TextView) more.findViewById(id)).getText().toString();
	}

	/** AppTest.logIn, keeping the main screen's controller to take it through stop and restart. */
	private static ActivityController<MainActivity> logInMain(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.login_phone_edit)).setText(phone);
		((TextView) login.findViewById(R.id.login_psw_edit)).setText(password);
		login.findViewById(R.id.login_login_btn).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
	}

	private static void setPosition(double lat, double lng) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	private static JsonObject session(String phone, String password) throws Exception {
		String reply = call("POST", "/v1.0/user/login", "account=" + phone + "&password=" + SHA1Util.encode(password));
		return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data");
	}

	private static JsonArray list(JsonObject session) throws Exception {
		return JsonParser.parseString(send("/v1.0/device/list", session, null)).getAsJsonObject().getAsJsonArray("data");
	}

	private static JsonObject device(JsonArray list, String pid) {
		for (int i = 0; i < list.size(); i++) {
			if (pid.equals(list.get(i).getAsJsonObject().get("physicalDeviceId").getAsString())) {
				return list.get(i).getAsJsonObject();
			}
		}
		throw new AssertionError(pid + " not in " + list);
	}

	/** devicebind (at 30°N 120°E) or deviceunbind through the device cloud's p3Service, as the app sends them. */
	private static void cloud(JsonObject session, String method, String pid, String deviceId) throws Exception {
		JsonObject req = new JsonObject();
		req.addProperty("method", method);
		req.addProperty("physicalDeviceId", pid);
		req.addProperty("acuserId", session.get("acuid").getAsInt());
		req.addProperty("token", session.get("token").getAsString());
		if (deviceId != null) {
			req.addProperty("deviceId", Integer.parseInt(deviceId));
		} else {
			req.addProperty("title", "");
			req.addProperty("longitude", "120.0");
			req.addProperty("latitude", "30.0");
		}
		assertTrue(send("/p3/p3Service/v1", null, req.toString()).contains("\"result\":\"1\""));
	}

	/** GET with the session's token, or POST of a p3Service message. */
	private static String send(String path, JsonObject session, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
		c.setRequestProperty("appkey", "YOUR_APP_KEY");
		if (session != null) {
			c.setRequestProperty("token", session.get("token").getAsString());
		}
		if (json != null) {
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("x-zc-msg-name", "operation");
			c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
