/*
 * Tests adding a sensor by Wi-Fi pairing. Helpers walk from the add menu through
 * ConnDeviceActivity and ConnWifiActivity to ConnectingActivity, and from there either back to
 * MainActivity or on to ConnFailedActivity. SensorStandIn answers the pairing over UDP, and the
 * backend records the binding, which the tests then read back. Before each test the Wi-Fi shadow
 * reports SSID "home", so the SSID field is filled in; after each test any sensor a test started
 * is stopped. Failure cases are driven by which of sensor, position and ownership is missing.
 */
package com.dalvetia.p3.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.volley.RequestQueue;
import com.dalvetia.p3.AppTest;
import com.dalvetia.p3.R;
import com.dalvetia.p3.bean.DeviceBean;
import com.dalvetia.p3.net.data.VolleyHelper;
import com.dalvetia.p3.stub.SensorStandIn;
import com.dalvetia.p3.ui.view.ConnDeviceActivity;
import com.dalvetia.p3.ui.view.ConnFailedActivity;
import com.dalvetia.p3.ui.view.ConnWifiActivity;
import com.dalvetia.p3.ui.view.ConnectingActivity;
import com.dalvetia.p3.ui.view.DeviceFragment;
import com.dalvetia.p3.ui.view.HelpActivity;
import com.dalvetia.p3.ui.view.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Issue 6: adding a sensor by Wi-Fi pairing, from the main screen's add menu, against the sensor stand-in
 * (real UDP on 127.0.0.1) and the backend's p3Service. The phone is on the Wi-Fi "home".
 */
public class PairTest extends AppTest {

	/**
	 * Stays null in tests that never start a sensor; stopSensor checks for this.
	 */
	private SensorStandIn sensor;

	@Before
	public void onWifiAtHome() {
		// Turns Wi-Fi on and gives the shadow WifiManager a connection whose SSID is "home", which
		// ConnWifiActivity then shows.
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("home");
		shadowOf(wifi).setConnectionInfo(info);
	}

	@After
	public void stopSensor() {
		if (sensor != null) {
			sensor.stop();
		}
	}

	@Test
	public void pairsSensorThatThenShowsInTheList() throws Exception {
		// The nanoTime suffix gives each run its own physical id.
		sensor = SensorStandIn.start("P" + System.nanoTime());
		// A position is set so the binding can store an address.
		setPosition(31.2304, 121.4737);
		String phone = signUp("pairer", "secret1");
		MainActivity main = logIn(phone, "secret1");
		ConnectingActivity connecting = toConnecting(main, "wifi-pass");

		// Connecting starts its next activity only when pairing and binding have ended.
		waitFor(() -> shadowOf(connecting).peekNextStartedActivity() != null);
		assertEquals(string(R.string.bind_device_suc), ShadowToast.getTextOfLatestToast());
		assertEquals(string(R.string.conn_wifi_suc), text(connecting, R.id.connecting_state_tv));
		// MainActivity is singleTask: each start reaches the one open. 5 s later the new sensor is
		// noted, and the drawer asks for its name.
		toMain(connecting, main);
		// Advances the main looper's clock by 5 s without real waiting, so delayed work posted by
		// main runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		toMain(connecting, main);
		// Waits for the naming prompt to be shown.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog prompt = ShadowDialog.getLatestDialog();
		// the other reloads of the list answer first, so that none comes back after the new name
		waitFor(() -> listReloadsInFlight() == 0);
		((TextView) prompt.findViewById(R.id.dialog_modifyname_edit)).setText("客厅");
		prompt.findViewById(R.id.mydialog_sure_tv).performClick();

		// Waits until the prompt has closed and the pager title carries the new name.
		waitFor(() -> !prompt.isShowing() && "客厅".equals(title(main)));
		ListView drawer = (ListView) main.findViewById(R.id.leftMenu_device_lv);
		// Position 1 is the new sensor; position 0 is the pull header.
		DeviceBean shown = (DeviceBean) drawer.getItemAtPosition(1);
		assertEquals("客厅", shown.getTitle());
		assertEquals(sensor.physicalId(), shown.getPhysicalDeviceId());
		// A fresh account has only this device, so entry 0 is the paired sensor.
		JSONObject bound = devices(session(phone, "secret1")).getJSONObject(0);
		assertEquals("客厅", bound.getString("title"));
		assertEquals("31.23040°N, 121.47370°E", bound.getString("address"));
	}

	@Test
	public void pairingFailuresEndOnTheFailedScreen() throws Exception {
		String phone = signUp("failer", "secret1");
		MainActivity main = logIn(phone, "secret1");

		// no sensor answers before the pairing's timeout (120 s)
		ConnFailedActivity failed = failedAfter(toConnecting(main, "wifi-pass"), 130000);
		failed.findViewById(R.id.connfailed_help_tv).performClick();
		Intent help = shadowOf(failed).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		// The help row starts HelpActivity with a "url" extra, whose title is then checked on the
		// built screen.
		assertEquals("http://www.vendor.example/phone/help/h1.html", help.getStringExtra("url"));
		assertEquals("用户帮助", text(Robolectric.buildActivity(HelpActivity.class, help).setup().get(),
				R.id.titlebar_title_tv));
		failed.findViewById(R.id.connfailed_next_step_btn).performClick();
		Intent again = shadowOf(failed).getNextStartedActivity();
		assertEquals(ConnDeviceActivity.class.getName(), again.getComponent().getClassName());
		// Retrying starts ConnDeviceActivity with FLAG_ACTIVITY_CLEAR_TOP set.
		assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// a sensor answers, but there is no position
		sensor = SensorStandIn.start("Q" + System.nanoTime());
		// setPosition was never called in this test, so pairing fails for lack of a position.
		failedAfter(toConnecting(main, "wifi-pass"));

		// the sensor belongs to another account
		JSONObject other = session(signUp("owner", "secret2"), "secret2");
		// Another account binds the sensor first.
		bind(other, sensor.physicalId(), "", "30.0", "120.0");
		// A position is now given, so ownership is the only cause left for the failure.
		setPosition(30.0, 120.0);
		// Cleared so that the latest toast comes from this attempt.
		ShadowToast.reset();
		failedAfter(toConnecting(main, "wifi-pass"));
		assertEquals("该设备已被其他用户绑定", ShadowToast.getTextOfLatestToast());
		// The pairing account still has no device after the refused bind.
		assertEquals(0, devices(session(phone, "secret1")).length());
	}

