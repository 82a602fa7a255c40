/*
 * Date helpers built on Calendar and SimpleDateFormat. Strings are parsed by convertDate, which
 * picks a pattern from the string's length via getTimestampFormat; dates are shifted by dateAdd
 * and written back by formatDate. The difference helpers reduce two dates to a millisecond gap and
 * turn it into whole minutes or a Chinese day/hour/minute text. Each call builds a new
 * SimpleDateFormat, so no formatter instance is shared between calls.
 */
package com.ai.bss.location.rescue.util;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;

public class DateUtil {
    /** 规范化的默认日期日期格式 */
    public static final String NORM_DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /** 精确到毫秒的规范默认日期日期格式 */
    public static final String NORM_DATETIME_MS_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    /** 规范化的默认日期格式 */
    public static final String NORM_DATE_PATTERN = "yyyy-MM-dd";

    /** 规范化的默认时间格式 */
    public static final String NORM_TIME_PATTERN = "HH:mm:ss";

    /** 单独的普通日期日期格式 */
    public static final String PURE_DATETIME_PATTERN = "yyyyMMddHHmmss";
    /** 精确到毫秒的普通日期日期格式 */
    public static final String PURE_DATETIME_MS_PATTERN = "yyyyMMddHHmmssSSS";
    /** 单独的普通日期格式 */
    public static final String PURE_DATE_PATTERN = "yyyyMMdd";
    /** 单独的普通时间格式 */
    public static final String PURE_TIME_PATTERN = "HHmmss";

    /** 英文年月日 */
    public static final String EN_DATE_PATTERN = "yyyy/MM/dd";
    /** 英文年月日时分秒 */
    public static final String EN_DATETIME_PATTERN = "yyyy/MM/dd HH:mm:ss";
    /** 中文年月日 */
    public static final String CN_DATE_PATTERN = "yyyy年MM月dd日";
    /** 中文年月日时分 */
    public static final String CN_DATETIME_MINUTE_PATTERN = "yyyy年MM月dd日 HH:mm";
    /** 中文年月日时分秒 */
    public static final String CN_DATETIME_PATTERN = "yyyy年MM月dd日 HH:mm:ss";
    
	/**
	 * The dateAddX helpers parse dateStr by its length, move one Calendar field by amount
	 * (negative moves back), and always format as yyyy-MM-dd HH:mm:ss whatever the input pattern
	 * was. For example, a 10-character input gains a 00:00:00 time part.
	 */
	public static String dateAddYear(String dateStr, int amount) throws Exception {
		return dateAdd(dateStr, Calendar.YEAR, amount, NORM_DATETIME_PATTERN);
	}

	public static String dateAddMonth(String dateStr, int amount) throws Exception {
		// Calendar.add on MONTH clamps the day, so adding one month to the 31st lands on the last
		// day of a shorter following month.
		return dateAdd(dateStr, Calendar.MONTH, amount, NORM_DATETIME_PATTERN);
	}

	public static String dateAddDay(String dateStr, int amount) throws Exception {
		return dateAdd(dateStr, Calendar.DAY_OF_MONTH, amount, NORM_DATETIME_PATTERN);
	}

	/**
	 * Calendar.HOUR is the 12-hour field, but add() on it still moves the time by that many hours.
	 */
	public static String dateAddHour(String dateStr, int amount) throws Exception {
		return dateAdd(dateStr, Calendar.HOUR, amount, NORM_DATETIME_PATTERN);
	}

	public static String dateAddMinute(String dateStr, int amount) throws Exception {
		return dateAdd(dateStr, Calendar.MINUTE, amount, NORM_DATETIME_PATTERN);
	}

	public static String dateAddSecond(String dateStr, int amount) throws Exception {
		return dateAdd(dateStr, Calendar.SECOND, amount, NORM_DATETIME_PATTERN);
	}

	/**
	 * 
	 * @param dateStr
	 * @param calendarType
	 *            Calendar实例中日期字段属性，例如Calendar.DAY_OF_MONTH等
	 * @param amount
	 *            增加的数量，例如：计算10天前的日期，amount=-10
	 * @param pattern
	 *            日期格式定义
	 * @return
	 * @throws Exception
	 */
	public static String dateAdd(String dateStr, int calendarType, int amount, String pattern) throws Exception {
		// The input pattern is inferred from the string's length, while the output uses the
		// caller's pattern, so this also converts between formats.
		Date date = convertDate(dateStr);
		Date newDate = dateAdd(date, calendarType, amount);
		return formatDate(newDate, pattern);
	}

	public static String dateAdd(Date date, int calendarType, int amount, String pattern) {
		Date newDate = dateAdd(date, calendarType, amount);
		return formatDate(newDate, pattern);
	}

	public static Date dateAdd(String dateStr, int calendarType, int amount) throws Exception {
		Date date = convertDate(dateStr);
		return dateAdd(date, calendarType, amount);
	}

