/*
 * Holds the date-time patterns used across the project and static helpers that convert between
 * Date and text, measure gaps between dates, shift dates by days and test clock times against a
 * range. Each helper builds its own SimpleDateFormat or Calendar per call, so no formatter state
 * is shared between calls or threads. Formatting uses the default time zone; within this class
 * only getSystemTimeZone reads TIME_ZONE. AgeUtils calls daysBetween and dateToStr, relying on
 * daysBetween ignoring time of day.
 */
package com.norlanix.yarwardlib.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 此类是一个工程内所用的时间处理工具类
 * 　　所有需要大量处理时间字符串的，使用<code>SimpleDateFormat</code>及其他一些日期处理工具
 * 进行转换的方法一律统一到此类中
 */
public class DateUtils {

    private static final String TAG = "DateUtils";

    public static final String TIME_ZONE = "GMT+8";
    public static final String DATETIME_FORMAT_DEFAUTL = "yyyy-MM-dd HH:mm";
    public static final String DATETIME_FORMAT_WITH_SECOND = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_DEFAUTL = "yyyy-MM-dd";
    public static final String DATE_FORMAT_Chinese = "yyyy年MM月dd日";
    public static final String DATETIME_FORMATE_NOSPLIT = "yyyyMMddHHmmss";
    public static final String TIME_FORMAT_DEFAULT = "HH : mm";


    /**
     * 返回我们系统所使用的时区
     *
     * @return
     */
    public static TimeZone getSystemTimeZone() {
        return TimeZone.getTimeZone(TIME_ZONE);
    }

