/*
 * Static helpers that turn millisecond values into formatted strings, parse formatted strings back
 * to milliseconds or Date, and build relative labels such as N minutes ago, today or yesterday.
 * Most methods make a new SimpleDateFormat per call using the default time zone, while toDate and
 * isToday share per-thread formatters. Parse failures mostly come back as 0, null or an empty
 * string; DisposeDate, toDates and toDates2 take millisecond strings and need them numeric.
 */
package com.dalvetia.p3.tool;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 * 
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {


	public final static String DATE_TIME_FORMAT = "yyyy-MM-dd";
	public final static String DATE_TIME_FORMAT_YESTERDAY = "昨天";
	public final static String DATE_TIME_FORMAT_TDBY = "前天";
	public final static String DATE_TIME_FORMAT_TODAY = "今天";
	public final static String FORMAT_FULL_DATE = "yyyy-MM-dd HH:mm:ss";
	public final static String FORMAT_HH_mm = "HH:mm";
	public final static String FORMAT_DDHH = "dd-HH";
	public final static String FORMAT_yyyyMMddHHmm = "yyyyMMddHHmm";
	public final static String FORMAT_MM_dd_HH_mm = "MM-dd HH:mm";
	public final static String FORMAT_MM_DD="MM/dd";
	public final static String FORMAT_YYYY_MM_DD="yyyy-MM-dd";
	public final static String FORMAT_MM_DD_HH_mm="MM.dd HH:mm";
	public final static String FORMAT_YYYY_MM_DD1="yyyy.MM.dd";
	public final static String TODAY="今天";
	public final static String YESTERDAY="昨天";

	/**
	 * 86,400,000 ms, which still fits in int arithmetic before widening to long.
	 */
	public final static long TIMEMILLIS_OF_ONE_DAY = 1000 * 60 * 60 * 24;

	/**
	 * 获取对应到 时间格式的返回值	
	 * @param timeMills 毫秒值
	 * @param format	规定的显示格式
	 * @return			
	 */
	public static String getDateString(long timeMills, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		// The long is boxed and formatted as milliseconds since the epoch.
		return sdf.format(timeMills);
	}

	/**
	 * 将规定格式的时间字符串转为毫秒值
	 * @param dateStr		时间字符串
	 * @param format	格式
	 * @return
	 */
	public static long getDateLong(String dateStr, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		long ret = 0;
		try {
			ret = sdf.parse(dateStr).getTime();
		} catch (ParseException e) {
			// A failed parse yields 0, which callers cannot tell apart from the epoch itself.
			ret = 0;
		}
		return ret;
	}

	/**
	 * 截取时间中的小时分钟
	 * @param fullDate
	 * @return	string
	 */
	public static String subHHmm(String fullDate) {
		// Fixed offsets expect the yyyy-MM-dd HH:mm:ss layout: "2014-08-27 13:45:10" gives
		// "13:45", and a shorter non-empty string throws StringIndexOutOfBoundsException.
		return StringUtil.isEmpty(fullDate) ? "" : fullDate.substring(11, 16);
	}



	public static String getDefaultStartTime() {
		return "1900-01-01 00:00:00";
	}
	/**
	 *距当前时间差(xx前)
	 * @param startTime
	 * @return string
	 */
	public static String twoDateDistance(String startTime, long endTime) {
		if (startTime == null) {
			return null;
		}
		String timeString = null;
		final long timeLong = getDateLong(startTime, "yyyy-MM-dd HH:mm:ss");
		long timeDistance = endTime - timeLong;
		// The absolute value gives times after endTime the same ago wording; an unparseable
		// startTime becomes 0, so the gap is huge and the last branch returns its first ten
		// characters.
		timeDistance = Math.abs(timeDistance);
		if (timeDistance < 1000 * 60) {//小于1分钟
			timeDistance = timeDistance / 1000;
			timeString = timeDistance + "秒前";
		} else if (timeDistance < 1000 * 60 * 60) {//小于1小时
			// For example, a gap of 90,000 ms falls here and gives 90000 / 1000 / 60 = 1, so
			// "1分钟前".
			timeDistance = timeDistance / 1000 / 60;
			timeString = timeDistance + "分钟前";
		} else if (timeDistance < 1000 * 60 * 60 * 24) {//小于1天
			timeDistance = timeDistance / 60 / 60 / 1000;
			timeString = timeDistance + "小时前";
		} else if (timeDistance < 1000 * 60 * 60 * 24 * 7) {//小于7天
			timeDistance = timeDistance / 1000 / 60 / 60 / 24;
			timeString = timeDistance + "天前";
		}else if (timeDistance < 1000L * 60 * 60 * 24 * 7 * 4) {// 4周以内
			timeDistance = timeDistance / 1000 / 60 / 60 / 24  / 7;
			timeString = timeDistance + "周前";
		} else {
			timeString = (String) startTime.subSequence(0, 10);
		}
		return timeString;
	}


	/**
	 * 得到格式化的時間 如 ： yyyy-mm-dd hh:mm
	 * @param strDate	毫秒
	 * @param pattern	格式 pattern
	 * @return string	
	 */
	@SuppressLint("SimpleDateFormat")
	public static String DisposeDate(String strDate, String pattern) {
		//默认返回值
		String displayValue = "";

		final int tMin = 1000 * 60;
		final int tHour = tMin * 60;
		final int tDay = tHour * 24;

		// parseLong sits outside the try, so a non-numeric strDate throws NumberFormatException to
		// the caller.
		long time = Long.parseLong(strDate);
		String dateStr = getDateString(time, "yyyy-MM-dd HH:mm:ss");
		if (dateStr != null) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(pattern);

				// The formatted string is parsed back with the caller's pattern; parse reads only
				// the leading text it needs, so a pattern like yyyy-MM-dd gives midnight of that
				// day.
				Date tDate = sdf.parse(dateStr);
				Date today = new Date();
				SimpleDateFormat thisYearDf = new SimpleDateFormat("yyyy");
				SimpleDateFormat todayDf = new SimpleDateFormat("yyyy-MM-dd");

				// Midnight on January 1 of the current year.
				Date thisYear = new Date(thisYearDf.parse(thisYearDf.format(today)).getTime());
				// Despite its name this is midnight at the start of today; beforeYes, one day
				// earlier, is the start of yesterday.
				Date yesterday = new Date(todayDf.parse(todayDf.format(today)).getTime());
				Date beforeYes = new Date(yesterday.getTime() - tDay);
				if (tDate != null) {
					sdf = new SimpleDateFormat("MM-dd");
					long dTime = today.getTime() - tDate.getTime();
					// Branch order decides the label: earlier years get the full date, anything
					// under an hour old or since today's midnight gets HH:mm, anything between the
					// two midnights gets the yesterday prefix, and the rest gets yyyy-MM-dd HH:mm.
					if (tDate.before(thisYear)) {//今年以前
						displayValue = new SimpleDateFormat("yyyy-MM-dd日").format(tDate);
					}else if(dTime<tMin) {//1分钟内
						displayValue = dateStr.substring(11, 16);
					}else if (dTime < tHour) {//1小时内
						displayValue = dateStr.substring(11, 16);
					} else if (dTime < tDay && tDate.after(yesterday)) {//今天
						displayValue = dateStr.substring(11, 16);
					} else if (tDate.after(beforeYes) && tDate.before(yesterday)) {//昨天
						displayValue = "昨天"+dateStr.substring(11, 16);
					} else {//更早
						displayValue = dateStr.substring(0, 16);
					}
				}
			} catch (Exception e) {
				// Any failure leaves the empty default.
				e.printStackTrace();
			}
		}
		return displayValue;
	}



	/**
	 * 获取距离当前时刻某一固定时刻的前后时间差的显示值。如，当前时刻为12:00，先前时刻为5:00，<br/>则方法返回 7小时前; 超过一天则返回固定时间
	 * @param nowTime			当前时刻
	 * @param beforePresent		固定的时间
	 * @return
	 */
	public static String getBeforePresentTime(long nowTime, String beforePresent) {
		long time = getDateLong(beforePresent, "yyyy-MM-dd HH:mm:ss");
		String displayValue = "";
		// A future time makes dTime negative, which lands in the first branch; a parse failure
		// makes time 0, so the original string comes back.
		long dTime = nowTime - time;
		if (dTime < 1000) {
			displayValue = "<1秒前";
		}else if(dTime < 1000 * 60 ){
			// For example, 45,000 ms gives "45秒前".
			displayValue=dTime/1000+"秒前";
		}else if (dTime < 1000 * 60 * 60 ) {// 一小时以内：显示时间分钟数
			displayValue = dTime/(1000 * 60)+"分钟前";
		} else if (dTime < 1000 * 60 * 60 * 24 ) {// 一天以内：显示时间小时数
			displayValue = dTime/(1000 * 60 * 60)+"小时前";
		} else {//超过某时长,返回固定时间
			displayValue = beforePresent;
		} 
		return displayValue;
	}



	/**
	 * 將形如 2014-08-27 的日期字符串轉換為int数组
	 * @param dateStr
	 * @return 	int[]
	 */
	public static int[] splitDateStr(String dateStr) {
		// A dash must appear after the first character; "2014-08-27" gives {2014, 8, 27}, segments
		// past the third are ignored, and any non-numeric part returns null.
		if (dateStr == null || dateStr.indexOf("-") <= 0) {
			return null;
		}
		String dateElemStrArr[] = dateStr.split("-");
		if (dateElemStrArr.length < 3) {
			return null;
		} else {
			int dateElemInts[] = new int[3];
			try {
				for (int i = 0; i < 3; i++) {
					dateElemInts[i] = Integer.parseInt(dateElemStrArr[i]);
				}
			} catch (Exception e) {
				return null;
			}

			return dateElemInts;
		}
	}


	/**
	 * 判断当前时间是否在某时间之前
	 * @param deadline
	 * @param format
	 * @return
	 */
	public static boolean nowBeforeDeadline(String deadline, String format){
		boolean before = false;
		long now;
		try {
			now = new Date().getTime();
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());  
			long dead = sdf.parse(deadline).getTime();  

			// True only while now is strictly earlier; an unparseable deadline also gives false.
			if (now - dead < 0) {
				before = true;
			}
		} catch (ParseException e) {
		}  
		return before;
	}

	/**
	 * 获取当前时间向前或向后几毫秒的时间字符串
	 * @param distant	距离
	 * @param format
	 * @return
	 */
	public static String getDeadline(long distant, String format) {
		long now;
		now = new Date().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		// A negative distant gives a time in the past.
		return sdf.format(now + distant);
	}


	/**
	 * 格式化日期
	 * @param dateString 日期字符串
	 * @param format     要格式化的哪种格式
	 * @return
	 */
	public static Date parseDateFromStr(String dateString, String format) {
		Date date = null;
		SimpleDateFormat sdf;
		try {
			sdf = new SimpleDateFormat(format, Locale.getDefault());
			date = sdf.parse(dateString);
		} catch (ParseException e) {
		}
		// Null when dateString does not parse.
		return date;
	}

	/**
	 * 获取当前时间
	 *
	 * @return
	 */
	public static String getNowDateString(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		return sdf.format(new Date().getTime());
	}

	/**
	 * SimpleDateFormat keeps mutable state, so each thread gets its own instance rather than
	 * sharing one.
	 */
	private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {   
		@Override   
		protected SimpleDateFormat initialValue() {   
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
		}   
	};
	private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {   
		@Override   
		protected SimpleDateFormat initialValue() {   
			return new SimpleDateFormat("yyyy-MM-dd");   
		}   
	};



	public static CharSequence isToday(String sdate) {
		CharSequence time = null ;
		Date date = toDate(sdate);
		Date nowDate = new Date();
		if(date != null){
			String nowDateString = dateFormater2.get().format(nowDate);
			String dateString = dateFormater2.get().format(date);   
			// The same calendar day in the default zone shows characters 11 to 16 (HH:mm), and any
			// other day the first ten (the date); an unparseable sdate returns null.
			if(nowDateString.equals(dateString)){
				time = sdate.subSequence(11, 16);
			}else{
				time = sdate.subSequence(0, 10);
			}
		} 
		return time;

	}


	/**   
	 * 将字符串转为日期
	 */
	public static Date toDate(String sdate) {
		try {   
			
			return dateFormater.get().parse(sdate);   

		} catch (ParseException e) {   
			return null;   
		}   

	}  


	/**
	 * 毫秒转换为时间字符串
	 * @param dateStr
	 * @return
	 */
	public static String toDates(String dateStr ){
		SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd HH:mm");	
		// Long.valueOf throws NumberFormatException if dateStr is not a whole number.
		Date date = new Date(Long.valueOf(dateStr));
		String result = sdf1.format(date);  

		return result;
	}
	/**
	 * 毫秒转换为时间字符串(yyyy.MM.dd)
	 * @param dateStr
	 * @return
	 */
	public static String toDates2(String dateStr ){
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd");	
		Date date = new Date(Long.valueOf(dateStr));
		String result = sdf1.format(date);  

		return result;
	}

	/***
	 * 将时间转换为时间戳（秒），解析失败返回空字符串
	 *
	 */
	@SuppressLint("SimpleDateFormat")
	public static String dateTimeStamp(String date_str,String format) {
		String s = null;
		try {

			SimpleDateFormat sdf = new SimpleDateFormat(format);
			// Dividing by 1000 truncates to whole seconds, so 1,999 ms gives "1".
			s = String.valueOf(sdf.parse(date_str).getTime()/1000);
		} catch (Exception e) {
			e.printStackTrace();
			s = "";
		}
		return s;
	}

	/**
	 * 将秒级时间戳转换为 yyyy-MM-dd HH:mm:ss
	 * @param time
	 * @return
	 */
	public static  String getInforemationTime(String time) {
		if (time == null) {
			return "";
		}
		Long mlongTime =  new Long(time);

		// The seconds value becomes milliseconds, so "60" becomes 60,000 ms, one minute past the
		// epoch.
		mlongTime*=1000;

		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(mlongTime);
		return formatter.format(calendar.getTime());
	}

	/**
	 * HH 格式化时间
	 * @param time
	 * @return
	 */
	public static String formatHh(long time) {
		final String pattern = "HH";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
		// Hour of day in 24-hour form, "00" to "23".
		return sdf.format(time);
	}
	/**
	 * HH:MM 转格式化时间
	 * @param time
	 * @return
	 */
	public static String formatHhMM(long time) {
		final String pattern = "HH:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
		return sdf.format(time);
	}

	/**
	 * 根据规定的格式将毫秒值返回为今天、昨天、日期等信息的 字符串
	 * @param times
	 * @return
	 */
	public static String dateFormat(long times) {

		long current = System.currentTimeMillis();
		Date date = new Date(times);
		// For the day count below, getTimezoneOffset is in minutes and positive west of UTC; in
		// UTC+8 it is -480, so 28,800,000 ms are added before dividing, making each quotient a
		// local day number.
		Date curr = new Date(current);
		String dateformat = "yyyy-MM-dd";



		// Local calendar days between the two, so yesterday is found across a month's or year's start.
		int dayDiff = (int) ((current - curr.getTimezoneOffset() * 60000L) / TIMEMILLIS_OF_ONE_DAY
				- (times - date.getTimezoneOffset() * 60000L) / TIMEMILLIS_OF_ONE_DAY);

		SimpleDateFormat dateformat1 = new SimpleDateFormat(dateformat);
		String dateStr = dateformat1.format(date);


		// Days 0, 1 and 2 back get labels; a future time (negative) or three or more days back
		// keeps yyyy-MM-dd.
		if (dayDiff >= 0) {
			if (dayDiff == 0) {
				dateStr = TODAY;
			} else if (dayDiff == 1) {
				dateStr = YESTERDAY;
			}else if (dayDiff == 2) {
				dateStr = DATE_TIME_FORMAT_TDBY;
			}
		}


		return  dateStr;
	}

	/**
	 * dd-hh 转格式化时间
	 * @param time
	 * @return
	 */
	public static String formatDdHh(long time) {
		// Day of month and hour only, such as "27-13".
		SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DDHH, Locale.getDefault());
		return sdf.format(time);
	}




	/**
	 * mm 格式化时间
	 * @param time
	 * @return
	 */
	public static String formatmm(long time) {
		final String pattern = "mm";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
		// Only the minute field, from "00" to "59".
		return sdf.format(time);
	}






}
