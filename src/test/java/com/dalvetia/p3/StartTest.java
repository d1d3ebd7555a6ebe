/*
 * Checks that the app starts on the login screen. It confirms the running application is
 * MyApplication and that the package's launch intent names LoginActivity. It then starts
 * LoginActivity from that intent and checks that the phone field, password field and login button
 * show. Last, it draws the window into a bitmap and saves it as a PNG.
 */
package com.dalvetia.p3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalvetia.p3.base.MyApplication;
import com.dalvetia.p3.ui.view.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as the README runs it: the backend stand-in, the application, then the manifest's launcher activity, and a picture of
 * its screen in target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

	@Test
	public void startsOnTheLoginScreen() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// getLaunchIntentForPackage returns null when no launcher activity is declared, so a
		// missing launcher fails here with a NullPointerException.
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.login_phone_edit).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.login_psw_edit).getVisibility());
		assertTrue(activity.findViewById(R.id.login_login_btn).isShown());

		View decor = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so this step needs the decor view to have
		// been laid out by setup().
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// FileOutputStream does not create the target directory; if it is missing the test fails
		// with FileNotFoundException.
		try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
			// PNG is lossless, so the quality argument of 100 has no effect for this format.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
