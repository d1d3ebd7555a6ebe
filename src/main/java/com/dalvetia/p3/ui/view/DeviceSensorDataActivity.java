/*
 * Shows the detail screen for one sensor reading: the current value, its unit, a level title taken
 * from the colour bands stored for the sensor, a suggestion text and a horizontally scrolling
 * history chart. onCreate reads the extras packed by intentToMeWithInfo, builds a ChartView with a
 * PointView overlay, and asks DeviceSensorDataPresenter for the data the category needs.
 * loadHistoryData, loadSensorData and loadAqiData turn the records they receive into ChartBean
 * lists with padded min and max bounds and give them to the chart as its inner or outer series.
 * Scrolling passes the offset to the chart, and the chart's listener moves the point marker and
 * updates the value and outer texts.
 */
package com.dalvetia.p3.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvetia.p3.R;
import com.dalvetia.p3.base.BaseActivity;
import com.dalvetia.p3.bean.AqiBean;
import com.dalvetia.p3.bean.ConfigBean;
import com.dalvetia.p3.bean.HistoryBean;
import com.dalvetia.p3.bean.SensorDataBean;
import com.dalvetia.p3.chartview.ChartBean;
import com.dalvetia.p3.chartview.MyHoriScrollView;
import com.dalvetia.p3.chartview.onScrollListener;
import com.dalvetia.p3.persist.DBUtils;
import com.dalvetia.p3.presenters.DeviceSensorDataPresenter;
import com.dalvetia.p3.tool.UserInfoTool;
import com.dalvetia.p3.ui.interfaces.IDeviceSensorDataView;

import java.util.ArrayList;
import java.util.List;