	/**
	 * Every dateAdd overload funnels into this one. Calendar.getInstance uses the default time
	 * zone and locale, and add() carries overflow into larger fields: adding 90 minutes to 10:45
	 * gives 12:15.
	 */
	public static Date dateAdd(Date date, int calendarType, int amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(calendarType, amount);
		return calendar.getTime();
	}

	/**
	 * Blank (null or empty) strings sort before any date and equal each other. Otherwise the
	 * result is Date.compareTo's sign: negative when dateStr0 is earlier, 0 when equal, positive
	 * when later.
	 */
	public static int compareDate(String dateStr0, String dateStr1) throws Exception {
		if (dateStr0 == null || "".equals(dateStr0)) {
			if (dateStr1 == null || "".equals(dateStr1)) {
				return 0;
			}
			return -1;
		}
		if (dateStr1 == null || "".equals(dateStr1)) {
			return 1;
		}
		Date date1 = convertDate(dateStr0);
		Date date2 = convertDate(dateStr1);
		return date1.compareTo(date2);
	}

	public static String formatStrDate(String dateStr) throws Exception {
		Date date = convertDate(dateStr);
		return formatDate(date, DateUtil.NORM_DATETIME_PATTERN);
	}

	public static String formatDate(Date date) {
		return formatDate(date, DateUtil.NORM_DATETIME_PATTERN);
	}

	/**
	 * A null date formats as the empty string instead of failing.
	 */
	public static String formatDate(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		return formatter.format(date);
	}

	public static String formatDate(long timestamp) {
		return formatDate(timestamp, DateUtil.NORM_DATETIME_PATTERN);
	}

	/**
	 * timestamp is epoch milliseconds, rendered in the JVM's default time zone.
	 */
	public static String formatDate(long timestamp, String pattern) {
		Date date = new Date(timestamp);
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		return formatter.format(date);
	}

	/**
	 * The pattern is chosen only by length, so any 10-character string is read as yyyy-MM-dd. A
	 * length that getTimestampFormat does not list makes it throw NullPointerException.
	 */
	public static Date convertDate(String dateStr) throws Exception {
		if (dateStr == null || "".equals(dateStr)) {
			return null;
		}
		String pattern = DateUtil.getTimestampFormat(dateStr);
		return convertDate(dateStr, pattern);
	}

	public static Date convertDate(String dateStr, String pattern) throws Exception {
		if (dateStr == null || "".equals(dateStr)) {
			return null;
		}
		// An explicit pattern wins; only a blank one falls back to length-based detection.
		if (pattern == null || "".equals(pattern)) {
			pattern = DateUtil.getTimestampFormat(dateStr);
		}

		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		// SimpleDateFormat is lenient by default, so out-of-range fields roll over (month 13
		// becomes January of the next year). parse throws ParseException when the start of the
		// text does not match.
		return formatter.parse(dateStr);
	}

	/**
	 * 
	 * @param beginDate
	 *            开始时间
	 * @param endDate
	 *            结束时间
	 * @return
	 * @throws ParseException
	 */
	public static long getDifferenceMillisecond(Date beginDate, Date endDate) throws ParseException {
		// A null side counts as epoch 0. A missing begin therefore returns the end's full epoch
		// value, and a missing end returns the negated begin value.
		long beginDateLong = 0;
		long endDateLong = 0;

		if (beginDate != null) {
			beginDateLong = beginDate.getTime();
		}

		if (endDate != null) {
			endDateLong = endDate.getTime();
		}

		// The result is positive when endDate is after beginDate.
		return endDateLong - beginDateLong;
	}

	public static long getDifferenceMillisecond(String beginDateStr, String endDateStr) throws Exception {
		Date beginDate = convertDate(beginDateStr);
		Date endDate = convertDate(endDateStr);
		return getDifferenceMillisecond(beginDate, endDate);
	}

	public static int getDifferenceMinute(String beginDateStr, String endDateStr) throws Exception {
		long diffMillisecond = getDifferenceMillisecond(beginDateStr, endDateStr);
		// Only positive gaps are converted; an end at or before the begin gives 0. Division rounds
		// half up, so 90,000 ms (1.5 min) becomes 2 and 89,999 ms becomes 1.
		if (diffMillisecond > 0) {
			BigDecimal diffMillisecondBigDecimal = new BigDecimal(diffMillisecond);
			BigDecimal diffMinuteBigDecimal = diffMillisecondBigDecimal.divide(new BigDecimal(60 * 1000), 0,
					BigDecimal.ROUND_HALF_UP);
			return diffMinuteBigDecimal.intValue();
		} else {
			return 0;
		}
	}

	public static String getDifferenceString(String dateStr1, String dateStr2) throws Exception {
		// The absolute value makes the argument order irrelevant.
		long diffMillisecond = Math.abs(getDifferenceMillisecond(dateStr1, dateStr2));
		return getDifferenceString(diffMillisecond);
	}

