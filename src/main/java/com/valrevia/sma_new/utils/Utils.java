/*
 * Holds stateless helpers: metric and imperial conversions, distance and calorie estimates from
 * steps, and text for pace, speed and durations. It also works out day, week and month offsets of
 * a yyyy-MM-dd date from today, compares dotted versions, looks up contacts and increments a MAC
 * address. Pace and speed both take the time needed for one unit of distance. The date offsets
 * parse through FormatHelper in the default time zone and compare with the current clock.
 */
package com.valrevia.sma_new.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 单位换算、运动估算、日期偏移等工具方法
 */
public class Utils {
    /** 步长 = 身高 * 0.415 */
    private static final float STRIDE_RATE = 0.415f;
    /**
     * One mile is exactly 1.609344 km, and one kilogram is about 2.2046 pounds.
     */
    private static final float KM_PER_MILE = 1.609344f;
    private static final float LB_PER_KG = 2.2046226f;

    // #####################单位换算

    public static float km2mile(float km) {
        return km / KM_PER_MILE;
    }

    public static float mile2km(int mile) {
        return mile * KM_PER_MILE;
    }

    public static int kg2lb(float kg) {
        // The result is rounded to whole pounds: 70 kg gives 154.32, so 154.
        return Math.round(kg * LB_PER_KG);
    }

    public static float lb2kg(int lb) {
        return lb / LB_PER_KG;
    }

    /**
     * 英尺英寸转厘米, 1ft = 12in, 1in = 2.54cm
     */
    public static float ftin2cm(int ft, int in) {
        // For example, 5 ft 10 in is 70 in, which is 177.8 cm.
        return (ft * 12 + in) * 2.54f;
    }

    public static int meter2Ft(int meter) {
        // Rounded to whole feet: 100 m gives 328.
        return Math.round(meter * 3.28084f);
    }

    /**
     * 米/秒 转 千米/小时
     */
    public static double getKmhByMs(float ms) {
        return ms * 3.6;
    }

    public static double log(double value, int base) {
        // Changes the base through natural logs, so log(8, 2) gives 3.
        return Math.log(value) / Math.log(base);
    }

    // #####################运动估算

    /**
     * @param height - 身高(cm)
     * @param step   - 步数
     * @return 距离(km)
     */
    public static float getDistance(float height, int step) {
        return getDistance2(height, step) / 1000;
    }

    /**
     * @param height - 身高(cm)
     * @param step   - 步数
     * @return 距离(m)
     */
    public static float getDistance2(float height, int step) {
        // The stride is height × 0.415 in cm, and dividing by 100 gives metres. At 170 cm a step
        // is 70.55 cm, so 1000 steps give 705.5 m.
        return height * STRIDE_RATE * step / 100;
    }

    /**
     * 卡路里估算: 每步每公斤约0.0005千卡(男性0.00055)
     *
     * @param weight - 体重(kg)
     * @param step   - 步数
     * @param gender - 0 女, 1 男
     */
    public static int getKCal(float weight, int step, int gender) {
        // The cast drops any fraction. A 60 kg woman taking 10000 steps gives about 300 kcal.
        return (int) (weight * step * (gender == 1 ? 0.00055f : 0.0005f));
    }

    /**
     * 配速: 一个单位距离(公里或英里)所用的时间, 如 5'30"; 60000秒及以上显示 >999'59"
     */
    public static String getPace(Context context, long millis) {
        // Fractions of a second are dropped and seconds are not padded. 330500 ms gives 330 s,
        // shown as 5'30", and 305 s is shown as 5'5".
        long seconds = millis / 1000;
        // 60000 s is 1000 minutes, which no longer fits three minute digits, so the cap text is
        // shown.
        if (seconds >= 60000) {
            return ">" + String.format(Locale.ENGLISH, "%d'%d\"", 999, 59);
        }
        return String.format(Locale.ENGLISH, "%d'%d\"", seconds / 60, seconds % 60);
    }

    /**
     * 速度: 一个单位距离(公里或英里)所用的时间换成每小时的单位数, 保留两位小数
     */
    public static String getSpeed(Context context, long millis, int unit) {
        // A time of zero would divide by zero and a negative time would give a negative speed, so
        // "0" is returned for both.
        if (millis <= 0) return "0";
        // One unit of distance per millis gives 3600000 / millis units per hour, cut down rather
        // than rounded. 330000 ms gives 10.909…, shown as "10.90".
        return FormatHelper.formatDecimal(3600000d / millis, 2, RoundingMode.DOWN);
    }

