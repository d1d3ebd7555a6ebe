/*
 * Tests the device detail page and the reading-history screen end to end. Each backend scenario
 * signs up an account, binds a device id built from its phone number and has SensorStandIn report
 * readings to the backend. It then logs in and checks the views MainActivity fills in. Readings
 * are alternating key and value strings: numeric keys are sensor ids, and others such as time,
 * temperature, humidity or aqi are extra fields. Pages fill in after the calls return, so
 * assertions poll with waitFor or advance the main Looper with idleFor. The last two tests build
 * DeviceSensorDataActivity and ChartView without a backend, checking what they draw on a shadow
 * Canvas and the date helpers.
 */
package com.dalvetia.p3.sensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvetia.p3.AppTest;
import com.dalvetia.p3.R;
import com.dalvetia.p3.bean.ConfigBean;
import com.dalvetia.p3.chartview.DateUtil;
import com.dalvetia.p3.chartview.MyHoriScrollView;
import com.dalvetia.p3.chartview.PointView;
import com.dalvetia.p3.chartview.SensorVsItem;
import com.dalvetia.p3.stub.SensorStandIn;
import com.dalvetia.p3.tool.Time_Transformation;
import com.dalvetia.p3.ui.view.ChartView;
import com.dalvetia.p3.ui.view.ConnDeviceActivity;
import com.dalvetia.p3.ui.view.CustomSensorLevelBar;
import com.dalvetia.p3.ui.view.DeviceSensorDataActivity;
import com.dalvetia.p3.ui.view.MainActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A sensor's page and a reading's 24-hour history, from logging in, with readings the sensor stand-in reports.
 */
public class SensorPageTest extends AppTest {

	/**
	 * One hour in milliseconds, used to place report times relative to now.
	 */
	private static final long HOUR = 3600000L;

	@Test
	public void pageShowsReportedReadingsWithUnitsAndMarksTheOneOutOfBand() throws Exception {
		// Sensor 1 reports 22 and sensor 8 reports 1500; the grid shows 22 ℃ with its mark hidden
		// and 1500 ppm with its mark visible.
		MainActivity main = mainWithSensor("1", "22", "8", "1500");
		GridView grid = waitForGrid(main, 2);
		assertItem(grid.getChildAt(0), "22", "℃", View.GONE);
		assertItem(grid.getChildAt(1), "1500", "ppm", View.VISIBLE);
		// The overall level 良 and reason CO2偏高 follow from the 1500 ppm reading.
		assertEquals("良", text(main, R.id.devicedetail_level_tv));
		assertEquals("CO2偏高", text(main, R.id.devicedetail_reason_tv));
		// the fourth suggestion, ventilation, asked for by the high CO2
		View airing = ((GridView) main.findViewById(R.id.devicedetail_suggest_grid)).getChildAt(3);
		assertEquals("开窗通风", ((TextView) airing.findViewById(R.id.suggest_content_tv)).getText().toString());
		assertEquals("建议", ((TextView) airing.findViewById(R.id.suggest_suggest_tv)).getText().toString());
	}

