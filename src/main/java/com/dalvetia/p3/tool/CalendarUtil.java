package com.dalvetia.p3.tool;

import java.util.Calendar;

public class CalendarUtil {

	/**
	 * Days in the month; month runs from 1 to 12.
	 */
	public static int getDaysByYearMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
