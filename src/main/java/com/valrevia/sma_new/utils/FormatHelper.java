/*
 * Formats and parses dates with SimpleDateFormat in the English locale. It also turns numbers into
 * decimal strings at a fixed scale or into zero-padded integers. Each call builds its own
 * formatter, so no formatter instance is shared between threads. Shifting a date held as text goes
 * through parseDate, a Calendar add and formatCalendar.
 */
package com.valrevia.sma_new.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期、数字格式化
 */
public class FormatHelper {

    /**
     * 按pattern格式化日历的时间(使用日历自身的时区)
     */
    public static String formatCalendar(Calendar calendar, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        // Without this the formatter would use the default time zone, and a calendar set to
        // another zone would print a different hour.
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    public static String formatDate(Date date, String pattern) {
        // Uses the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    public static String formatDate(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    public static String formatDate(long millis, String pattern, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(timeZone);
        return format.format(new Date(millis));
    }

    /**
     * @param date   - (yyyy-MM-dd)
     * @param day    - days apart from date
     * @param pattern - 输出格式
     */
    public static String formatDate(String date, int day, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // parseDate returns null for text that is not yyyy-MM-dd, and setTime(null) then throws
        // NullPointerException.
        calendar.setTime(parseDate(date, "yyyy-MM-dd"));
        // Adding to DAY_OF_YEAR carries into the month and the year, so the shift crosses month
        // and year ends correctly.
        calendar.add(Calendar.DAY_OF_YEAR, day);
        return formatCalendar(calendar, pattern);
    }

    /**
     * 保留scale位小数,四舍五入
     */
    public static String formatDecimal(double value, int scale) {
        return formatDecimal(value, scale, RoundingMode.HALF_UP);
    }

    public static String formatDecimal(double value, int scale, RoundingMode mode) {
        // Double.toString gives the shortest decimal form, so 2.675 rounds HALF_UP to "2.68" at
        // scale 2, not to the binary value's 2.67. toPlainString never uses exponent notation.
        return new BigDecimal(Double.toString(value)).setScale(scale, mode).toPlainString();
    }

    // float走自己的十进制表示, 否则1.3f会按1.2999999523截成1.29
    public static String formatDecimal(float value, int scale) {
        return formatDecimal(value, scale, RoundingMode.HALF_UP);
    }

    public static String formatDecimal(float value, int scale, RoundingMode mode) {
        return new BigDecimal(Float.toString(value)).setScale(scale, mode).toPlainString();
    }

    /**
     * 整数补零到width位, 如 formatInteger(7, 2) = "07"
     */
    public static String formatInteger(int value, int width) {
        // width is spliced into the pattern, so a width of 3 builds "%03d". A wider value prints
        // in full, and a negative value keeps its sign inside the width: -5 at width 3 gives
        // "-05".
        return String.format(Locale.ENGLISH, "%0" + width + "d", value);
    }

    public static Date parseDate(String date, String pattern) {
        return parseDate(date, pattern, TimeZone.getDefault());
    }

    /**
     * 解析失败返回null
     */
    public static Date parseDate(String date, String pattern, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(timeZone);
        try {
            return format.parse(date);
        } catch (ParseException e) {
            // The stack trace is printed and null is returned, so callers must handle null.
            e.printStackTrace();
            return null;
        }
    }
}