	@Test
	public void sensorWithAnOldReadingShowsOffline() throws Exception {
		// A last report timestamped half an hour ago shows the device offline: the reconnect
		// button appears and the element grid does not.
		MainActivity main = mainWithSensor("1", "22", "time", "" + (System.currentTimeMillis() - HOUR / 2));
		waitFor(() -> main.findViewById(R.id.devicedetail_reconn_btn) != null);
		assertEquals(null, main.findViewById(R.id.devicedetail_element_grid));
		click(main, R.id.devicedetail_reconn_btn);
		// Reconnect opens ConnDeviceActivity.
		assertEquals(ConnDeviceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void historyChartHasTheReportedPointsOfTheLastDayAndTheOutdoorSeries() throws Exception {
		long now = System.currentTimeMillis();
		String phone = signUp("history", "secret1");
		String pid = "P3" + phone + "000";
		bind(session(phone, "secret1"), pid, "", "39.9", "116.4");
		// Twenty-five hours ago lies outside the 24-hour window, so the value 5 must not show at
		// the chart's start.
		report(pid, "1", "5", "time", "" + (now - 25 * HOUR));
		// Three hours ago, inside the window: value 20 with outdoor temperature 10, which the
		// outer text view should show.
		report(pid, "1", "20", "temperature", "10", "humidity", "40", "time", "" + (now - 3 * HOUR));
		// the app asks up to the last whole minute
		report(pid, "1", "24", "temperature", "12", "humidity", "45", "time", "" + (now - 120000));
		MainActivity main = logIn(phone, "secret1");
		GridView grid = waitForGrid(main, 1);
		// Clicking the only grid item opens the history screen for sensor 1.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		DeviceSensorDataActivity history = next(main, DeviceSensorDataActivity.class);
		assertEquals("℃", text(history, R.id.devicesensor_unit_tv));
		MyHoriScrollView chart = (MyHoriScrollView) history.findViewById(R.id.horizontalScrollView1);
		// the marker at the start of the 24 hours: the first point inside them, not the older one
		chart.scrollTo(0, 0);
		// Polls until both the indoor 20 and outdoor 10 from the three-hours-ago report are shown.
		waitFor(() -> "20".equals(text(history, R.id.devicesensor_value_tv))
				&& "10".equals(text(history, R.id.devicesensor_outer_tv)));
		// and at the end: now
		chart.scrollTo(chart.getChildAt(0).getWidth(), 0);
		waitFor(() -> "24".equals(text(history, R.id.devicesensor_value_tv))
				&& "12".equals(text(history, R.id.devicesensor_outer_tv)));
	}

	@Test
	public void levelBarShowsTheBandOfTheCurrentValue() throws Exception {
		// aqi 120 is reported alongside sensor 1 and appears in its own text view, which opens the
		// history when clicked.
		MainActivity main = mainWithSensor("1", "22", "aqi", "120");
		waitFor(() -> main.findViewById(R.id.devicedetail_aqi_tv) != null
				&& text(main, R.id.devicedetail_aqi_tv).contains("120"));
		click(main, R.id.devicedetail_aqi_tv);
		DeviceSensorDataActivity history = next(main, DeviceSensorDataActivity.class);
		assertEquals("120", text(history, R.id.devicesensor_value_tv));
		// 120 falls in the third of the six bands listed below, 轻度污染.
		assertEquals("轻度污染", text(history, R.id.devicesensor_state_tv));
		CustomSensorLevelBar bar = (CustomSensorLevelBar) history.findViewById(R.id.sensor_color_bar);
		StringBuilder bands = new StringBuilder();
		// Each title is followed by a space, hence the trailing space in the expected string.
		for (ConfigBean.Color c : bar.getmColorList()) {
			bands.append(c.getLevelTitle()).append(' ');
		}
		assertEquals("优 良 轻度污染 中度污染 重度污染 严重污染 ", bands.toString());
		// One second of main-looper time lets the bar reach its value before getCurrValue is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(120f, bar.getCurrValue(), 0f);
	}

	@Test
	public void pullingDownShowsANewReport() throws Exception {
		String phone = signUp("refresh", "secret1");
		String pid = "P3" + phone + "000";
		bind(session(phone, "secret1"), pid, "", "39.9", "116.4");
		// Reported a minute ago, so the device counts as online.
		report(pid, "1", "22", "time", "" + (System.currentTimeMillis() - 60000));
		MainActivity main = logIn(phone, "secret1");
		GridView grid = waitForGrid(main, 1);
		assertItem(grid.getChildAt(0), "22", "℃", View.GONE);
		// The new value 30 has no time field; only a refresh should bring it onto the page.
		report(pid, "1", "30");

		View page = main.findViewById(R.id.devicedetail_scrollview);
		long t = SystemClock.uptimeMillis();
		// A 600-pixel downward drag, from y 100 to 700 over 200 ms, is the pull that starts a
		// refresh.
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 700, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 700, 0));
		// Right after the gesture, before the looper runs, the info text reads 正在刷新.
		assertEquals("正在刷新", text(main, R.id.devicedetail_info_tv));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// the page is loaded again (and rebuilt by the drawer, told of the new time)
		waitFor(() -> "30".equals(firstValue(main)));
	}

	@Test
	public void pmHistoryHasItsIndicatorLine() {
		// Opened without logging in: category PM, value 35 and sensor 5 are passed as extras.
		Intent pm = new Intent(RuntimeEnvironment.getApplication(), DeviceSensorDataActivity.class)
				.putExtra("category", DeviceSensorDataActivity.PM).putExtra("value", "35").putExtra("sensorId", "5");
		DeviceSensorDataActivity history = Robolectric.buildActivity(DeviceSensorDataActivity.class, pm).setup().get();
		Canvas canvas = new Canvas();
		((ViewGroup) history.findViewById(R.id.view_container)).getChildAt(0).draw(canvas);
		int dashed = 0;
		// Counts the paths whose paint has a PathEffect; exactly one is expected.
		for (int i = 0; i < shadowOf(canvas).getPathPaintHistoryCount(); i++) {
			dashed += shadowOf(canvas).getDrawnPathPaint(i).getPathEffect() != null ? 1 : 0;
		}
		assertEquals(1, dashed);
	}