    /**
     * 简化日期转换为字符串的方法
     *
     * @param date
     * @param formatStr
     */
    public static String dateToStr(Date date, String formatStr) {
        // A null date gives an empty string instead of an exception; a pattern that
        // SimpleDateFormat rejects still throws.
        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
            return sdf.format(date);
        } else {
            return "";
        }
    }

    /**
     * 简化字符串转换为日期的方法，若所传参数为空串，则返回null
     *
     * @param fromDateStr
     * @param formatStr
     * @throws ParseException
     */
    public static Date strToDate(String fromDateStr, String formatStr) throws ParseException {
        // The formatter is built before the empty check, so an invalid pattern throws even for
        // empty input; null and "" give null, and text that does not match the pattern raises
        // ParseException to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        /**
         * 若所传参数为空串，则返回null
         */
        if (fromDateStr == null || "".equals(fromDateStr)) {
            return null;
        } else {
            try {
                return sdf.parse(fromDateStr);
            } catch (ParseException e) {
                throw e;
            }
        }
    }

    /**
     * 获取当前系统日期，并返回其"yyyy-MM-dd HH:mm"日期格式的字符串
     *
     * @return 返回当前系统时间的"yyyy-MM-dd HH:mm"格式的字符串
     */
    public static String getCurrentDateTimeStr() {
        return dateToStr(new Date(System.currentTimeMillis()), DATETIME_FORMAT_DEFAUTL);
    }

    /**
     * 获取当前系统日期，并返回其指定日期格式的字符串
     *
     * @param formatStr 日期的指定格式
     * @return 当前系统时间指定格式的字符串
     */
    public static String getCurrentDateTimeStr(String formatStr) {

        return dateToStr(new Date(System.currentTimeMillis()), formatStr);
    }

    /**
     * 获取当前系统时间，并返回其"HH:mm"格式的字符串
     *
     * @return 当前系统时间指定格式的字符串
     */
    public static String getCurrentTimeStrDefaultFormat() {
        // Uses a fixed "HH:mm" pattern, not TIME_FORMAT_DEFAULT, which has spaces around the
        // colon.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 给予两个字符串格式的时间(yyyy-MM-dd HH:mm:ss)，返回其相差的时间
     *
     * @param fromDate 开始时间
     * @param toDate   结束时间
     * @return 两个时间之差，文字方式（天、小时、分钟、秒）
     */
    public static String timesBetween(String fromDate, String toDate) throws Exception {
        if (TextUtils.isEmpty(fromDate) || TextUtils.isEmpty(toDate))
            throw new Exception("传入参数为空");

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        long day = 0, hour = 0, minute = 0, second = 0;

        try {
            Date d1 = format.parse(fromDate);
            Date d2 = format.parse(toDate);
            // The absolute difference makes argument order irrelevant; each unit subtracts the
            // larger units already taken. Example: 90,061,000 ms gives 1 day, 1 hour, 1 minute, 1
            // second, text "1天1小时1分1秒".
            long diff = Math.abs(d2.getTime() - d1.getTime());
            day = diff / (1000 * 60 * 60 * 24);
            hour = (diff / (1000 * 60 * 60) - day * 24);
            minute = (diff / (1000 * 60) - day * 24 * 60 - hour * 60);
            second = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60);

        } catch (ParseException e) {
            throw e;  // 格式解析错误
        } catch (Exception e) {
            // Any failure other than ParseException is only logged; all parts stay 0 and the
            // result is "0秒".
            Log.e(TAG, "when timesBetween parse" + fromDate + " " + toDate, e);
        }
        // Zero parts are dropped, so exactly two days reads "2天", and an all-zero difference falls
        // through to "0秒".
        String resultStr = "";
        if (day != 0) {
            resultStr = day + "天";
        }
        if (hour != 0) {
            resultStr += hour + "小时";
        }
        if (minute != 0) {
            resultStr += minute + "分";
        }
        if (second != 0) {
            resultStr += second + "秒";
        }
        if (TextUtils.isEmpty(resultStr)) {
            return "0秒";
        } else {
            return resultStr;
        }
    }

    /**
     * 给予两个 Date 格式的时间，返回其相差日期数目
     *
     * @param earlyDate
     * @param lateDate
     * @return -1 为出错！
     * @throws ParseException
     */
    public static int daysBetween(Date earlyDate, Date lateDate) throws ParseException {
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyyMMdd");
        try {
            // Formatting to yyyyMMdd and parsing back drops the time of day, so two moments on the
            // same calendar day give 0.
            earlyDate = myFormatter.parse(myFormatter.format(earlyDate));
            lateDate = myFormatter.parse(myFormatter.format(lateDate));
        } catch (ParseException e) {
            throw e;
        } catch (Exception e) {
            Log.e(TAG, "when daysBetween parse" + earlyDate + " " + lateDate, e);
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(earlyDate);
        long time1 = cal.getTimeInMillis();
        cal.setTime(lateDate);
        long time2 = cal.getTimeInMillis();
        // The absolute difference is rounded to whole days (a daylight saving change moves it by an
        // hour), so argument order does not matter.
        long between_days = Math.round(Math.abs(time2 - time1) / (1000 * 3600 * 24.0));
        // -1 is returned only when the day count does not fit in an int.
        int result = -1;
        try {
            result = Integer.parseInt(String.valueOf(between_days));
        } catch (Exception e) {
            Log.e(TAG, "when daysBetween parse long type" + between_days, e);
        }
        return result;
    }


    /**
     * 给予两个 yyyyMMdd 格式的时间，返回其相差日期数目
     */
    public static int daysBetween(String early, String late) throws ParseException {
        // Unlike the Date overload, the strings are parsed directly; ParseException from either
        // one propagates, and the same rounding and absolute value apply, so argument order does
        // not matter.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(sdf.parse(early));
        long time1 = cal.getTimeInMillis();
        cal.setTime(sdf.parse(late));
        long time2 = cal.getTimeInMillis();
        long between_days = Math.round(Math.abs(time2 - time1) / (1000 * 3600 * 24.0));
        int result = -1;
        try {
            result = Integer.parseInt(String.valueOf(between_days));
        } catch (Exception e) {
            Log.e(TAG, "when daysBetween parse long type" + between_days, e);
        }
        return result;
    }


    /**
     * 获取day天数之前的时间
     *
     * @param date 基准时间
     * @param day  天数之间
     * @return 距离基准时间指定之前之前的时间
     */
    public static Date getDateBefore(Date date, int day) {
        Calendar now = Calendar.getInstance();
        now.setTime(date);
        // Setting DATE out of range lets the lenient Calendar roll into earlier months or years,
        // and the time of day is kept. Example: day 3 of a month that follows a 28-day month,
        // minus 5, lands on day 26 of that earlier month.
        now.set(Calendar.DATE, now.get(Calendar.DATE) - day);
        return now.getTime();
    }

    /**
     * 获取day天数之后的时间
     *
     * @param date 基准时间
     * @param day  天数之间
     * @return 距离基准时间指定之前之后的时间
     */
    public static Date getDateAfter(Date date, int day) {
        Calendar now = Calendar.getInstance();
        now.setTime(date);
        // Same rollover rule going forward; a negative day moves the date backward.
        now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
        return now.getTime();
    }


    /**
     * 此起始设置时间是否包括当前时间的值
     *
     * @param startTime 起始时间
     * @param endTime   终止时间
     * @param nowTime   当前需要查找的时间
     * @return
     */
    public static boolean isInTime(String startTime, String endTime, String nowTime) {
        // Each argument must be non-empty and contain ':', otherwise IllegalArgumentException is
        // thrown before any parsing.
        if (TextUtils.isEmpty(startTime)
                || !startTime.contains(":")) {
            throw new IllegalArgumentException("Illegal Argument arg:" + startTime);
        }

        if (TextUtils.isEmpty(endTime)
                || !endTime.contains(":")) {
            throw new IllegalArgumentException("Illegal Argument arg:" + endTime);
        }

        if (TextUtils.isEmpty(nowTime)
                || !nowTime.contains(":")) {
            throw new IllegalArgumentException("Illegal Argument arg:" + nowTime);
        }

        // Parsing "HH:mm" puts all three values on the same base day, so only the clock times are
        // compared.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date now = null, beginTime = null, end = null;
        try {
            now = sdf.parse(nowTime);
            beginTime = sdf.parse(startTime);
            end = sdf.parse(endTime);
            if(startTime.equals("00:00")) {
                startTime = "24:00";
            }
            if(endTime.equals("00:00")) {
                endTime = "24:00";
            }
        } catch (ParseException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Illegal Argument arg:" + startTime + endTime);
        }

        // The range includes its start and excludes its end. When end is earlier than start the
        // range wraps past midnight: with start 22:00, end 06:00 and now 23:30, now is not in
        // [06:00, 22:00), so the result is true.
        if (end.getTime() < beginTime.getTime()) {  // 时间段跨越午夜
            return !(now.getTime() >= end.getTime() && now.getTime() < beginTime.getTime());
        } else {
            // Equal start and end make this false for every time.
            return !(now.getTime() < beginTime.getTime() || now.getTime() >= end.getTime());
        }
    }


    /**
     * 根据所传的两个时间字符串进行比较，若date1比date2在时间上晚，则返回1
     * <p>
     * 时间样式使用  yyyy-MM-dd HH:mm
     * </p>
     *
     * @param date1
     * @param date2
     * @return
     */
    public static int compareDate(String date1, String date2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date d1 = df.parse(date1);
            Date d2 = df.parse(date2);
            // Returns 1, -1 or 0; a string that does not parse is logged and also yields 0, so a
            // failure is indistinguishable from equal times.
            if (d1.getTime() > d2.getTime()) {
                return 1;
            } else if (d1.getTime() < d2.getTime()) {
                return -1;
            } else { //时刻相同 返回0
                return 0;
            }
        } catch (Exception e) {
            Log.i(TAG, "病人出生日期不合法", e);
        }
        return 0;
    }

    /**
     * 输出long型时间差的时间表示
     *
     * @param diff
     * @return
     */
    public static String formatDuring(long diff) {
        // Each unit is the remainder left after the larger unit; a negative diff gives negative
        // parts because Java's % keeps the dividend's sign. Example: 90,061,000 gives "1 days 1
        // hours 1 minutes 1 seconds".
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (diff % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (diff % (1000 * 60)) / 1000;

        return days + " days " + hours + " hours " + minutes + " minutes " + seconds + " seconds ";
    }


    /**
     * 输出两个时间的时间表示
     *
     * @param date1
     * @param date2
     * @return
     */
    public static String formatDuring(Date date1, Date date2) {
        // Computes date2 minus date1, so an earlier date2 gives negative values.
        return (DateUtils.formatDuring(date2.getTime() - date1.getTime()));
    }

}
