/*
 * A three-wheel year, month and day picker whose ScrollerNumberPicker wheels are built by initView
 * to stop at today's date. initView inflates the layout, gives each wheel a listener, builds the
 * lists from the current date and selects today through setList. Choosing a year reloads the month
 * list and then the day list, and choosing a month reloads only the day list. Each reload keeps
 * the earlier month or day, clamped to the last entry of the new list. yearStr, monthStr and
 * dayStr hold the chosen values; the listeners share them and the getters return them.
 */
package com.dalvetia.p3.ui.wedget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalvetia.p3.R;
import com.dalvetia.p3.tool.CalendarUtil;
import com.dalvetia.p3.tool.LogTool;

import java.util.ArrayList;
import java.util.Calendar;

public class MyDatePicker extends LinearLayout {
	private static final String TAG = MyDatePicker.class.getSimpleName();
	private static final int MAX_MONTH = 12;
	/** 滚动选择器 **/
	private ScrollerNumberPicker year_picker, month_picker, day_picker;
	/**
	 * maxYear, maxMonth and maxDay hold today's date, with the month counted from 1; they decide
	 * when the shorter max lists apply.
	 */
	private int maxYear;// 年的最大值
	private int maxDay;// 天的最大值
	private int maxMonth;// 月的最大值
	private String yearStr, monthStr, dayStr;// 保存当前选择的值
	private ArrayList<String> yearList,// 年的列表
			dayList,// 天的列表
			monthList,// 月的列表
			maxDayList,//最大日期列表
			maxMonthList,//最大月份列表
			normalDayList,//普通日期列表
			normalMonthList;//普通月份列表

	public MyDatePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public MyDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MyDatePicker(Context context) {
		super(context);
		initView();
	}