    /**
     * 毫秒转 HH:mm:ss
     */
    public static String getHHMMSSByMillions(long millis) {
        long seconds = millis / 1000;
        // Hours do not wrap at 24: 90061000 ms is 90061 s, shown as "25:01:01".
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * @param dateTime - (yyyy-MM-dd HH:mm:ss)
     * @return HH:mm
     */
    public static String getTimeByDateTime(String dateTime) {
        // The slice relies on the fixed layout; a string shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        return dateTime.substring(11, 16);
    }

    /**
     * @param dateTime - (yyyy-MM-dd HH:mm:ss)
     * @return HH:mm:ss
     */
    public static String getTimeByDateTimeSeconds(String dateTime) {
        return dateTime.substring(11, 19);
    }

    // #####################日期偏移, 过去的日期为负数

    private static Calendar startOfDay(Date date) {
        // Clearing the time fields makes any two moments of the same day compare as equal.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static int daysBetween(Calendar from, Calendar to) {
        // The result is rounded rather than truncated, so a day that lasts 23 or 25 hours across a
        // daylight-saving change still counts as one.
        return (int) Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / 86400000d);
    }

    /**
     * @param date - (yyyy-MM-dd)
     * @return date与今天相差的天数
     */
    public static int getDayOffset(String date) {
        // Future dates give positive values and past dates negative ones, so yesterday is -1.
        return daysBetween(startOfDay(new Date()), startOfDay(FormatHelper.parseDate(date, "yyyy-MM-dd")));
    }

    /**
     * @param date - (yyyy-MM-dd)
     * @return date所在周与本周相差的周数(每周从星期日开始)
     */
    public static int getWeekOffset(String date) {
        Calendar now = startOfDay(new Date());
        // Moves back to the Sunday that starts the week. SUNDAY is 1, so a Wednesday (4) moves
        // back 3 days.
        now.add(Calendar.DATE, Calendar.SUNDAY - now.get(Calendar.DAY_OF_WEEK));
        Calendar then = startOfDay(FormatHelper.parseDate(date, "yyyy-MM-dd"));
        then.add(Calendar.DATE, Calendar.SUNDAY - then.get(Calendar.DAY_OF_WEEK));
        // Both sides are now Sundays, so the rounded day count is an exact multiple of 7.
        return daysBetween(now, then) / 7;
    }

    /**
     * @param date - (yyyy-MM-dd)
     * @return date所在月与本月相差的月数
     */
    public static int getMonthOffset(String date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(FormatHelper.parseDate(date, "yyyy-MM-dd"));
        // Only calendar months count, and days are ignored. December (month 11) to January (month
        // 0) of the next year gives 12 + 0 - 11 = 1.
        return (then.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12
                + then.get(Calendar.MONTH) - now.get(Calendar.MONTH);
    }

    // #####################系统

    public static String getVersionName(Context context) {
        return AppInfoUtils.getAppVersionName(context);
    }

    /**
     * Compares dotted versions part by part, numeric parts by value, so "1.10" is above "1.9". A
     * missing part counts as 0, and other parts compare as text.
     */
    public static int compareVersion(String a, String b) {
        // split takes a regular expression, so the dot must be escaped.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].trim() : "0";
            String q = i < y.length ? y[i].trim() : "0";
            // Parts of 1 to 18 digits fit in a long and compare by value, so in "1.10" against
            // "1.9", 10 beats 9. Any other pair compares as text, and "1" equals "1.0" because the
            // missing part counts as "0".
            int c = p.matches("\\d{1,18}") && q.matches("\\d{1,18}")
                    ? Long.compare(Long.parseLong(p), Long.parseLong(q)) : p.compareTo(q);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isZh(Context context) {
        // Uses the locale of the resources' configuration rather than the JVM default. Every
        // Chinese variant reports the language "zh".
        return context.getResources().getConfiguration().locale.getLanguage().startsWith("zh");
    }

    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 通讯录中号码对应的联系人名字, 没有时返回null
     */
    public static String getNameByNumber(Context context, String number) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        // Only the display name column is requested, so column 0 holds it, and only the first
        // match is read.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor == null) return null;
        String name = null;
        if (cursor.moveToFirst()) {
            name = cursor.getString(0);
        }
        cursor.close();
        return name;
    }

    /**
     * MAC地址加1(OTA模式下设备的地址), 如 AA:BB:CC:DD:EE:FF -> AA:BB:CC:DD:EF:00
     */
    public static String addressPlus1(String address) {
        // The 12 hex digits are parsed as one 48-bit number, so the +1 carries across bytes: EE:FF
        // becomes EF:00.
        long value = Long.parseLong(address.replace(":", ""), 16) + 1;
        // The mask keeps 48 bits and %012X pads to 12 upper-case digits, so FF:FF:FF:FF:FF:FF
        // wraps to 00:00:00:00:00:00.
        String hex = String.format(Locale.ENGLISH, "%012X", value & 0xFFFFFFFFFFFFL);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) sb.append(':');
            // Appends characters i and i+1 as one byte of the address.
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }

    /**
     * 把数据库复制到外部存储根目录, 用于调试
     */
    public static void copyDatabase2SD(Context context, String dbName, String fileName) {
        try {
            // Copies in 8 KB chunks. An IOException is only printed, and copying stops at that
            // point.
            InputStream is = new FileInputStream(context.getDatabasePath(dbName));
            OutputStream os = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), fileName));
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            os.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
