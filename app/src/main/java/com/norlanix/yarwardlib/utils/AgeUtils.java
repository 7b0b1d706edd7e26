/*
 * Computes a person's age from a birth Date by comparing the calendar fields of the current moment
 * with those of the birthday, in the default time zone. getAge gives whole years only. getAge_ICU
 * and getAge_Baby build text such as "1岁6天", adding months below three years and days when less
 * than one month remains. getAge_ICU counts days across a month boundary with
 * DateUtils.daysBetween, while getAge_Baby borrows the length of the previous month instead. Each
 * method returns an empty string for a null birthday and throws IllegalArgumentException when the
 * birthday lies after now.
 */
package com.norlanix.yarwardlib.utils;

import android.util.Log;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 *  根据出生日期计算年龄的工具类
 **/

public class AgeUtils {

    /**
     * Tag for the error logs written when DateUtils.daysBetween fails inside getAge_ICU.
     */
    private static final String TAG = "DateUtils";


    /**
     * 根据所输入的出生日期，计算年龄(没有计算到日)
     * <p>
     *     当前日期在出生日期之后才准确，否则抛异常
     * </p>
     * @param birthDay 出生日期
     * @return 计算后的年龄
     * @throws IllegalArgumentException
     */
    public static String getAge(Date birthDay) throws IllegalArgumentException {
        if (birthDay == null) {
            return "";
        }

        Calendar cal = Calendar.getInstance();

        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        // The same Calendar is reused for the birthday, so the current fields must be read before
        // this call.
        cal.setTime(birthDay);

        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        // Counts calendar years first, then takes one off if this year's birthday is still ahead:
        // a later birth month, or the same month with a later day. Example: birth month 6 day 15,
        // now month 6 day 14, 24 years apart: 24 - 1 = 23.
        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        // The age comes back as text, so callers get "" for null and a number string otherwise.
        return age + "";
    }

    /**
     * 根据输入的生日计算年龄
     * <p>
     *     不足3岁时附带月数，不足1个月时附带天数
     * </p>
     * @param birthDay
     * @return
     * @throws IllegalArgumentException
     */
    public static String getAge_ICU(Date birthDay) throws IllegalArgumentException {
        if (birthDay == null) {
            return "";
        }

        Calendar cal = Calendar.getInstance();

        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is after Now.Make sure the System Time is set correctly and the birthday is right.");
        }

