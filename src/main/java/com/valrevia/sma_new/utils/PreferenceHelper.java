/*
 * Keeps settings in one private SharedPreferences file. put and get choose the typed accessor from
 * the runtime type of the value, or of the default value. Whole objects are stored as Gson JSON
 * under their class name, and days that have data are flagged under keys with a date prefix. Every
 * write uses apply(), so the in-memory values change at once and the disk write is queued.
 */
package com.valrevia.sma_new.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences的存取: 基本类型按值的类型存取, 对象以JSON存在类名下, 有数据的日期单独记录
 */
public class PreferenceHelper {
    private static final String NAME = "sma_preferences";
    private static final String DATE_PREFIX = "date_with_data_";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 按value的类型存储(boolean, String, int, long, float)
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as a Double or a String, is stored as its toString text. A null
            // value stores null, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * 按默认值的类型读取, 没有存过时返回默认值
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        // The type of the default value must match how the key was stored. Reading a key stored as
        // a String with an Integer default throws ClassCastException.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else {
            return sp.getString(key, (String) defaultValue);
        }
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static void clear(Context context) {
        sp(context).edit().clear().apply();
    }

    /**
     * 以JSON保存对象, 每个类一份
     */
    public static void putEntity(Context context, Object entity) {
        // The key is the fully qualified class name of the object. A later putEntity of the same
        // class replaces the earlier one, and an instance of a subclass is stored under the
        // subclass name.
        sp(context).edit().putString(entity.getClass().getName(), new Gson().toJson(entity)).apply();
    }

    /**
     * 读取putEntity保存的对象, 没有时返回一个新对象(默认值): callers read it unchecked (DataManager treats id 0 as
     * not logged in, the settings screens start from zero values)
     */
    public static <T> T getEntity(Context context, Class<T> cls) {
        // When nothing is stored, "{}" makes Gson build an instance whose fields keep their
        // defaults, or the values a no-argument constructor sets.
        return new Gson().fromJson(sp(context).getString(cls.getName(), "{}"), cls);
    }

    /**
     * 记录这一天有数据; 传入的日期可以带时间, 只取前面的 yyyy-MM-dd
     */
    public static void putDate(Context context, String date) {
        // date must have at least 10 characters. A string in "yyyy-MM-dd HH:mm:ss" form is cut to
        // its yyyy-MM-dd part, which is the same key that getDate builds.
        sp(context).edit().putBoolean(DATE_PREFIX + date.substring(0, 10), true).apply();
    }

    /**
     * @param date - (yyyy-MM-dd)
     * @return 这一天是否有数据
     */
    public static boolean getDate(Context context, String date) {
        // The date is used exactly as given, so a full date-time string matches no flag and gives
        // false.
        return sp(context).getBoolean(DATE_PREFIX + date, false);
    }
}