	// 初始化view
	public void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.layout_date_picker,
				this, true);
		year_picker = (ScrollerNumberPicker) findViewById(R.id.datepicker_year);
		year_picker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void selecting(int id, String text) {
			}

			@Override
			public void endSelect(int id, String text) {
				// An empty text leaves every value unchanged; monthStr and dayStr must already
				// hold numbers, as setList does in initView, because they are parsed below.
				if (!TextUtils.isEmpty(text)) {
					yearStr = text;
					if (text.equals(maxYear + "")) {
						month_picker.setData(maxMonthList);
						// The month clamps to the new list: with monthStr 11 and maxMonthList
						// 1..5, 11 > 5 picks index 4, so the month becomes 5; otherwise month n
						// sits at index n-1.
						int index=Integer.valueOf(monthStr) > maxMonthList.size()  ? maxMonthList.size()-1 : Integer.valueOf(monthStr)-1;
						month_picker.setDefault(index);
						monthStr = maxMonthList.get(index);
					} else {
						month_picker.setData(normalMonthList);
						int index=Integer.valueOf(monthStr) > normalMonthList.size() ?  normalMonthList.size()-1 : Integer.valueOf(monthStr)-1;
						month_picker.setDefault(index);
						monthStr =normalMonthList.get(index);
					}
                    // This checks the month just clamped above, so the day list fits the new year
                    // and month together.
                    if (text.equals(maxYear + "") && monthStr.equals(maxMonth + "")) {
						day_picker.setData(maxDayList);
						int index=Integer.valueOf(dayStr) > maxDayList.size()  ? maxDayList.size()-1 : Integer.valueOf(dayStr)-1;
						day_picker.setDefault(index);
						dayStr = maxDayList.get(index);
					} else {
						// normalDayList is refilled in place with as many days as CalendarUtil
						// reports for this year and month.
						int maxD = CalendarUtil.getDaysByYearMonth(
								Integer.parseInt(yearStr),
								Integer.parseInt(monthStr));
						normalDayList.clear();
						for (int i = 1; i <= maxD; i++) {
							normalDayList.add(i + "");
						}
						day_picker.setData(normalDayList);
						// A day past the end clamps to the last day: day 31 in a 30-day month
						// gives index 29 and day 30.
						int index = Integer.valueOf(dayStr) > normalDayList.size() ? normalDayList.size()-1 : Integer.valueOf(dayStr)-1;
						day_picker.setDefault(index);
						dayStr =normalDayList.get(index);
					}
				}

				LogTool.d(TAG, "yearStr", text + "");
			}
		});
		month_picker = (ScrollerNumberPicker) findViewById(R.id.datepicker_month);
		month_picker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void selecting(int id, String text) {
			}

			@Override
			public void endSelect(int id, String text) {
				if (!TextUtils.isEmpty(text)) {
					monthStr = text;
					// Only today's year and month use maxDayList; any other month gets a list
					// rebuilt from CalendarUtil, and dayStr is clamped as in the year listener.
					if (!(text.equals(maxMonth + "") && yearStr.equals(maxYear
							+ ""))) {
						int maxD = CalendarUtil.getDaysByYearMonth(
								Integer.parseInt(yearStr),
								Integer.parseInt(monthStr));
						normalDayList.clear();
						for (int i = 1; i <= maxD; i++) {
							normalDayList.add(i + "");
						}
						day_picker.setData(normalDayList);
						int index = Integer.valueOf(dayStr) > normalDayList.size() ? normalDayList.size()-1 : Integer.valueOf(dayStr)-1;
						day_picker.setDefault(index);
						dayStr =normalDayList.get(index);
					} else {
						day_picker.setData(maxDayList);
						int index=Integer.valueOf(dayStr) > maxDayList.size()  ? maxDayList.size()-1 : Integer.valueOf(dayStr)-1;
						day_picker.setDefault(index);
						dayStr = maxDayList.get(index);
					}
				}
			}
		});
		day_picker = (ScrollerNumberPicker) findViewById(R.id.datepicker_day);
		day_picker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void selecting(int id, String text) {
			}

			@Override
			public void endSelect(int id, String text) {
				if (!TextUtils.isEmpty(text)) {
					dayStr = text;

				}
				LogTool.d(TAG, "dayStr", text + "");
			}
		});
		// The limits come from the device clock when the view is built; Calendar.MONTH counts from
		// 0, hence the +1.
		Calendar c = Calendar.getInstance();
		maxYear = c.get(Calendar.YEAR);
		maxMonth = c.get(Calendar.MONTH) + 1;
		maxDay = c.get(Calendar.DAY_OF_MONTH);
		initArraylist(maxYear, maxMonth, maxDay);
		// setList selects the last entry of each list, which for these lists is the current year,
		// month and day.
		setList(yearList, maxMonthList, maxDayList);
	}

	// yearList示例：0=2012,1=2013
	// monthList:1,2,3,4,5,6,7,8,9,10,11,12
	// dayList:1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30
	public void setList(ArrayList<String> yearList,
			ArrayList<String> monthList, ArrayList<String> dayList) {
		// Each non-empty list is shown with its last entry selected and stored; a null or empty
		// list leaves that wheel and its value as they were.
		if (yearList != null && yearList.size() != 0) {
			year_picker.setData(yearList);
			year_picker.setDefault(yearList.size() - 1);
			yearStr = yearList.get(yearList.size() - 1);
		}

		if (monthList != null && monthList.size() != 0) {
			month_picker.setData(monthList);
			month_picker.setDefault(monthList.size() - 1);
			monthStr = monthList.get(monthList.size() - 1);
		}

		if (dayList != null && dayList.size() != 0) {
			day_picker.setData(dayList);
			day_picker.setDefault(dayList.size() - 1);
			dayStr = dayList.get(dayList.size() - 1);
		}

	}
	
	/**
	 * 重置当前的时间
	 * 
	 * @param mYear
	 * @param mMonth
	 * @param mDay
	 */
	public void initTime(int mYear, int mMonth, int mDay) {
		/* 设置年选择器的时间 */
		for (int i = 0, len = yearList.size(); i < len; i++) {
			// A year not in the list leaves the wheel and yearStr unchanged, and the month and day
			// steps then use the old year.
			if (yearList.get(i).equals(mYear + "")) {
				year_picker.setDefault(i);
				yearStr = mYear + "";
				break;
			}
		}

		/* 设置月选择器的时间 */
		if (yearStr.equals(maxYear + "")) {
			// monthList and dayList are made to refer to the shared lists, so later rebuilds of
			// normalDayList change them too.
			monthList = maxMonthList;
		} else {
			monthList = normalMonthList;
		}
		month_picker.setData(monthList);
		for (int i = 0, len = monthList.size(); i < len; i++) {
			// As for the year, a month not in the list keeps the previous monthStr.
			if (monthList.get(i).equals(mMonth + "")) {
				month_picker.setDefault(i);
				monthStr = mMonth + "";
				break;
			}
		}
		/* 设置天选择器的时间 */
		if (!(yearStr.equals(maxYear + "") && monthStr.equals(maxMonth + ""))) {
			int maxD = CalendarUtil.getDaysByYearMonth(
					Integer.parseInt(yearStr), Integer.parseInt(monthStr));
			normalDayList.clear();
			for (int i = 1; i <= maxD; i++) {
				normalDayList.add(i + "");
			}
			dayList = normalDayList;
		} else {
			dayList = maxDayList;
		}
		day_picker.setData(dayList);
		for (int i = 0, len = dayList.size(); i < len; i++) {
			if (dayList.get(i).equals(mDay + "")) {
				day_picker.setDefault(i);
				dayStr = mDay + "";
				break;
			}
		}

	}


	// 根据当前年月日,初始化各列表
	public void initArraylist(int year, int month, int day) {
		yearList = new ArrayList<String>();
		// This gives 121 years, oldest first, ending at the given year: year Y gives Y-120 up to
		// Y.
		for (int i = 120; i >= 0; i--) {
			yearList.add((year - i) + "");
		}
		maxMonthList = new ArrayList<String>();// 初始化最大月份列表
		for (int i = 1; i <= month; i++) {
			maxMonthList.add(i + "");
		}
		maxDayList = new ArrayList<String>();
		CalendarUtil.getDaysByYearMonth(year, month);
		for (int i = 1; i <= day; i++) {
			maxDayList.add(i + "");
		}
		normalMonthList=new ArrayList<String>();
		for (int i = 1; i <= MAX_MONTH; i++) {
			normalMonthList.add(i + "");
		}

		// normalDayList starts empty and is filled whenever a month other than today's is chosen.
		normalDayList=new ArrayList<String>();

	}


	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	

	/**
	 * The getters return decimal strings with no leading zero, such as "5" for the fifth month.
	 */
	public String getYearStr() {
		return yearStr;
	}

	public String getMonthStr() {
		return monthStr;
	}

	public String getDayStr() {
		return dayStr;
	}
	

}