public class DeviceSensorDataActivity extends BaseActivity implements
		IDeviceSensorDataView {
	private static final String TAG = DeviceSensorDataActivity.class.getSimpleName();
	/**
	 * Category codes passed in the category extra; they decide which data is fetched and how the
	 * chart markers and pop view are set up.
	 */
	public static final int LIFE = 0;// 实况
	public static final int TEMPERATURE = 2;// 天气-温度
	public static final int HUMIDITY = 3;// 天气-湿度
	public static final int ILLUMINATION = 4;// 光照
	public static final int NOISE = 5;// 噪音
	public static final int PM = 6;// PM2.5
	public static final int METHANAL = 7;// 甲醛
	public static final int FAMLY = 8;// 余氧&PH
	public static final int CO2 = 9;// 二氧化碳
	
	//AQI
	public static final int AQI = 1;// 天气
	
	private TextView value_tv, outer_tv;
	private TextView state_tv;
	private CustomSensorLevelBar mCustomSensorLevelBar;
	private com.dalvetia.p3.chartview.ChartView chartView;
	private com.dalvetia.p3.chartview.PointView pointView;
	private FrameLayout container, point_container;
	private MyHoriScrollView scrollView;
	private DeviceSensorDataPresenter presenter;
	private int left;
	private int category;
	private String value;
	/**
	 * Fraction of the value span added above the max and below the min so the plotted series keeps
	 * a margin; see the worked numbers in loadHistoryData.
	 */
	public static final double SCALE = 0.2;
	
	/**
	 * 显示界面布局的所有数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewWithTitleBar(R.layout.activity_device_sensor_data);
		value_tv = (TextView) findViewById(R.id.devicesensor_value_tv);
		outer_tv = (TextView) findViewById(R.id.devicesensor_outer_tv);
		state_tv = (TextView)findViewById(R.id.devicesensor_state_tv);
		// Every extra read below is put there by intentToMeWithInfo; the value string must parse
		// as a number, since Double.parseDouble throws otherwise.
		Bundle bundle = getBundle();
		mTitleBar.setTBTitle(bundle.getString("title"));
		value = bundle.getString("value");
		// v is the numeric reading later matched against the colour bands.
		v = Double.parseDouble(value);
		setSuggestion(bundle.getString("content"));
		presenter = new DeviceSensorDataPresenter(this);

		scrollView = (MyHoriScrollView) findViewById(R.id.horizontalScrollView1);
		container = (FrameLayout) findViewById(R.id.view_container);
		point_container = (FrameLayout) findViewById(R.id.point_container);

		chartView = new com.dalvetia.p3.chartview.ChartView(this);		
		container.addView(chartView);
		// The point overlay takes its height from the chart so its marker is placed on the same
		// vertical scale.
		pointView = new com.dalvetia.p3.chartview.PointView(this,
				chartView.getChartViewHeight());
		point_container.addView(pointView);
		
		//自定义进度条
		mCustomSensorLevelBar=(CustomSensorLevelBar) findViewById(R.id.sensor_color_bar);
		//滚动时获取偏移量然后传递给chartview继续画图
		scrollView.setonScrollListener(new onScrollListener() {
			@Override
			public void onScroll(int l, int t, int oldl, int oldt) {
				// l is the new horizontal scroll offset; the chart uses it to pick which data to
				// draw.
				chartView.getDataFromOffset(l);
			}
		});

		String sensorId = bundle.getString("sensorId");
		String deviceId = bundle.getString("deviceId");
		category = bundle.getInt("category");
		loadDataForCategory(category, sensorId, deviceId);

		//设置指示线条
		switch (category) {
		// Temperature, humidity and PM2.5 get one point marker and the outdoor comparison row; the
		// second switch leaves them unchanged.
		case TEMPERATURE:
		case HUMIDITY:
		case PM:
			chartView.setPointCount(1);
			findViewById(R.id.devicesensor_outdin_relative).setVisibility(
					View.VISIBLE);
			findViewById(R.id.decvice_pop).setVisibility(View.VISIBLE);
			break;
		}
		switch (category) {
		case TEMPERATURE:
		case HUMIDITY:
		case PM:
			break;
		// METHANAL sets no point count; FAMLY uses 2 and every other category, LIFE and AQI
		// included, uses 0.
		case METHANAL:
			findViewById(R.id.decvice_pop).setVisibility(View.VISIBLE);
			break;
		case FAMLY:
			chartView.setPointCount(2);
			findViewById(R.id.decvice_pop).setVisibility(View.VISIBLE);
			break;
		
		default:
			chartView.setPointCount(0);
			findViewById(R.id.decvice_pop).setVisibility(View.VISIBLE);
			break;
			
		}
		
		// The unit comes from the first stored sensor config with this sensorId and stays empty
		// when none is stored.
		List<ConfigBean.Sensor> sensors = DBUtils.getListFromDB(TAG, ConfigBean.Sensor.class,
				"sensorId", sensorId);
		String unit = "";
		if (sensors != null && sensors.size() != 0) {
			unit = sensors.get(0).getUnit();
		}
		getTextById(R.id.devicesensor_unit_tv).setText(unit);
		
		//自定义进度条的功能
		List<com.dalvetia.p3.bean.ConfigBean.Color> colors=DBUtils.getListFromDB(TAG, ConfigBean.Color.class, "sensorId", sensorId);
		Log.e("colors", ""+ colors.size()+"----");
		mCustomSensorLevelBar.setmColorList(colors);
		// The first colour band whose low..high range holds v gives the level title; if none does,
		// levelTitle keeps its empty default.
		for (int i = 0; i < colors.size(); i++) {
			ConfigBean.Color c=colors.get(i);
			if(rangeInDefined(v, c.getLow(), c.getHigh()))
			{
				levelTitle=c.getLevelTitle();
				break;
			}
		}
		chartView.setChartViewListener(new com.dalvetia.p3.chartview.ChartView.onChartViewListener() {
			
			@Override
			public void onChartView(int y, String time, String day, String value, String SunSet) {
				Log.e("取值value的值===", value);
				Log.e("取值time的值===", time);
				// The marker is drawn at the chart's current start offset and the y passed in, and
				// the texts show that point's value and SunSet strings.
				pointView.refreshPoint(com.dalvetia.p3.chartview.ChartView.startPixesOff, y, time + "", day
						+ "");
				value_tv.setText(value);
				Log.e("变换的值===", value);
				outer_tv.setText(SunSet);
			}
		});
		
		float aValue=Float.parseFloat(value);
		if (!value.equals("")) {
			mCustomSensorLevelBar.setCurrValue(aValue);
			Log.e("gcj", "-----"+aValue);
			getTextById(R.id.devicesensor_value_tv).setText(value);
		}
		

		getTextById(R.id.devicesensor_state_tv).setText(levelTitle);
		
	}
	//判断当前的值是否在高低值之间
	public boolean rangeInDefined(double current, double min, double max) 
	{ 
	  // True when min <= current <= max, given min <= max: for min 0, max 50 and current 30 both
	  // sides are 30; for current 60 they are 60 and 50, so false.
	  return   Math.max(min, current) == Math.min(current, max); 
	} 
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Each focus change scrolls the chart to its right end.
		scrollView.fullScroll(View.FOCUS_RIGHT);
	}

	/**
	 * 加载 r传感器数据
	 * 
	 * @param category
	 * @param sensorId
	 * @param deviceId
	 */
	private void loadDataForCategory(int category, String sensorId,
			String deviceId) {
		// Temperature and humidity load the device's sensor series plus weather data; AQI loads
		// only the AQI list; PM2.5 loads the AQI list and the sensor series; every other category
		// loads only the sensor series. The user id comes from stored user info, with "-0" when it
		// is absent.
		switch (category) {
		case TEMPERATURE:
			presenter.getSensorData(deviceId, sensorId, UserInfoTool
					.getUserInfoSP().getString("acuserId", "-0"));
			presenter.getWeatherData(deviceId);
			break;
		case HUMIDITY:
			presenter.getSensorData(deviceId, sensorId, UserInfoTool
					.getUserInfoSP().getString("acuserId", "-0"));
			presenter.getWeatherData(deviceId);
			break;
		case AQI:
			presenter.getAQIList(deviceId);
			break;
		case PM:
			presenter.getAQIList(deviceId);
			presenter.getSensorData(deviceId, sensorId, UserInfoTool
					.getUserInfoSP().getString("acuserId", "-0"));
			break;
		default:
			presenter.getSensorData(deviceId, sensorId, UserInfoTool
					.getUserInfoSP().getString("acuserId", "-0"));
			break;
		}
	}

	/**
	 * 湿度/温度值+时间
	 */
	@Override
	public void loadHistoryData(List<HistoryBean> beans) {
		List<ChartBean> listData = new ArrayList<ChartBean>();
		double maxValue = -Double.MAX_VALUE;
		double minValue = Double.MAX_VALUE;
		
		// Only temperature and humidity build a series; any other category passes null to the
		// chart.
		switch (category) {
		case TEMPERATURE:
			for (HistoryBean bean : beans) {
				ChartBean cb = new ChartBean();
				cb.setTime(bean.getTimeStamp());
				double value = bean.getTemperature();
				if (value > maxValue) {
					maxValue = value;
				}
				if (value < minValue) {
					minValue = value;
				}
				cb.setValue(value);
				listData.add(cb);
			}
			break;
		case HUMIDITY:
			for (HistoryBean bean : beans) {
				ChartBean cb = new ChartBean();
				cb.setTime(bean.getTimeStamp());
				double value = bean.getHumidity();
				if (value > maxValue) {
					maxValue = value;
				}
				if (value < minValue) {
					minValue = value;
				}
				cb.setValue(value);
				listData.add(cb);
			}
			break;
		
			default:
			listData = null;
			break;
		}
		// maxValue is padded first and its new value feeds the minValue line: values 10 to 20 give
		// max 20 + 10*0.2 = 22, then min 10 - (22 - 10)*0.2 = 7.6.
		maxValue = maxValue + (maxValue - minValue) * SCALE;
		minValue = minValue - (maxValue - minValue) * SCALE;
		// History goes to the outer series, beside the inner one set by loadSensorData.
		chartView.setOuterData(listData, minValue, maxValue);
	}

	double hight,low;
	Double v;
	/**
	 * Shown as the state text when no colour band contains v.
	 */
	String levelTitle="";
	public static void intentToMeWithInfo(Context context, String deviceId,
			String sensorId, String title, String content, int action,String value) {
		Intent intent = new Intent(context, DeviceSensorDataActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("deviceId", deviceId);
		bundle.putString("sensorId", sensorId);
		bundle.putString("title", title);
		bundle.putString("content", content);
		// The action argument is stored under category, which onCreate uses to choose the layout
		// and the data to load.
		bundle.putInt("category", action);
		bundle.putString("value", value);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	private Bundle getBundle() {
		return getIntent().getExtras();
	}

	private void setSuggestion(String suggestions) {
		getTextById(R.id.devicesensor_suggestion_tv).setText(suggestions);
	}

	/**
	 * 内部数据+时间
	 */
	@Override
	public void loadSensorData(List<SensorDataBean> beans) {
		List<ChartBean> listData = new ArrayList<ChartBean>();
		double maxValue = -Double.MAX_VALUE;
		double minValue = Double.MAX_VALUE;
		for (SensorDataBean bean : beans) {
			ChartBean cb = new ChartBean();
			cb.setTime(bean.getTime());
			double value = bean.getValue();
			if (value > maxValue) {
				maxValue = value;
			}
			if (value < minValue) {
				minValue = value;
			}
			cb.setValue(value);
			listData.add(cb);
		}
		maxValue = maxValue + (maxValue - minValue) * SCALE;
		minValue = minValue - (maxValue - minValue) * SCALE;
		// The device's own readings become the inner series, padded the same way as in
		// loadHistoryData.
		chartView.setInnerData(listData, minValue, maxValue);
	}

	/**
	 * AQI/PM2.5数据
	 */
	@Override
	public void loadAqiData(List<AqiBean> beans) {
		List<ChartBean> listData = new ArrayList<ChartBean>();
		double maxValue = Double.MIN_VALUE;
		double minValue = Double.MAX_VALUE;
		// AQI readings become the inner series and also show the pop view; PM2.5 readings become
		// the outer series, next to the sensor series that loadSensorData draws as inner.
		switch (category) {
		case AQI:
			findViewById(R.id.decvice_pop).setVisibility(View.VISIBLE);
			for (AqiBean bean : beans) {
				ChartBean cb = new ChartBean();
				cb.setTime(bean.getTimeStamp());
				double value = bean.getAqi();
				if (value > maxValue) {
					maxValue = value;
				}
				if (value < minValue) {
					minValue = value;
				}
				cb.setValue(value);
				listData.add(cb);
			}
			maxValue = maxValue + (maxValue - minValue) * SCALE;
			minValue = minValue - (maxValue - minValue) * SCALE;
			chartView.setInnerData(listData, minValue, maxValue);
			break;
		
		case PM:
			for (AqiBean bean : beans) {
				ChartBean cb = new ChartBean();
				cb.setTime(bean.getTimeStamp());
				double value = bean.getPm();
				if (value > maxValue) {
					maxValue = value;
				}
				if (value < minValue) {
					minValue = value;
				}
				cb.setValue(value);
				listData.add(cb);
			}
			maxValue = maxValue + (maxValue - minValue) * SCALE;
			minValue = minValue - (maxValue - minValue) * SCALE;
			chartView.setOuterData(listData, minValue, maxValue);
		
		default:
			break;
		}
	}
}