        int yearNow = cal.get(Calendar.YEAR);  //当前的年
        int monthNow = cal.get(Calendar.MONTH) + 1; //　当前的月
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); //　当前的日

        cal.setTime(birthDay);

        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        // Every branch ends with months carried into age so they stay within 0..11, and days are
        // counted inclusively, so a birth on today's date gives months 0 and days 1, text "1天".
        int age = 0;
        int months = 0;
        int days = 0;

        /**
         * 差在同一年的情况
         */
        if (yearNow - yearBirth == 0) {
            // Same year: start from the whole months strictly between the two months, and add one
            // back once the day of month is reached. Example: birth month 1 day 20, now month 2
            // day 10: months = 2 - 1 - 1 = 0.
            months = monthNow - monthBirth - 1;  //月－1
            if (dayOfMonthNow >= dayOfMonthBirth) {  //天 ＋１ -1抵消
                months++;
                days = dayOfMonthNow - dayOfMonthBirth + 1;
            } else {
                // 取出生日期下个月的1号，计算与出生日期相隔的天数
                cal.setTime(birthDay);
                // Moving to day 1 before adding a month keeps the result on the first of the
                // following month even when the birth day is 29 to 31.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.add(Calendar.MONTH, 1);
                Date tmpdate = new Date(cal.getTimeInMillis());
                try {
                    // Days from the birthday to the first of the next month, plus the days passed
                    // in this month. Example continued: daysBetween from the first of month 2 back
                    // to day 20 of month 1 is 12, so days = 10 + 12 = 22.
                    days = dayOfMonthNow + DateUtils.daysBetween(tmpdate, birthDay);
                } catch (ParseException e) {
                    // If daysBetween throws, days stays 0 and both dates are logged, so no day
                    // part is added to the text.
                    e.printStackTrace();
                    Log.e(TAG, "计算年龄，相隔天数时，tmpdate" + DateUtils.dateToStr(tmpdate, DateUtils.DATE_FORMAT_DEFAUTL) + "  birthday:" + DateUtils.dateToStr(birthDay, DateUtils.DATE_FORMAT_DEFAUTL), e);
                }
            }

        } else if (yearNow - yearBirth == 1) {  //情况：年差1岁
            age = 0;

            // Counts the months left in the birth year plus the months already passed this year,
            // which is one less than the calendar difference; the day check below adds that one
            // back.
            months = monthNow - 1 + (12 - monthBirth);
            if (months >= 12) {
                months = months - 12;
                age++;
            }
            if (dayOfMonthNow >= dayOfMonthBirth) {  //天 ＋１ 去月 -1抵消
                months++;
                days = dayOfMonthNow - dayOfMonthBirth + 1;

            } else {
                // 取出生日期下个月的1号，计算与出生日期相隔的天数
                cal.setTime(birthDay);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.add(Calendar.MONTH, 1);
                Date tmpdate = new Date(cal.getTimeInMillis());
                try {
                    days = DateUtils.daysBetween(tmpdate, birthDay) + dayOfMonthNow;
                } catch (ParseException e) {
                    e.printStackTrace();
                    Log.e(TAG, "计算年龄，相隔天数时，tmpdate" + DateUtils.dateToStr(tmpdate, DateUtils.DATE_FORMAT_DEFAUTL) + "  birthday:" + DateUtils.dateToStr(birthDay, DateUtils.DATE_FORMAT_DEFAUTL), e);
                }
            }
            // A second carry is needed because the increment above can lift months from 11 to 12.
            // Example: birth month 5 day 10, now month 5 day 15 one year later: months 11, then 12
            // with days 6, so age becomes 1 and months 0, text "1岁6天".
            if (months >= 12) {
                months = months - 12;
                age++;
            }
        } else {  //差距大于一年
            // Starts one year short, because the month count below covers the rest of the birth
            // year and the carries add that year back. Example: birth month 5 day 10, now month 8
            // day 15 three years later: age 2, months 14 becomes 2 with age 3, then months 3 and
            // days 6.
            age = yearNow - yearBirth - 1;

            months = monthNow - 1 + (12 - monthBirth);
            if (months >= 12) {
                months = months - 12;
                age++;
            }
            if (dayOfMonthNow >= dayOfMonthBirth) {
                months++;
                days = dayOfMonthNow - dayOfMonthBirth + 1;
            } else {
                cal.setTime(birthDay);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.add(Calendar.MONTH, 1);
                Date tmpdate = new Date(cal.getTimeInMillis());
                try {
                    days = DateUtils.daysBetween(tmpdate, birthDay) + dayOfMonthNow;
                } catch (ParseException e) {
                    e.printStackTrace();
                    Log.e(TAG, "计算年龄，相隔天数时，tmpdate" + DateUtils.dateToStr(tmpdate, DateUtils.DATE_FORMAT_DEFAUTL) + "  birthday:" + DateUtils.dateToStr(birthDay, DateUtils.DATE_FORMAT_DEFAUTL), e);
                }

            }
            if (months >= 12) {
                months = months - 12;
                age++;
            }
        }
        // Age 0 is left out, months and days only appear below three years, and days only when
        // months is below 1; the three-year example above therefore yields just "3岁".
        String strage = "";
        if (age != 0) {
            strage += age + "岁";
        }

        if (age < 3) {
            if (months != 0) {
                strage += months + "月";
            }

            if (months < 1) {
                if (days != 0) {
                    strage += days + "天";
                }
            }
        }
        return strage;
    }

    /**
     * 针对婴幼儿年龄的计算
     * <p>
     *     不足3岁时附带月数，不足1个月时附带天数
     * </p>
     * @param birthDay
     * @return
     * @throws IllegalArgumentException
     */
    public static String getAge_Baby(Date birthDay) throws IllegalArgumentException {
        if (birthDay == null) {
            return "";
        }

        Calendar cal = Calendar.getInstance();

        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is after Now.Make sure the System Time is set correctly and the birthday is right.");
        }

        int yearNow = cal.get(Calendar.YEAR);  //当前的年
        int monthNow = cal.get(Calendar.MONTH) + 1; //　当前的月
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); //　当前的日

        cal.setTime(birthDay);

        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        /**
         * 计算年龄
         */
        int age = 0;
        int month = 0;
        int day = 0;
        // Plain field differences; the day counts inclusively, hence the +1. Example: birth month
        // 11 day 20, now month 2 day 10 of the next year: month -9, day -9, age 1.
        month = monthNow - monthBirth;
        day = dayOfMonthNow - dayOfMonthBirth + 1;
        age = yearNow - yearBirth;

        // A month is borrowed when the day count is not positive. The length added is that of the
        // month before the current one, not of the birth month.
        if (day <= 0) {//当前日期的天 < 出生日期的天
            month--;

            //获取上个月的天数 添加到day
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -1);
            int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // In the example the previous month is month 1 with 31 days, so day becomes 22 and
            // month -10.
            day += maxDay;
        }

        // A negative month borrows a year: the example's -10 becomes 2 with age 0, giving "2月".
        // Birth month 2 day 20 and now month 2 day 10 a year later borrows a month to -1, which
        // becomes 11 with age 0.
        if (month < 0) {
            month += 12;
            month %= 12;
            age--;
        }

        // Same text rules as getAge_ICU: no age part for 0, months and days only below three
        // years, days only when month is below 1.
        String strage = "";
        if (age != 0) {
            strage += age + "岁";
        }

        if (age < 3) {
            if (month != 0) {
                strage += month + "月";
            }

            if (month < 1) {
                if (day != 0) {
                    strage += day + "天";
                }
            }
        }
        return strage;
    }


}
