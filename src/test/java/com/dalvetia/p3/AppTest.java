package com.dalvetia.p3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalvetia.p3.stub.BackendServer;
import com.dalvetia.p3.tool.SHA1Util;
import com.dalvetia.p3.ui.view.LoginActivity;
import com.dalvetia.p3.ui.view.MainActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: the backend stand-in on this machine (started once), the settings that point the app
 * at it, and the waits for answers that come back through the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static BackendServer backend;
	private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 10000));

	@BeforeClass
	public static void startBackend() throws Exception {
		if (backend == null) {
			backend = BackendServer.start(0);
		}
		System.setProperty("p3.api.url", backend.url());
		System.setProperty("p3.cloud.url", backend.url());
		System.setProperty("p3.wx.url", backend.url());
	}

	/** Runs the main looper until the condition holds, failing after 15 s. */
	protected static void waitFor(BooleanSupplier condition) {
		waitFor(condition, 15000);
	}

	protected static void waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** A new phone number, valid for VerifyTool, that no account has. */
	protected static String newPhone() {
		return "138" + String.format("%08d", PHONES.incrementAndGet() * 7919 % 100000000);
	}

	/** An account made straight on the backend: code, then register, as the register screen sends them. */
	protected static String signUp(String nickname, String password) throws Exception {
		String phone = newPhone();
		call("GET", "/v1.0/user/getcode?mobile=" + phone, null);
		call("POST", "/v1.0/user/register", "nickname=" + URLEncoder.encode(nickname, "UTF-8") + "&account=" + phone
				+ "&password=" + SHA1Util.encode(password) + "&code=" + backend.lastCode(phone));
		return phone;
	}

	protected static String call(String method, String path, String form) throws Exception {
		return call(null, method, path, form);
	}

	/** A backend call as the token's account (null: none), with a form if any: the answer as it came. */
	protected static String call(String token, String method, String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("appkey", "YOUR_APP_KEY");
		if (token != null) {
			c.setRequestProperty("token", token);
		}
		return send(c, "application/x-www-form-urlencoded", form);
	}

	/** call(token, ...) that the backend must accept (code 0): the answer's data, as JSON text. */
	protected static String data(String token, String method, String path, String form) throws Exception {
		JSONObject reply = new JSONObject(call(token, method, path, form));
		assertEquals(reply.toString(), 0, reply.getInt("code"));
		return reply.get("data").toString();
	}

	private static String send(HttpURLConnection c, String type, String body) throws Exception {
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", type);
			c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The backend's answer to a login, as the login screen sends it. */
	protected static String login(String phone, String password) throws Exception {
		return call("POST", "/v1.0/user/login", "account=" + phone + "&password=" + SHA1Util.encode(password));
	}

	/** A login on the backend: its data (token, acuid, actoken). */
	protected static JSONObject session(String phone, String password) throws Exception {
		return new JSONObject(login(phone, password)).getJSONObject("data");
	}

	/** Binds the sensor to the session's user through the device cloud's devicebind; returns its deviceId. */
	protected static String bind(JSONObject session, String pid, String title, String latitude, String longitude)
			throws Exception {
		return cloud(session, new JSONObject().put("method", "devicebind").put("physicalDeviceId", pid)
				.put("title", title).put("latitude", latitude).put("longitude", longitude));
	}

	/** The session user's message (method, fields) to the device cloud's p3Service; it must say result 1: its msg. */
	protected static String cloud(JSONObject session, JSONObject message) throws Exception {
		message.put("token", session.getString("token")).put("acuserId", session.getInt("acuid"));
		HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/p3/p3Service/v1").openConnection();
		c.setRequestMethod("POST");
		c.setRequestProperty("appkey", "YOUR_APP_KEY");
		c.setRequestProperty("x-zc-msg-name", "operation");
		String answer = send(c, "text/json", message.toString());
		JSONObject reply = new JSONObject(answer);
		assertTrue(answer, "x-zc-ack".equals(c.getHeaderField("x-zc-msg-name"))
				&& "1".equals(reply.optString("result")));
		return reply.getString("msg");
	}

	/** Logs in through the login screen and returns the activity it starts (MainActivity). */
	protected static MainActivity logIn(String phone, String password) {
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = controller.get();
		((TextView) login.findViewById(R.id.login_phone_edit)).setText(phone);
		((TextView) login.findViewById(R.id.login_psw_edit)).setText(password);
		login.findViewById(R.id.login_login_btn).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		controller.pause().stop().destroy();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}

	/** Builds the activity that from has just started, asserting its class. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A horizontal drag on the activity's window, as a finger gives it: from x to toX at height y. */
	protected static void swipe(Activity activity, float x, float toX, float y) {
		View window = activity.getWindow().getDecorView();
		touch(window, MotionEvent.ACTION_DOWN, x, y);
		touch(window, MotionEvent.ACTION_MOVE, x + Math.signum(toX - x) * 20, y);
		touch(window, MotionEvent.ACTION_MOVE, toX, y);
		touch(window, MotionEvent.ACTION_UP, toX, y);
	}

	private static void touch(View view, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The phone's last known GPS position. */
	protected static void setPosition(double lat, double lng) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}
}
