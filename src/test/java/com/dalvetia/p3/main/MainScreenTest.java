/*
 * Tests the main screen after login: switching tabs and restoring them after recreation, a
 * recycled grid row, the sensor config stored in the local DB, the drawer's list with
 * pull-to-reload and taps that move the pager, the add panel and demo sensor of an empty account,
 * and the double-back exit. Sensors are bound straight on the backend with data and bind before
 * logging in, so the screen's first load sees them. Each test makes its own account.
 * DeviceFragment.curPage is static and carries the open page across activities, and across tests
 * in one JVM.
 */
package com.dalvetia.p3.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetia.p3.AppTest;
import com.dalvetia.p3.R;
import com.dalvetia.p3.adapter.ElementGridAdapter;
import com.dalvetia.p3.bean.ConfigBean;
import com.dalvetia.p3.bean.DeviceDatailBean;
import com.dalvetia.p3.bean.DeviceBean;
import com.dalvetia.p3.persist.DBUtils;
import com.dalvetia.p3.tool.AppInfoTool;
import com.dalvetia.p3.ui.view.DeviceFragment;
import com.dalvetia.p3.ui.view.MainActivity;
import com.dalvetia.p3.ui.view.MeFragment;
import com.dalvetia.p3.ui.view.MessageFragment;
import com.dalvetia.p3.ui.wedget.MyDialog;
import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: the main screen after logging in: tabs, the sensor config, the drawer, the pager, the demo sensor, back. */
public class MainScreenTest extends AppTest {

	@Test
	public void tapOnATabShowsIt() throws Exception {
		MainActivity main = logIn(signUp("tabs", "secret1"), "secret1");
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tabbar_container_linear);
		// DeviceFragment is the tab shown right after login.
		assertTrue(main.getFragment(DeviceFragment.class).isVisible());
		tabs.getChildAt(1).performClick();
		// The other tab fragments can be missing before their first click, so the wait checks for
		// null first.
		waitFor(() -> main.getFragment(MessageFragment.class) != null && main.getFragment(MessageFragment.class).isVisible());
		assertTrue(main.getFragment(DeviceFragment.class).isHidden());
		tabs.getChildAt(2).performClick();
		waitFor(() -> main.getFragment(MeFragment.class) != null && main.getFragment(MeFragment.class).isVisible());
		assertTrue(main.getFragment(MessageFragment.class).isHidden());
		tabs.getChildAt(0).performClick();
		waitFor(() -> main.getFragment(DeviceFragment.class).isVisible());
		assertTrue(main.getFragment(MeFragment.class).isHidden());