	@Test
	public void emptySsidOrPasswordStopsWithToast() throws Exception {
		String phone = signUp("wifi", "secret1");
		ConnWifiActivity wifi = toWifi(logIn(phone, "secret1"));
		((TextView) wifi.findViewById(R.id.connwifi_psw_edit)).setText("wifi-pass");
		((TextView) wifi.findViewById(R.id.connwifi_ssid_edit)).setText(" ");
		wifi.findViewById(R.id.connwifi_next_step_btn).performClick();
		assertEquals(string(R.string.please_input_ssid), ShadowToast.getTextOfLatestToast());

		((TextView) wifi.findViewById(R.id.connwifi_ssid_edit)).setText("home");
		// The clear image empties the password field.
		wifi.findViewById(R.id.connwifi_clear_img).performClick();
		wifi.findViewById(R.id.connwifi_next_step_btn).performClick();
		assertEquals(string(R.string.please_input_ssid_psw), ShadowToast.getTextOfLatestToast());
		// Neither refused click started an activity.
		assertNull(shadowOf(wifi).getNextStartedActivity());
	}

	/** The add menu -> ConnDeviceActivity -> ConnWifiActivity. */
	private static ConnWifiActivity toWifi(MainActivity main) {
		// The add button opens a dialog whose connect row leads to ConnDeviceActivity.
		main.findViewById(R.id.devicedetail_add_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.adddevice_conncet_tv).performClick();
		ConnDeviceActivity device = next(main, ConnDeviceActivity.class);
		device.findViewById(R.id.conndevice_yes_tv).performClick();
		return next(device, ConnWifiActivity.class);
	}

	/** ... -> ConnWifiActivity (the SSID filled in), the password -> ConnectingActivity. */
	private static ConnectingActivity toConnecting(MainActivity main, String password) {
		ConnWifiActivity wifi = toWifi(main);
		// The SSID comes filled in from the Wi-Fi connection set up in onWifiAtHome.
		assertEquals("home", text(wifi, R.id.connwifi_ssid_edit));
		((TextView) wifi.findViewById(R.id.connwifi_psw_edit)).setText(password);
		wifi.findViewById(R.id.connwifi_next_step_btn).performClick();
		return next(wifi, ConnectingActivity.class);
	}

	private static void toMain(Activity from, MainActivity main) {
		// Takes the intent that the given activity started and checks that it targets
		// MainActivity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// Delivers the intent to the open MainActivity with onNewIntent rather than building a new
		// one.
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, intent);
	}

	private static ConnFailedActivity failedAfter(ConnectingActivity connecting) {
		// 15 s is the default wait, for failures that need no timeout.
		return failedAfter(connecting, 15000);
	}

	private static ConnFailedActivity failedAfter(ConnectingActivity connecting, long millis) {
		// The limit passed to waitFor is millis.
		waitFor(() -> shadowOf(connecting).peekNextStartedActivity() != null, millis);
		// Connecting must finish as it hands over to the failed screen.
		assertTrue(connecting.isFinishing());
		return next(connecting, ConnFailedActivity.class);
	}

	/**
	 * The list reloads in Volley's queue that have no answer yet. (An answer of an earlier test that was
	 * never delivered leaves its request in the shared queue, marked as answered.)
	 */
	private static int listReloadsInFlight() {
		try {
			// Reads VolleyHelper's private "queue" field by reflection.
			Field queue = VolleyHelper.class.getDeclaredField("queue");
			queue.setAccessible(true);
			// A one-slot array, so the lambda can add to the count.
			int[] count = {0};
			// a filter that cancels none and counts each list request it sees
			((RequestQueue) queue.get(VolleyHelper.getInstance())).cancelAll(request -> {
				// Counts only device-list requests whose response has not yet been delivered.
				if (request.getUrl().endsWith("/v1.0/device/list") && !request.hasHadResponseDelivered()) {
					count[0]++;
				}
				return false;
			});
			return count[0];
		} catch (ReflectiveOperationException e) {
			// A missing or unreadable field fails the test rather than returning a count.
			throw new AssertionError(e);
		}
	}

	/** The sensor pager's title. */
	private static String title(MainActivity main) {
		return main.getFragment(DeviceFragment.class).getTitleBar().getCenterText().getText().toString();
	}

	private static JSONArray devices(JSONObject session) throws Exception {
		// Queries the backend's device list for the session's token and returns its "data" array.
		return new JSONObject(call(session.getString("token"), "GET", "/v1.0/device/list", null)).getJSONArray("data");
	}
}
