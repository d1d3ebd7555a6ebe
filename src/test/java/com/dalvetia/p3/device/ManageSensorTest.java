/*
 * Robolectric tests that take a logged-in main screen holding one sensor and rename, delete,
 * unbind and relocate that sensor through the drawer and MoreActivity. Each test then checks both
 * the screens and the backend's device list. Setup binds the sensor straight through the backend
 * before logging in, so the screen's first load already shows it. It keeps the MainActivity
 * controller so that openMore can pause and stop the main screen and backToMain can restart and
 * resume it around each visit to More. The helpers list and device read the backend through
 * AppTest.call, which shows whether what the UI reports was really stored.
 */
package com.dalvetia.p3.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetia.p3.AppTest;
import com.dalvetia.p3.R;
import com.dalvetia.p3.bean.DeviceBean;
import com.dalvetia.p3.ui.view.DeviceFragment;
import com.dalvetia.p3.ui.view.LoginActivity;
import com.dalvetia.p3.ui.view.MainActivity;
import com.dalvetia.p3.ui.view.MoreActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 7: renaming, deleting, unbinding and relocating an own sensor from the drawer and the More screen.
 * Each test starts logged in with one sensor, bound through the device cloud at 30°N 120°E.
 */
public class ManageSensorTest extends AppTest {

	/**
	 * Session JSON of the account that owns the sensor; list reads its "token" to query the
	 * backend.
	 */
	private JSONObject owner;
	private String pid;
	private ActivityController<MainActivity> mainCtl;
	private MainActivity main;

	@Before
	public void logInWithSensor() throws Exception {
		String phone = signUp("manager", "secret1");
		owner = session(phone, "secret1");
		// Gives each test its own physical id: "M" plus the last 15 digits of nanoTime,
		// zero-padded. For example, 1234567890123456789 % 10^15 = 567890123456789 gives
		// "M567890123456789", whose substring(12) is "6789", so the expected default title is
		// "P3-6789".
		pid = String.format("M%015d", System.nanoTime() % 1000000000000000L);
		// The empty third argument leaves the sensor without a name; the two strings are its
		// latitude and longitude.
		bind(owner, pid, "", "30.0", "120.0");
		mainCtl = logInMain(phone, "secret1");
		main = mainCtl.get();
		// A count of 2 means the drawer's pull header plus this one sensor.
		waitFor(() -> drawer().getCount() == 2 && ("P3-" + pid.substring(12)).equals(title()));
	}