		// recreated on the third tab (a rotation): the restored tabs, one each, the first shown
		ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
		((ViewGroup) turned.get().findViewById(R.id.tabbar_container_linear)).getChildAt(2).performClick();
		// Lets the tab switch finish before recreation saves the state.
		shadowOf(Looper.getMainLooper()).idle();
		// recreate() saves the activity's state and builds a new activity from it.
		MainActivity again = turned.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one DeviceFragment must exist: restoring must not add a second one beside the
		// restored one.
		assertEquals(1, again.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DeviceFragment).count());
		// After recreation the first tab is shown, not the third that was selected.
		assertTrue(again.getFragment(DeviceFragment.class).isVisible());
		assertTrue(again.getFragment(MeFragment.class).isHidden());
	}

	@Test
	public void aRecycledRowWithoutValueAndASecondDialogStartClean() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ElementGridAdapter adapter = new ElementGridAdapter(activity);
		Gson gson = new Gson();
		// Both details share sensorId 1; the first has the value '22' and out set, the second has
		// an empty value.
		adapter.setList(Arrays.asList(gson.fromJson("{sensorId:1,value:'22',out:1}", DeviceDatailBean.Detail.class),
				gson.fromJson("{sensorId:1,value:''}", DeviceDatailBean.Detail.class)));
		// The row is built for position 0 and then passed as the convertView for position 1.
		View row = adapter.getView(0, null, new FrameLayout(activity));
		adapter.getView(1, row, new FrameLayout(activity));
		// The recycled row must drop the first item's text and hide its tanhao view.
		assertEquals("", ((TextView) row.findViewById(R.id.item_element_content_tv)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.tanhao).getVisibility());

		// A builder reused for two create() calls; the test passes if showing the second dialog
		// throws nothing.
		MyDialog.Builder builder = new MyDialog.Builder(activity).setMessage("a");
		builder.create();
		builder.create().show();
	}

	@Test
	public void sensorConfigIsSavedAndReadBackBySensorId() throws Exception {
		String phone = signUp("config", "secret1");
		// Clears the "test" DB tables for both config types.
		DBUtils.clearDao("test", ConfigBean.Sensor.class); // nothing left from another test
		DBUtils.clearDao("test", ConfigBean.Color.class);
		MainActivity main = logIn(phone, "secret1");
		// Waits until AppInfoTool reports that the config has been saved.
		waitFor(() -> new AppInfoTool(main).getConfigSaved());
		// Exactly one sensor config row has sensorId 5.
		List<ConfigBean.Sensor> pm = DBUtils.getListFromDB("test", ConfigBean.Sensor.class, "sensorId", 5);
		assertEquals(1, pm.size());
		assertEquals("PM2.5", pm.get(0).getTitle());
		assertEquals("μg/m³", pm.get(0).getUnit());
		// sensorId 1 has three colour bands; the middle one, at index 1, runs from 16 to 26.
		List<ConfigBean.Color> bands = DBUtils.getListFromDB("test", ConfigBean.Color.class, "sensorId", 1);
		assertEquals(3, bands.size());
		assertEquals("舒适", bands.get(1).getLevelTitle());
		assertEquals(16, bands.get(1).getLow(), 0);
		assertEquals(26, bands.get(1).getHigh(), 0);
		assertEquals("#4CAF50", bands.get(1).getColor());
	}

	@Test
	public void drawerListsTheSensorsPullReloadsAndATapShowsThatPage() throws Exception {
		String phone = signUp("drawer", "secret1");
		JSONObject session = session(phone, "secret1");
		// Binds the account's demo sensor on the backend before logging in.
		data(session.getString("token"), "POST", "/v1.0/device/binddemo", "");
		MainActivity main = logIn(phone, "secret1");
		ListView list = (ListView) main.findViewById(R.id.leftMenu_device_lv);
		waitFor(() -> list.getAdapter().getCount() == 2); // the pull header and the demo sensor
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // its second load on creation
		long loaded = System.currentTimeMillis();
		waitFor(() -> System.currentTimeMillis() - loaded > 300); // lets that load come back
		assertEquals(0, list.getChildAt(0).getHeight()); // the pull header is hidden at rest
		DeviceFragment devices = main.getFragment(DeviceFragment.class);
		devices.getView().findViewById(R.id.titlebar_left_tv).performClick();
		// The SlidingMenu is the first child of the content view.
		SlidingMenu drawer = (SlidingMenu) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(drawer.isMenuShowing());

		// The physical id is "P3" plus the phone plus "00", unique because each phone is new.
		bind(session, "P3" + phone + "00", "卧室", "31.23", "121.47"); // a second sensor, then a pull on the list
		// A synthetic pull: down at y 10, eleven moves from 50 to 450 in steps of 40, then up at
		// 450, which makes a drag of 440 px.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 50; y <= 450; y += 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 450, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the drawer reloads half a second later
		// Three rows: the header and two sensors.
		waitFor(() -> list.getChildCount() == 3);
		assertEquals(0, list.getChildAt(0).getHeight()); // and hidden again once reloaded
		assertEquals("演示设备", rowText(list, 1, R.id.item_devicelist_device_name_tv));
		// The demo sensor shows as online and the newly bound one as offline.
		assertEquals("设备在线", rowText(list, 1, R.id.item_devicelist_device_state_tv));
		assertEquals("卧室", rowText(list, 2, R.id.item_devicelist_device_name_tv));
		assertEquals("设备离线", rowText(list, 2, R.id.item_devicelist_device_state_tv));

		// A tap on drawer position 2, the second sensor.
		list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
		waitFor(() -> "卧室".equals(devices.getTitleBar().getCenterText().getText().toString()));
		assertFalse(drawer.isMenuShowing());
		// The pager has no header, so drawer position 2 maps to pager item 1.
		assertEquals(1, ((ViewPager) devices.getView().findViewById(R.id.device_banner_viewpager)).getCurrentItem());
		// The pager's pages are child fragments tagged with their index.
		View page = devices.getChildFragmentManager().findFragmentByTag("1").getView();
		// The page's body counts as shown once its container has children.
		waitFor(() -> ((ViewGroup) page.findViewById(R.id.devicedetail_container_linear)).getChildCount() > 0);
	}

	@Test
	public void aPageBackInThePagersRangeShowsItsBody() throws Exception {
		String phone = signUp("four", "secret1");
		JSONObject session = session(phone, "secret1");
		data(session.getString("token"), "POST", "/v1.0/device/binddemo", "");
		for (int i = 1; i <= 3; i++) {
			// Three more sensors, with ids ending "01", "02" and "03" and names numbered 1 to 3.
			bind(session, "P3" + phone + "0" + i, "房间" + i, "31.23", "121.47");
		}
		MainActivity main = logIn(phone, "secret1");
		ListView list = (ListView) main.findViewById(R.id.leftMenu_device_lv);
		DeviceFragment devices = main.getFragment(DeviceFragment.class);
		// Five rows: the header, the demo sensor and the three bound ones.
		waitFor(() -> list.getChildCount() == 5);
		devices.getView().findViewById(R.id.titlebar_left_tv).performClick();
		// Position 4 is the last sensor, so the pager moves to its last page.
		list.performItemClick(list.getChildAt(4), 4, list.getItemIdAtPosition(4));
		waitFor(() -> "房间3".equals(devices.getTitleBar().getCenterText().getText().toString()));
		devices.getView().findViewById(R.id.titlebar_left_tv).performClick();
		// From the last page straight back to position 1, the demo sensor on page 0; its body must
		// still fill.
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		View page = devices.getChildFragmentManager().findFragmentByTag("0").getView();
		waitFor(() -> ((ViewGroup) page.findViewById(R.id.devicedetail_container_linear)).getChildCount() > 0);
		assertEquals("演示设备", devices.getTitleBar().getCenterText().getText().toString());
	}

	@Test
	public void withoutSensorsThePagerShowsTheAddPanel() throws Exception {
		MainActivity main = logIn(signUp("empty", "secret1"), "secret1");
		View panel = main.findViewById(R.id.devicedetail_add_device_relative);
		waitFor(() -> panel.getVisibility() == View.VISIBLE);
		// With no sensors the pager itself is hidden.
		assertEquals(View.GONE, main.findViewById(R.id.device_banner_viewpager).getVisibility());
		assertTrue(main.findViewById(R.id.devicedetail_add_tv).isShown());
	}

	@Test
	public void demoLinkGivesADemoSensor() throws Exception {
		MainActivity main = logIn(signUp("demo", "secret1"), "secret1");
		View panel = main.findViewById(R.id.devicedetail_add_device_relative);
		waitFor(() -> panel.getVisibility() == View.VISIBLE);
		// The demo link on the add panel binds a demo sensor from the app.
		main.findViewById(R.id.devicedetail_goto_virtrul_relative).performClick();
		ListView list = (ListView) main.findViewById(R.id.leftMenu_device_lv);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("演示设备", ((DeviceBean) list.getItemAtPosition(1)).getTitle());
		DeviceFragment devices = main.getFragment(DeviceFragment.class);
		waitFor(() -> "演示设备".equals(devices.getTitleBar().getCenterText().getText().toString()));
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.device_banner_viewpager).getVisibility());
	}

	@Test
	public void aLeftSwipeTurnsThePageAndBackTwiceLeavesToThatPageNextTime() throws Exception {
		String phone = signUp("back", "secret1");
		JSONObject session = session(phone, "secret1");
		data(session.getString("token"), "POST", "/v1.0/device/binddemo", "");
		bind(session, "P3" + phone + "00", "卧室", "31.23", "121.47");
		// curPage is static, so a value left by an earlier test in the same JVM is reset here.
		DeviceFragment.curPage = 0; // the page another test left open
		MainActivity main = logIn(phone, "secret1");
		DeviceFragment devices = main.getFragment(DeviceFragment.class);
		ViewPager pager = (ViewPager) main.findViewById(R.id.device_banner_viewpager);
		waitFor(() -> pager.getAdapter().getCount() == 2 && pager.getCurrentItem() == 0
				&& "演示设备".equals(devices.getTitleBar().getCenterText().getText().toString()));
		// a leftward swipe on the first sensor's page reaches the pager, not the drawer
		View window = main.getWindow().getDecorView();
		// Swipes from 90% to 10% of the window's width at half its height.
		swipe(main, window.getWidth() * 0.9f, window.getWidth() * 0.1f, window.getHeight() / 2f);
		waitFor(() -> "卧室".equals(devices.getTitleBar().getCenterText().getText().toString()));
		assertEquals(1, pager.getCurrentItem());
		SlidingMenu drawer = (SlidingMenu) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		assertFalse(drawer.isMenuShowing());

		ShadowToast.reset();
		// The first back press only shows a toast, and the activity stays.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// A second press right after finishes the activity.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());

		// logged in again, the page shown is the one the title names
		MainActivity again = logIn(phone, "secret1");
		DeviceFragment devicesAgain = again.getFragment(DeviceFragment.class);
		waitFor(() -> "卧室".equals(devicesAgain.getTitleBar().getCenterText().getText().toString()));
		assertEquals(1, ((ViewPager) again.findViewById(R.id.device_banner_viewpager)).getCurrentItem());
	}

	private static String rowText(ListView list, int position, int id) {
		// getChildAt counts from the first visible row, so the adapter position is shifted; with
		// the first visible position 0 the two are the same.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
