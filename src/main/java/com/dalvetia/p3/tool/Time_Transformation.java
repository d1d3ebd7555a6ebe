/*
 * Turns a date, or a timestamp shaped like "yyyy-MM-dd HH:mm:ss", into a short label by comparing
 * it with the device clock formatted the same way. The day difference counts only when year and
 * month match now: 0 gives the today form, 1 prefixes 昨天 (yesterday) and 2 prefixes 前天 (day before
 * yesterday). Any other value, including another month, gives an unpadded year-month-day. Each
 * switch branch overwrites the shared oldtime flag.
 */
package com.dalvetia.p3.tool;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Time_Transformation {

	// 判断老的时间格式，如果是老时间格式。则不显示时分

	private static boolean oldtime = false;

	/**
	 * Returns an empty string for today, since case 0 leaves time as set above; non-numeric parts
	 * throw NumberFormatException, as nothing is caught here.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDate(String year, String month, String day) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		int daysAgo;
		String time = "";

		Date d = new Date();
		String nowstr = sdf.format(d);

		// substring(8, 10) of "yyyy-MM-dd HH:mm:ss" is dd.
		String nowday = nowstr.substring(8, 10);

		// 拿当前时间相减得到时间差; another month or year is older than the day before
		daysAgo = Integer.parseInt(nowstr.substring(0, 4)) == Integer.parseInt(year)
				&& Integer.parseInt(nowstr.substring(5, 7)) == Integer.parseInt(month)
				? Integer.parseInt(nowday) - Integer.parseInt(day) : -1;

		// In the same month, today 15 and day "13" gives 2, which maps to the day-before label.
		switch (daysAgo) {
		case 0:
			oldtime = false;
			break;

		case 1:
			oldtime = false;
			time = "昨天";
			break;
		case 2:
			oldtime = false;
			time = "前天";
			break;

		// 超过三天时只显示日期
		default:
			oldtime = true;
			// parseInt drops leading zeros, so month "03" and day "07" print as 3 and 7; a later
			// day this month gives a negative difference and lands here too.
			time = Integer.parseInt(year) + "-" + Integer.parseInt(month)
					+ "-" + Integer.parseInt(day);
			break;
		}

		return time;

	}

	/**
	 * Needs the date at characters 0-10 and HH:mm at 11-16; on any exception the trace is printed
	 * and the method returns whatever time holds at that point.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTime(String timestamp) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String time = null;

		try {
			String u_time = timestamp;

			// 如果时间是今天只显示时分
			String time_hour = u_time.substring(11, 16);

			// Set before the date is parsed, so a later failure still returns this HH:mm, while a
			// null timestamp or one under 16 characters returns null.
			time = time_hour;

			String year = u_time.substring(0, 4);
			String month = u_time.substring(5, 7);
			String day = u_time.substring(8, 10);

			Date now = new Date();
			String nowstr = sdf.format(now);
			String nowday = nowstr.substring(8, 10);

			// Another month or year is older than the day before.
			int daysAgo = nowstr.startsWith(year + "-" + month) ? Integer.parseInt(nowday) - Integer.parseInt(day) : -1;

			switch (daysAgo) {
			case 0:
				oldtime = false;
				time = "" + time;
				break;

			case 1:
				oldtime = false;
				time = "昨天" + time;
				break;
			case 2:
				oldtime = false;
				time = "前天" + time;
				break;

			// 超过三天时只显示日期
			default:
				oldtime = true;
				time = Integer.parseInt(year) + "-" + Integer.parseInt(month)
						+ "-" + Integer.parseInt(day);
				break;
			}
		} catch (Exception e) {

			e.printStackTrace();

		}

		return time;

	}

	/**
	 * Like getTime but keeps seconds, so it needs 19 characters; the day is parsed before the
	 * same-month test, so a bad day field fails even for another month.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getinforeTime(String timestamp) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String time = null;

		try {
			String u_time = timestamp;

			// 如果时间是今天只显示时分秒
			String time_hour = u_time.substring(11, 19);

			time = time_hour;

			String year = u_time.substring(0, 4);
			String month = u_time.substring(5, 7);
			String day = u_time.substring(8, 10);

			Date now = new Date();
			String nowstr = sdf.format(now);
			String nowmonth = nowstr.substring(5, 7);
			String nowday = nowstr.substring(8, 10);

			// 拿当前时间相减得到时间差
			int daysAgo = Integer.parseInt(nowday) - Integer.parseInt(day);

			// 是否为同一年同一月
			if (nowmonth.equals(month) && nowstr.startsWith(year)) {

				switch (daysAgo) {

				case 0:
					oldtime = false;
					time = time + "";
					break;

				case 1:
					oldtime = false;
					time = "昨天" + time;
					break;
				case 2:
					oldtime = false;
					time = "前天" + time;
					break;

				// 超过三天时只显示日期
				default:
					oldtime = true;
					time = Integer.parseInt(year) + "-"
							+ Integer.parseInt(month) + "-"
							+ Integer.parseInt(day);
					break;
				}

			} else {
				oldtime = true;
				time = Integer.parseInt(year) + "-" + Integer.parseInt(month)
						+ "-" + Integer.parseInt(day);

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		return time;

	}
}