	@Test
	public void hourChartAndDateLabels() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Built directly with a PointView; the handler set below flags when the chart has drawn
		// its data.
		ChartView chart = new ChartView(activity, 24, 5, new PointView(activity, 100), null);
		boolean[] drawn = { false };
		chart.setViewHandler(() -> drawn[0] = true);
		SensorVsItem old = new SensorVsItem();
		old.v = 20;
		old.t = System.currentTimeMillis() - 48 * HOUR; // before the chart's hours
		// The only point lies before the chart's hours, so no point falls inside its range.
		chart.setSensorDatas(Arrays.asList(old), new ArrayList<>(), new int[] { 1, 0 }, null, "", 0, 0);
		waitFor(() -> drawn[0]);
		// With no point in range, getLastValue returns -10000.
		assertEquals(-10000, chart.getLastValue(), 0);
		// the second hour's grid line stands upright at the second column
		Canvas canvas = new Canvas();
		chart.draw(canvas);
		// A column is one eighth of the screen width; integer division happens before the float
		// conversion, e.g. a width of 320 gives 40.
		float column = activity.getResources().getDisplayMetrics().widthPixels / 8;
		// Index 2 is the third line recorded; equal startX and stopX make it vertical.
		assertEquals(column, shadowOf(canvas).getDrawnLine(2).startX, 0);
		assertEquals(column, shadowOf(canvas).getDrawnLine(2).stopX, 0);

		long t = System.currentTimeMillis() - 120000;
		// For a time two minutes ago, DisposeDate with FORMAT_HH_mm gives the same text as
		// formatHhMM.
		assertEquals(DateUtil.formatHhMM(t), DateUtil.DisposeDate("" + t, DateUtil.FORMAT_HH_mm));
		// a year ago today shows its whole date
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -1);
		// Calendar months are 0-based, hence the +1; parts are not zero-padded, e.g. month index 0
		// gives 1.
		String date = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
		// getTime takes a yyyy-MM-dd HH:mm:ss string and, for a date a year back, returns the
		// unpadded year-month-day form; getDate builds the same text from its three parts.
		assertEquals(date, Time_Transformation.getTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime())));
		assertEquals(date, Time_Transformation.getDate("" + c.get(Calendar.YEAR), "" + (c.get(Calendar.MONTH) + 1),
				"" + c.get(Calendar.DAY_OF_MONTH)));
	}

	// ------------------------------------------------------------------ helpers

	/** A new account whose sensor has reported the readings (sensorId or outdoor name, value, ...), logged in. */
	private static MainActivity mainWithSensor(String... readings) throws Exception {
		String phone = signUp("sensor", "secret1");
		String pid = "P3" + phone + "000";
		bind(session(phone, "secret1"), pid, "", "39.9", "116.4");
		report(pid, readings);
		return logIn(phone, "secret1");
	}

	/** The sensor stand-in reports key, value, ... to the backend. */
	private static void report(String pid, String... kv) throws Exception {
		// LinkedHashMap keeps the argument order; a repeated key keeps its later value, and an odd
		// count fails at kv[i + 1].
		Map<String, String> readings = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			readings.put(kv[i], kv[i + 1]);
		}
		// A new SensorStandIn per report, stopped in finally even when the report throws.
		SensorStandIn sensor = SensorStandIn.start(pid);
		try {
			sensor.report(backend.url(), readings);
		} finally {
			sensor.stop();
		}
	}

	private static GridView waitForGrid(Activity main, int items) {
		// Waits for the grid to exist and to hold exactly the expected number of children, since
		// it is filled after the page loads.
		waitFor(() -> main.findViewById(R.id.devicedetail_element_grid) != null
				&& ((GridView) main.findViewById(R.id.devicedetail_element_grid)).getChildCount() == items);
		return (GridView) main.findViewById(R.id.devicedetail_element_grid);
	}

	private static String firstValue(Activity main) {
		GridView grid = (GridView) main.findViewById(R.id.devicedetail_element_grid);
		// Returns null while the grid is absent or empty, so waitFor keeps polling instead of
		// throwing.
		return grid == null || grid.getChildCount() == 0 ? null
				: ((TextView) grid.getChildAt(0).findViewById(R.id.item_element_content_tv)).getText().toString();
	}

	private static void assertItem(View item, String value, String unit, int mark) {
		assertEquals(value, ((TextView) item.findViewById(R.id.item_element_content_tv)).getText().toString());
		assertEquals(unit, ((TextView) item.findViewById(R.id.item_element_unit_tv)).getText().toString());
		// mark is View.GONE or View.VISIBLE, depending on whether the reading is out of band.
		assertEquals(mark, item.findViewById(R.id.tanhao).getVisibility());
	}
}
