/*
 * Static helpers that convert between millisecond or second timestamps and date strings, and turn
 * times into short relative labels for the chart view. Most methods build a new SimpleDateFormat
 * for each call from the pattern they are given. isToday and toDate instead share two per-thread
 * formatters. Parsing helpers catch failures and return a fallback (0, null, false or an empty
 * string), and twoDateDistance and getBeforePresentTime inherit getDateLong's 0. The
 * relative-label methods compare against the current clock, so the same input gives different
 * output at different times.
 */
package com.dalvetia.p3.chartview;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化相关工具类
 *
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {
	
	/**
	 * 默认的起始时间，当没有数据的时候使用
	 * @return
	 */
	public static String getDefaultStartTime(){
		// Uses the same layout as FORMAT_FULL_DATE, so getDateLong and toDate can parse it.
		return "1900-01-01 00:00:00";
	}

	/**
	 * Each thread gets its own formatter, because a SimpleDateFormat keeps mutable parse state and
	 * cannot be shared across threads; toDate reads it.
	 */
	private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	};

	/**
	 * Per-thread formatter for the day only; isToday formats both instants with it, so equal
	 * strings mean the same local calendar day.
	 */
	private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};

	/**
	 * 将毫秒数时间value依照format的格式转换成字符串时间
	 * @param value
	 * @param format 显示的类型
	 * @return
	 */
	public static String getDateString(long value, String format) {
		// value is milliseconds since the epoch; it is rendered in the default locale and time
		// zone.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(format,Locale.getDefault());
		return sDateFormat.format(value);
	}

	/**
	 * 将字符串时间value依照format的格式转换成毫秒数
	 * @param value
	 * @param format
	 * @return
	 */
	public static long getDateLong(String value,String format) {
		SimpleDateFormat sDateFormat = new SimpleDateFormat(format,Locale.getDefault());
		try {
			// Returns 0 when the text does not match format, so a caller cannot tell a failed
			// parse from the epoch itself.
			return sDateFormat.parse(value).getTime();
		} catch (ParseException e) {}
		return 0;
	}

	/**
	 * 两个日期之间时间差距输出
	 * @param startTime
	 * @param endDate
	 * @return
	 */
	public static String twoDateDistance(String startTime, long endDate) {

		if (startTime == null) {
			return null;
		}
		// A string that fails FORMAT_FULL_DATE parses as 0, so the distance becomes the whole span
		// since the epoch and reaches the final branch.
		long timeLong = getDateLong(startTime, FORMAT_FULL_DATE);
		// Taking the absolute value makes a future start read the same as a past one, still with
		// the 前 suffix.
		timeLong = Math.abs(endDate - timeLong);
		// Thresholds in ms: 60000 is one minute, 3600000 one hour, then one day, 604800000 seven
		// days and 2419200000 twenty-eight days. Division truncates, so 125000 ms gives 2分钟前.
		if (timeLong < 60000) {
			return timeLong / 1000 + "秒前";
		} else {
			if (timeLong < 3600000) {
				timeLong = timeLong / 1000 / 60;
				return timeLong + "分钟前";
			} else {

				if (timeLong < TIMEMILLIS_OF_ONE_DAY) {
					timeLong = timeLong / 60 / 60 / 1000;
					return timeLong + "小时前";
				} else {

					if (timeLong < 604800000) {
						timeLong = timeLong / 1000 / 60 / 60 / 24;
						return timeLong + "天前";
					} else {
						// 四周以内按周显示
						if (timeLong < 2419200000L) {
							timeLong = timeLong / 1000 / 60 / 60 / 24 / 7;
							return timeLong + "周前";
						} else {
							// Past 28 days it returns the first ten characters, the yyyy-MM-dd
							// part; startTime must be at least that long or this throws.
							return startTime.subSequence(0, 10) + "";
						}

					}
				}

			}
		}

	}

	public static final String FORMAT_DDHH = "dd-HH";
	public static final String FORMAT_MM_DD_HH_mm = "MM.dd HH:mm";
	public static final String FORMAT_MM_dd_HH_mm = "MM-dd HH:mm";
	/**
	 * The layout that twoDateDistance, getBeforePresentTime, DisposeDate and toDate all parse or
	 * produce.
	 */
	public static final String FORMAT_FULL_DATE = "yyyy-MM-dd HH:mm:ss";
	public static final String FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
	public static final String FORMAT_YYYY_MM_DD1 = "yyyy.MM.dd";
	public static final String FORMAT_MM_DD = "MM/dd";
	public static final String FORMAT_HH_mm = "HH:mm";
	public static final String FORMAT_yyyyMMddHHmm = "yyyyMMddHHmm";

	public static final String TODAY = "今天";
	public static final String YESTERDAY = "昨天";
	/**
	 * 86,400,000 ms; the int product fits before it is widened to long.
	 */
	public static final long TIMEMILLIS_OF_ONE_DAY = 24 * 60 * 60 * 1000;

	/**
	 * 毫秒字符串时间格式化成要展示的时间; DateToShow is not used, the time is read in FORMAT_FULL_DATE
	 * @param Convertime
	 * @param DateToShow
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String DisposeDate(String Convertime, String DateToShow) {
		// Stays empty if anything inside the try throws, and that empty string is what the caller
		// receives.
		String convertTimeUse = "";
		int minute = 60 * 1000;
		int hour = 60 * minute;
		int day = 24 * hour;

		// Convertime arrives as a millisecond count; non-numeric text throws NumberFormatException
		// here, outside the try.
		long timess = Long.parseLong(Convertime);
		// Formatting to the full pattern and parsing back drops the milliseconds and gives the
		// text whose HH:mm slice is returned below.
		Convertime = getDateString(timess, FORMAT_FULL_DATE);
		if (Convertime != null) {
			try {
				Date convertime = new SimpleDateFormat(FORMAT_FULL_DATE).parse(Convertime);
				Date now = new Date();
				SimpleDateFormat df = new SimpleDateFormat("yyyy");
				SimpleDateFormat dfto = new SimpleDateFormat("yyyy-MM-dd");
				// Formatting now as yyyy and parsing it back gives midnight at the start of the
				// year; the yyyy-MM-dd round-trip gives midnight today.
				Date toyear = new Date(df.parse(df.format(now)).getTime());
				Date today = new Date(dfto.parse(dfto.format(now)).getTime());
				Date yesterday = new Date(today.getTime() - day);

				if (convertime != null) {
					SimpleDateFormat format2 = new SimpleDateFormat("MM-dd");
					long dTime = now.getTime() - convertime.getTime();

					// Anything from an earlier year shows its full date with a 日 suffix.
					if (convertime.before(toyear)) {
						SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd日");
						convertTimeUse = df1.format(convertime);
					} else {

						// Within this year every branch returns characters 11 to 15, the HH:mm
						// part, except the one that adds 昨天. A future time has a negative dTime
						// and lands here.
						if (dTime < minute) {
							convertTimeUse = Convertime.substring(11, 16);
						} else {
							if (dTime < hour) {
								convertTimeUse = Convertime.substring(11, 16);
							} else {
								if (dTime < day && convertime.after(today)) {
									convertTimeUse= Convertime.substring(11, 16);
								} else {
									// Only times between yesterday's midnight and today's get the
									// prefix, so 23:10 yesterday becomes 昨天23:10.
									if (convertime.after(yesterday) && convertime.before(today)) {
										convertTimeUse = "昨天" + Convertime.substring(11, 16);
									} else {
										convertTimeUse = Convertime.substring(11, 16);
									}
								}
							}
						}

					}
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

		return convertTimeUse;

	}

	/**
	 * 返回当前时间与toHandleTime的时间差
	 * @param nowTime
	 * @param toHandleTimeStr
	 * @return
	 */
	public static String getBeforePresentTime(long nowTime, String toHandleTimeStr) {

		// The input string is returned unchanged when the gap is a day or more.
		String result = toHandleTimeStr;

		// An unparsable string gives 0, so the gap exceeds a day and the original text comes back.
		long toHandleTime = getDateLong(toHandleTimeStr,FORMAT_FULL_DATE);

		long diff = nowTime - toHandleTime;

		// A negative gap, meaning a time in the future, also counts as under one second.
		if (diff < 1000) {
			result = "<1秒前";
			return result;
		} else if (diff < 1 * 60 * 1000) {
			// Division truncates: 59999 ms gives 59秒前, and 90000 ms falls to the next branch as
			// 1分钟前.
			return diff / 1000 + "秒前";
		} else if (diff < 1 * 60 * 60 * 1000) {
			return diff / 1000 / 60 + "分钟前";
		} else if (diff < 1 * 24 * 60 * 60 * 1000) {
			return diff / 1000 / 60 / 60 + "小时前";
		}
		return result;
	}

	/**
	 * 从字符串日期中分割出年、月、日
	 * @param dateStr
	 * @return int数组表示长度为3
	 */
	public static int[] splitDateStr(String dateStr) {
		if (dateStr == null) {
			return null;
		}

		// Rejects text with no dash, or with a dash as the first character, before splitting.
		if (dateStr.indexOf("-") <= 0) {
			return null;
		}

		String[] dateElemStrArr = dateStr.split("-");
		// Fewer than three parts is rejected; any parts after the third are ignored.
		if (dateElemStrArr.length < 3) {
			return null;
		}
		int[] elems = new int[3];

		// Any part that is not an integer, including an empty part, makes the whole result null.
		try {
			elems[0] = Integer.parseInt(dateElemStrArr[0]);
			elems[1] = Integer.parseInt(dateElemStrArr[1]);
			elems[2] = Integer.parseInt(dateElemStrArr[2]);
		} catch (Exception e) {
			return null;
		}

		return elems;
	}

	/**
	 * 当前date是否是在deadline日期之前
	 * @param deadlineStr
     */
	public static boolean nowBeforeDeadline(String deadlineStr,String format) {

		try {
			long now = new Date().getTime();
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					format,Locale.getDefault());
			// Equal instants give false, because only a strictly negative difference counts as
			// before.
			long deadline = sDateFormat.parse(deadlineStr).getTime();
			return now - deadline < 0;
		} catch (ParseException e) {
		}
		// A deadline that fails to parse is treated as already passed.
		return false;
	}

	public static String getDeadline(long distance,String format) {

		long now = new Date().getTime();
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				format,Locale.getDefault());

		// Formats the moment distance ms from now; a negative distance gives a time in the past.
		return sDateFormat.format(now + distance);
	}

	public static Date parseDateFromStr(String value, String format) {

		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				format,Locale.getDefault());
		try {
			return sDateFormat.parse(value);
		} catch (ParseException e) {
		}
		// Returns null instead of throwing when value does not match format.
		return null;
	}

	public static String getNowDateString(String format) {

		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				format,Locale.getDefault());

		return sDateFormat.format(new Date().getTime());

	}

	/**
	 *  将时间字符串转换为友好时间
	 * @param sdate
	 * @return
	 */
	public static CharSequence isToday(String sdate) {
		CharSequence result = null;
		// Parsed with this thread's FORMAT_FULL_DATE formatter; null on failure, which leaves
		// result null.
		Date time = toDate(sdate);
		Date today = new Date();
		if (time != null) {
			String nowDate = dateFormater2.get().format(today);
			String timeDate = dateFormater2.get().format(time);
			// On the same local day it returns characters 11 to 15 (HH:mm), otherwise the first
			// ten (the date), so sdate must follow the full layout.
			if (nowDate.equals(timeDate)) {
				result = sdate.subSequence(11, 16);
			} else {
				result = sdate.subSequence(0, 10);
			}
		}
		return result;
	}

	/**
	 * 将时间字符串转换为时间
	 * @param sdate
	 * @return
	 */
	public static Date toDate(String sdate) {
		try {
			return dateFormater.get().parse(sdate);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 将dateStr按format指定的格式解析为以秒为单位的时间戳字符串
	 * @param dateStr
	 * @param format
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String dateTimeStamp(String dateStr, String format) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Date d = sdf.parse(dateStr);
			long l = d.getTime();
			// Milliseconds divided by 1000 with truncation give seconds; any exception, from
			// parsing or otherwise, ends in an empty string.
			String str = String.valueOf(l/1000);
			return str;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";

	}

	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd";
	public static final String DATE_TIME_FORMAT_TODAY = "今天";
	public static final String DATE_TIME_FORMAT_TDBY = "前天";
	public static final String DATE_TIME_FORMAT_YESTERDAY = "昨天";

	/**
	 * 将时间戳转为时间字符串
	 * <p/>
	 * 格式为MM-dd HH:mm
	 *
	 * @param sdate
	 * @return
	 */
	public static String toDates(String sdate) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		// sdate is a millisecond count; non-numeric text throws NumberFormatException to the
		// caller.
		Date date = new Date(Long.parseLong(sdate));
		return sdf.format(date);
	}


	public static String toDates2(String sdate){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy.MM.dd");
		// Same as toDates, but with a dotted year-month-day pattern.
		Date date=new Date(Long.parseLong(sdate));
		return sdf.format(date);
	}

	public static String getInforemationTime(String timestameStr) {
		// Null input gives an empty string; other non-numeric text throws NumberFormatException
		// from the Long constructor.
		if (timestameStr == null) {
			return "";
		}
		Long mlongTime = new Long(timestameStr);
		// The input is in seconds; multiplying by 1000 gives the milliseconds that Calendar
		// expects.
		mlongTime = mlongTime * 1000;
		DateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(mlongTime);
		return formatter.format(calendar.getTime());
	}


	public static String formatHh(long modifyTime) {
		// Hour of day from 00 to 23 in the default time zone.
		return getDateString(modifyTime,"HH");
	}

	public  static String formatHhMM(long modifyTime) {
		return getDateString(modifyTime,"HH:mm");
	}


	/**
	 * Labels a millisecond time as 今天, 昨天 or 前天 by the difference in local calendar days, and
	 * otherwise as yyyy-MM-dd.
	 */
	public static String dateFormat(long modifyTime) {
		long currm = System.currentTimeMillis();
		Date otime = new Date(modifyTime);
		Date nt = new Date(currm);

		String dateStr;
		String patten = FORMAT_YYYY_MM_DD;
		// Local calendar days between the two, so yesterday is found across a month's or year's start.
		int d = (int) ((currm - nt.getTimezoneOffset() * 60000L) / TIMEMILLIS_OF_ONE_DAY
				- (modifyTime - otime.getTimezoneOffset() * 60000L) / TIMEMILLIS_OF_ONE_DAY);
		// getTimezoneOffset returns minutes with the sign reversed (UTC+8 gives -480), so
		// subtracting it adds 28,800,000 ms before dividing. 23:50 and 00:10 the next local
		// morning give d = 1.
		if (d >= 0) {
			SimpleDateFormat df = new SimpleDateFormat(patten);
			dateStr = df.format(otime);
			if (d == 0) {
				dateStr = TODAY;
			} else {
				if (d == 1) {
					dateStr = YESTERDAY;
				} else {
					// From three days back, the formatted date set above is kept.
					if (d == 2) {
						dateStr = DATE_TIME_FORMAT_TDBY;
					}
				}
			}

		} else {
			// A negative d, meaning a later local day, also shows the plain date.
			SimpleDateFormat df = new SimpleDateFormat(patten);
			dateStr = df.format(otime);

		}
		return dateStr;
	}

	public static String formatDdHh(long modifyTime) {
		// Two-digit day of month and hour joined by a dash.
		return getDateString(modifyTime, FORMAT_DDHH);
	}

	public static String formatmm(long modifyTime) {
		// Minute of the hour only.
		return getDateString(modifyTime,"mm");
	}

}
