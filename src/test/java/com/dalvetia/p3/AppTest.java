package com.dalvetia.p3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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
		HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("appkey", "YOUR_APP_KEY");
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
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
}