	public static String getDifferenceString(long dateLong1, long dateLong2) throws Exception {
		long diffMillisecond = Math.abs(dateLong1 - dateLong2);
		return getDifferenceString(diffMillisecond);
	}

	/**
	 * 
	 * @param diffMillisecond
	 *            时间差(毫秒)
	 * @return
	 * @throws Exception
	 */
	public static String getDifferenceString(long diffMillisecond) throws Exception {
		// Gaps up to and including one minute read as 0分钟. Longer gaps are split by truncating
		// division.
		if (diffMillisecond <= 60 * 1000) {
			return "0分钟";
		}

		BigDecimal diffMillisecondBigDecimal = new BigDecimal(diffMillisecond);
		// Example: 90,061,000 ms gives 1501 minutes, then 25 hours, then 1 day. The remainders are
		// 1 hour and 1 minute, so the text is 1天1小时1分钟.
		BigDecimal diffMinuteBigDecimal = diffMillisecondBigDecimal.divide(new BigDecimal(60 * 1000), 0,
				BigDecimal.ROUND_DOWN);
		BigDecimal diffHourBigDecimal = diffMinuteBigDecimal.divide(new BigDecimal(60), 0, BigDecimal.ROUND_DOWN);
		BigDecimal diffdayBigDecimal = diffHourBigDecimal.divide(new BigDecimal(24), 0, BigDecimal.ROUND_DOWN);

		int diffMinute = diffMinuteBigDecimal.subtract(diffHourBigDecimal.multiply(new BigDecimal(60))).intValue();
		int diffHour = diffHourBigDecimal.subtract(diffdayBigDecimal.multiply(new BigDecimal(24))).intValue();
		int diffDay = diffdayBigDecimal.intValue();

		StringBuilder diffStr = new StringBuilder();

		// Zero parts are left out: 3,600,000 ms gives just 1小时, and exactly 86,400,000 ms gives
		// 1天.
		if (diffDay > 0) {
			diffStr.append(diffDay).append("天");
		}

		if (diffHour > 0) {
			diffStr.append(diffHour).append("小时");
		}

		if (diffMinute > 0) {
			diffStr.append(diffMinute).append("分钟");
		}

		return diffStr.toString();
	}

	/**
	 * 返回系统时间
	 * 
	 * @param pattern
	 *            日期格式定义
	 * @return 日期时间字符串
	 * @throws Exception
	 */
	public static String getSysDate(String pattern) throws Exception {
		// Formats the current time in the JVM's default time zone with the caller's pattern.
		return DateFormatUtils.format(System.currentTimeMillis(), pattern);
	}

	/**
	 * 返回系统日期
	 * 
	 * @return 日期时间字符串, 默认格式为yyyy-MM-dd
	 * @throws Exception
	 */
	public static String getSysDate() throws Exception {
		return getSysDate(NORM_DATE_PATTERN);
	}

	/**
	 * 返回系统日期时间
	 * 
	 * @return 日期时间字符串, 默认格式为yyyy-MM-dd HH:mm:ss
	 * @throws Exception
	 */
	public static final String getSysDateTime() throws Exception {
		return getSysDate(NORM_DATETIME_PATTERN);
	}

	/**
	 * 根据传入字符串的值，返回相对应的格式化字符串
	 * 
	 * @param value
	 * @return
	 * @throws Exception
	 */
	public static final String getTimestampFormat(String value) throws Exception {
		String format = null;
		// Lengths 6/7, 8/10 and 14/19 tell compact forms from dashed ones. For example, a
		// 7-character value such as yyyy-MM text maps to yyyy-MM.
		switch (value.length()) {
		case 4:
			format = "yyyy";
			break;
		case 6:
			format = "yyyyMM";
			break;
		case 7:
			format = "yyyy-MM";
			break;
		case 8:
			format = "yyyyMMdd";
			break;
		case 10:
			format = "yyyy-MM-dd";
			break;
		case 13:
			format = "yyyy-MM-dd HH";
			break;
		case 14:
			format = "yyyyMMddHHmmss";
			break;
		case 15:
			// The single S is milliseconds, so a trailing digit 5 parses as 5 ms, not half a
			// second; the same holds after the dot for length 21.
			format = "yyyyMMddHHmmssS";
			break;
		case 16:
			format = "yyyy-MM-dd HH:mm";
			break;
		case 19:
			format = "yyyy-MM-dd HH:mm:ss";
			break;
		case 21:
			format = "yyyy-MM-dd HH:mm:ss.S";
			break;
		default:
			// Any length not listed above, including 0, ends here with NullPointerException rather
			// than a parse error.
			throw new NullPointerException();
		}

		if (format == null) {
			new Exception("无法解析正确的日期格式[" + value + "]");
		}

		return format;
	}
}