	@Test
	public void renamesFromMoreScreen() throws Exception {
		MoreActivity more = openMore();
		// The info row joins a fixed label with the physical id, and the location row shows the
		// bound coordinates with five decimals.
		assertEquals("空气胶囊P3(" + pid + ")", text(more, R.id.more_device_info_tv));
		assertEquals(title(), text(more, R.id.more_device_name_tv));
		assertEquals("30.00000°N, 120.00000°E", text(more, R.id.more_location_correct_tv));

		// Opens the rename dialog; the latest shown dialog is the one this click created.
		more.findViewById(R.id.more_device_name_linear).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.dialog_modifyname_edit)).setText("卧室");
		dialog.findViewById(R.id.mydialog_sure_tv).performClick();
		waitFor(() -> "卧室".equals(text(more, R.id.more_device_name_tv)));
		// Checked only after the new name has arrived, since the dialog is dismissed once the
		// rename succeeds.
		assertTrue(!dialog.isShowing());

		backToMain(more);
		waitFor(() -> "卧室".equals(title()) && "卧室".equals(shown().getTitle()));
		// The backend keeps the new name in the device's "title" field.
		assertEquals("卧室", device(list(owner), pid).getString("title"));
	}

	@Test
	public void deletesFromDrawer() throws Exception {
		swipeDeleteFirstRow();
		waitForToast("删除成功了");
		// Only the pull header is left once the sensor is gone.
		waitFor(() -> drawer().getCount() == 1);
		// With no sensor left, the pager gives way to the add panel.
		assertEquals(View.VISIBLE, main.findViewById(R.id.devicedetail_add_device_relative).getVisibility());
		assertEquals(0, list(owner).length());
	}

	@Test
	public void unbindsFromMoreScreen() throws Exception {
		MoreActivity more = openMore();
		more.findViewById(R.id.more_unbind_device_linear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_sure_tv).performClick();
		// Asserted right after the confirm click, with no wait, so the toast is shown at the click
		// itself.
		assertEquals("解绑设备", ShadowToast.getTextOfLatestToast());
		// MoreActivity finishes itself once the unbind is done.
		waitFor(() -> more.isFinishing());
		waitFor(() -> drawer().getCount() == 1);
		assertEquals(0, list(owner).length());
	}

	@Test
	@Config(shadows = ShanghaiGeocoder.class)
	public void relocatesFromMoreScreen() throws Exception {
		// The phone's position that the calibration reads.
		setPosition(31.2304, 121.4737);
		MoreActivity more = openMore();
		more.findViewById(R.id.more_location_correct_linear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_sure_tv).performClick();
		// Read at once after confirming: the dialog first shows the in-progress text, and the
		// result replaces it later.
		assertEquals("正在校准...", locationDialogText());
		waitFor(() -> "校准成功".equals(locationDialogText()));
		// the address the location service gave replaces the old one
		waitFor(() -> ShanghaiGeocoder.ADDRESS.equals(text(more, R.id.more_location_correct_tv)));
		// The backend stores the coordinates as formatted text, not the geocoded address that the
		// More screen shows.
		assertEquals("31.23040°N, 121.47370°E", device(list(owner), pid).getString("address"));

		// the main screen reloads its sensors: More opened again has the new location (as the backend gives it)
		backToMain(more);
		waitFor(() -> "31.23040°N, 121.47370°E".equals(shown().getAddress()));
		assertEquals("31.23040°N, 121.47370°E", text(openMore(), R.id.more_location_correct_tv));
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
		// An empty name keeps the dialog open; the negative button closes it so that the next
		// click opens the latest dialog.
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.mydialog_negative_tv).performClick();

		// no position: the failed dialog
		more.findViewById(R.id.more_location_correct_linear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_sure_tv).performClick();
		waitFor(() -> "校准失败".equals(locationDialogText()));
	}

	private MoreActivity openMore() {
		// The title bar's right button asks for MoreActivity; Robolectric only records the start,
		// so the intent is taken from the shadow.
		main.getFragment(DeviceFragment.class).getTitleBar().findViewById(R.id.titlebar_right_first_tv).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MoreActivity.class.getName(), intent.getComponent().getClassName());
		// Pausing and stopping main here is what lets backToMain call restart().resume() as a
		// legal lifecycle step.
		mainCtl.pause().stop();
		// setup() takes More through create, start and resume with the recorded intent.
		return Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
	}

	/** Back from the More screen: the main screen comes to the front again. */
	private void backToMain(MoreActivity more) {
		more.onBackPressed();
		// Brings main back to the front as if More had closed over it.
		mainCtl.restart().resume();
		// Advances the looper's clock by 500 ms so that work main posted with a delay on returning
		// can run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Opens the drawer, swipes its first sensor left, taps the delete button and confirms. */
	private void swipeDeleteFirstRow() {
		// The title bar's left button opens the drawer.
		main.getFragment(DeviceFragment.class).getTitleBar().findViewById(R.id.titlebar_left_tv).performClick();
		ListView list = drawer();
		// Child 0 is the pull header, so child 1 is the first sensor's row.
		ViewGroup row = (ViewGroup) list.getChildAt(1);
		int[] at = new int[2];
		row.getLocationInWindow(at);
		// Starts at 90% of the list width from the row's left edge and at the row's middle height,
		// then swipes left by half the list width. For example, list width 400 with the row at (0,
		// 100) and height 80 gives a start of 360, an end of 160 and y = 140.
		float x = at[0] + list.getWidth() * 0.9f, y = at[1] + row.getHeight() / 2f;
		swipe(main, x, x - list.getWidth() / 2f, y); // through the open drawer to the row
		// The drawer must still be open, which shows that the swipe went to the row and did not
		// close the menu.
		assertTrue(((SlidingMenu) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).isMenuShowing());
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		// Confirms the delete in the alert that the row's button opened.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Robolectric's Geocoder with one address for every position. */
	@Implements(Geocoder.class)
	public static class ShanghaiGeocoder {
		/**
		 * The one address returned for every position, which the relocate test compares with the
		 * More screen.
		 */
		static final String ADDRESS = "上海市黄浦区人民大道200号";

		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setAddressLine(0, ADDRESS);
			return Collections.singletonList(address);
		}
	}

	/**
	 * Reads the location text from the latest shown dialog, so the calibration dialog must be the
	 * most recent one.
	 */
	private static String locationDialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_location_tv)).getText().toString();
	}

	private ListView drawer() {
		return (ListView) main.findViewById(R.id.leftMenu_device_lv);
	}

	private DeviceBean shown() {
		// Position 1 is the first sensor; position 0 holds the pull header.
		return (DeviceBean) drawer().getItemAtPosition(1);
	}

	/** The sensor pager's title. */
	private String title() {
		return main.getFragment(DeviceFragment.class).getTitleBar().getCenterText().getText().toString();
	}

	/** AppTest.logIn, keeping the main screen's controller to take it through stop and restart. */
	private static ActivityController<MainActivity> logInMain(String phone, String password) {
		// Logs in the way AppTest.logIn does, but returns the controller rather than the activity,
		// so callers can later drive main through stop and restart.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.login_phone_edit)).setText(phone);
		((TextView) login.findViewById(R.id.login_psw_edit)).setText(password);
		login.findViewById(R.id.login_login_btn).performClick();
		// Waits until the login has started its next activity, which is the intent for
		// MainActivity.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		// Builds MainActivity from the login's intent so that it receives whatever the login put
		// in it.
		return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
	}

	private static JSONArray list(JSONObject session) throws Exception {
		// Asks the backend for the account's devices and returns the "data" array.
		return new JSONObject(call(session.getString("token"), "GET", "/v1.0/device/list", null)).getJSONArray("data");
	}

	/**
	 * Scans the list for the entry whose physicalDeviceId equals pid, and fails with an
	 * AssertionError naming the list when none matches.
	 */
	private static JSONObject device(JSONArray list, String pid) throws Exception {
		for (int i = 0; i < list.length(); i++) {
			if (pid.equals(list.getJSONObject(i).getString("physicalDeviceId"))) {
				return list.getJSONObject(i);
			}
		}
		throw new AssertionError(pid + " not in " + list);
	}
}
