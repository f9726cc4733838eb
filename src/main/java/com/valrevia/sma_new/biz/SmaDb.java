/*
 * Keeps a phone-side SQLite store of wearable readings: steps and exercise markers, heart rate,
 * sleep, blood pressure, cycling, alarms, GPS tracker points and exercises. It also turns those
 * rows into the day, week and month figures the screens show. Every method goes through one
 * database handle. The handle is opened on first use and reopened whenever it is null or closed,
 * so callers never open it themselves. Sync runs in three stages: uploadData2AC gathers rows whose
 * synced flag is 0, set2Synced flips the uploaded rows to 1, and downloadDataFrom stores server
 * rows already marked 1. Most device inserts also record the row's day through
 * PreferenceHelper.putDate and tag the row with the current user's id.
 */
package com.valrevia.sma_new.biz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bestmafen.easeblelib.util.L;
import com.bestmafen.smablelib.entity.SmaAlarm;
import com.bestmafen.smablelib.entity.SmaBloodPressure;
import com.bestmafen.smablelib.entity.SmaCycling;
import com.bestmafen.smablelib.entity.SmaExercise;
import com.bestmafen.smablelib.entity.SmaHeartRate;
import com.bestmafen.smablelib.entity.SmaHeartRateSettings;
import com.bestmafen.smablelib.entity.SmaSedentarinessSettings;
import com.bestmafen.smablelib.entity.SmaSleep;
import com.bestmafen.smablelib.entity.SmaSport;
import com.bestmafen.smablelib.entity.SmaTracker;
import com.bestmafen.smablelib.util.SmaBleUtils;
import com.blankj.utilcode.util.LogUtils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.bean.AlarmData;
import com.valrevia.sma_new.bean.BloodPressureData;
import com.valrevia.sma_new.bean.CyclingData;
import com.valrevia.sma_new.bean.ExerciseData;
import com.valrevia.sma_new.bean.HeartRateData;
import com.valrevia.sma_new.bean.HeartRateSet;
import com.valrevia.sma_new.bean.SedentarySet;
import com.valrevia.sma_new.bean.ServerData;
import com.valrevia.sma_new.bean.SleepData;
import com.valrevia.sma_new.bean.SportData;
import com.valrevia.sma_new.bean.TrackerData;
import com.valrevia.sma_new.entity.BloodPressure;
import com.valrevia.sma_new.entity.CommonExercise;
import com.valrevia.sma_new.entity.ExerciseRecord;
import com.valrevia.sma_new.entity.HeartRate;
import com.valrevia.sma_new.entity.Sleep;
import com.valrevia.sma_new.entity.Sport;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.interfaces.DownloadCallBack;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.MyCb;
import com.valrevia.sma_new.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One instance owns one SmaDbHelper and a single cached SQLiteDatabase. No method here
 * synchronizes on it, so all the methods share that handle's state.
 */
public class SmaDb {
	private Context mContext;
	/**
	 * Creates and opens the database file. Every method asks it for a fresh handle when the cached
	 * one is unusable.
	 */
	private SmaDbHelper mDbHelper;
	/**
	 * Null until the first query, and null again after closeDB. A null or closed value makes the
	 * next method reopen it through mDbHelper.
	 */
	private SQLiteDatabase db;

	/**
	 * Only builds the helper; the database itself is not opened until the first method needs it.
	 */
	public SmaDb(Context context) {
		this.mContext = context;
		this.mDbHelper = new SmaDbHelper(mContext);
	}

	/**
	 * Clearing the reference after close lets the lazy-open check in every other method bring up a
	 * new handle, so calling methods after closeDB is allowed.
	 */
	public void closeDB() {
		L.d("close DB");
		if (this.db != null && this.db.isOpen()) {
			this.db.close();
			this.db = null;
			L.d("close DB is true");
		}
	}

	// #####################运动数据

	// 插入运动数据
	public void insertSport(List<SmaSport> data) {
		// Every method begins with this lazy-open step. A readable handle from SQLiteOpenHelper is
		// normally writable too, and the inserts below rely on that.
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}
		// 运动模式的时间加1毫秒
		for (SmaSport i : data) {
			// Rows with mode 32 or more get their timestamp pushed 1 ms later. Every later lookup,
			// including the time match in set2Synced, sees the shifted value. The same 32 boundary
			// separates exercise rows from plain step rows in the week and month queries.
			if (i.mode > 31) {
				i.time += 1;
			}
			// Records the day part of the row's date string, its first ten characters
			// (yyyy-MM-dd), so the rest of the app knows this day has data. A date shorter than
			// ten characters would throw here.
			PreferenceHelper.putDate(mContext, i.date.substring(0, 10));
			ContentValues values = new ContentValues();
			values.put("date", i.date);
			values.put("time", i.time);
			values.put("mode", i.mode);
			values.put("step", i.step);
			values.put("calorie", i.calorie);
			values.put("distance", i.distance);
			// The owner id is read from preferences once per row and stored as text. A guest's
			// empty account is later rewritten by updateAccount.
			values.put("account", PreferenceHelper.getEntity(mContext, User.class).getId() + "");
			values.put("synced", i.synced);
			this.db.insert("Sport", null, values);
		}
	}

	/**
	 * 获取当天最后一条运动数据的步数
	 *
	 * @param date （yyyy-MM-dd）
	 * @return
	 */
	public int queryLastSport(String date) {
		// Returns the step count of the latest row on the given day that has a positive step
		// value, or 0 when there is none. Sorting by ascending time and taking the last row gives
		// the newest one.
		int step = 0;
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}
		// The date column holds full timestamps, so "like date%" matches every row whose text
		// begins with the day string.
		Cursor cursor = this.db.query("Sport", null, "date like ? and step > 0",
				new String[]{date + "%"}, null, null, "time asc");
		if (cursor.moveToLast()) {
			step = cursor.getInt(cursor.getColumnIndex("step"));
		}
		cursor.close();
		return step;
	}

	// #####################运动数据

	/**
	 * @param date - (yyyy-MM-dd)
	 * @param day  - days apart from date
	 * @return
	 */
	public List<SmaSport> querySportOnDay(String date, int day) {
		// Lists all Sport rows of one day, oldest first, including exercise-mode rows. A non-zero
		// day moves the date first, for example a date with day -1 reads the previous day. A day
		// of 0 skips parsing and uses the string as given.
		List<SmaSport> list = new ArrayList<SmaSport>();
		if (day != 0) {
			// 获取推移后的时间
			Date dDate = FormatHelper.parseDate(date, "yyyy-MM-dd");
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dDate);
			calendar.add(Calendar.DAY_OF_YEAR, day);
			date = FormatHelper.formatCalendar(calendar, "yyyy-MM-dd");
		}

		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}
		Cursor cursor = this.db.query("Sport", null, "date like ?",
				new String[]{date + "%"}, null, null, "time asc");
		while (cursor.moveToNext()) {
			SmaSport data = new SmaSport();
			data.id = cursor.getLong(cursor.getColumnIndex("_id"));
			data.date = cursor.getString(cursor.getColumnIndex("date"));
			data.time = cursor.getLong(cursor.getColumnIndex("time"));
			data.mode = cursor.getInt(cursor.getColumnIndex("mode"));
			data.step = cursor.getInt(cursor.getColumnIndex("step"));
			data.calorie = cursor.getDouble(cursor.getColumnIndex("calorie"));
			data.distance = cursor.getInt(cursor.getColumnIndex("distance"));
			data.account = cursor.getString(cursor.getColumnIndex("account"));
			data.synced = cursor.getInt(cursor.getColumnIndex("synced"));
			list.add(data);
		}
		cursor.close();
		return list;
	}

	/**
	 * 获取这周运动数据
	 *
	 * @param date - (yyyy-MM-dd)
	 * @param week - weeks apart from the current week
	 * @return
	 */
	public Sport querySportOnWeek(String date, int week) {
		// j counts days that have any step row. k counts only days whose active time rounds to at
		// least one minute, so idle days do not lower the minutes average.
		int j = 0;
		int k = 0;

		// 获取推移后的时间
		Date dDate = FormatHelper.parseDate(date, "yyyy-MM-dd",
				SmaBleUtils.getDefaultTimeZone());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dDate);
		calendar.add(Calendar.WEEK_OF_YEAR, week);

		// Sunday
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		// Moves back to the Sunday of that week, because Calendar.SUNDAY is 1. A Wednesday
		// (DAY_OF_WEEK 4) moves by 1 - 4 = -3 days.
		calendar.add(Calendar.DATE, Calendar.SUNDAY - day);
		Sport data = new Sport();
		long start = calendar.getTimeInMillis();
		String start_virtual = FormatHelper.formatCalendar(calendar, "M.d");
		data.year = calendar.get(Calendar.YEAR);
		calendar.add(Calendar.DATE, 6);// Saturday
		String end_virtual = FormatHelper.formatCalendar(calendar, "M.d");
		// One more day past Saturday gives the following Sunday. The query uses time < end, so the
		// range covers exactly seven days from Sunday.
		calendar.add(Calendar.DATE, 1);// end ....
		long end = calendar.getTimeInMillis();
		data.range = start_virtual + "~" + end_virtual;

		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}
		// mode < 32 leaves out the exercise-session rows that queryCommonExerciseOnDay reads.
		// Ascending time order is required by the per-day span tracking below.
		Cursor cursor = this.db.query("Sport", null, "time >= ? and time < ? and mode < ?",
				new String[]{String.valueOf(start), String.valueOf(end), "32"}, null, null, "time ASC");
		// 步数
		Map<String, Integer> map_date_step = new HashMap<String, Integer>();
		// 运动时间
		Map<String, Long> map_date_min = new HashMap<String, Long>();
		// 获取运动标志位，如果开始运动就为true
		boolean hasStartExecise = false;
		// 获取每日运动时间，暂时的做法只算纯的
		long time = 0;
		// 每日平均运动时间，以天为基准，总运动时间 / 天数
		int avg_minute = 0;
		// 日均步数，以有数据的天数为基准，需要计算出每天的平均步数
		int avg_step = 0;

		while (cursor.moveToNext()) {
			// 获取日期和步数，计算每天的平均步数
			String key_date = cursor.getString(cursor.getColumnIndex("date"));
			// The first 11 characters are the day part of the stored timestamp, used as a per-day
			// map key.
			key_date = key_date.substring(0, 11);
			int value_step = cursor.getInt(cursor.getColumnIndex("step"));
			// put overwrites, so each day keeps the step value of its latest row. The rows arrive
			// in ascending time.
			map_date_step.put(key_date, value_step);
			// 获取当前的模式和当前的时间，开始计算总运动时间
			int mode = cursor.getInt(cursor.getColumnIndex("mode"));
			long cur_time = cursor.getLong(cursor.getColumnIndex("time"));
			// The first row of a new day starts that day's total at 0 and drops any open span. A
			// span therefore never carries over midnight.
			if (map_date_min.get(key_date) == null) {
				map_date_min.put(key_date, 0l);
				time = 0;
				hasStartExecise = false;
			}

			// An open span adds the gap since the previous row, even when the current row closes
			// it. For example, mode 16 at t, mode 0 at t+5 min and any other mode at t+8 min add 5
			// + 3 = 8 minutes, and then the span ends.
			if (hasStartExecise) {
				// 当前模式既不是开始运动也不是正在运动时，本段运动结束
				if (mode != 16 && mode != 0) {
					hasStartExecise = false;
				}
				// 存储运动时长
				map_date_min.put(key_date, map_date_min.get(key_date) + (cur_time - time));
				// 需要把这个作为上一个时间进行保存
				time = cur_time;
			} else {
				if (mode == 16) {
					time = cur_time;
					hasStartExecise = true;
				}
			}
		}

		// 计算总的步数
		for (String key : map_date_step.keySet()) {
			// Adds up each day's final step value. A week with days at 4000 and 6000 steps gives
			// avgStep 5000, by integer division.
			avg_step += map_date_step.get(key);
			j++;
		}
		if (j != 0) {
			data.avgStep = avg_step / j;
		}

		// 计算总的运动时间
		for (String key : map_date_min.keySet()) {
			long value_min = map_date_min.get(key);
			// Milliseconds become whole minutes by truncation. A day with 59 seconds of activity
			// counts as 0 and is left out of k.
			value_min = value_min / 1000 / 60;
			if (value_min != 0) {
				// 计算非0的天数，然后求平均值
				avg_minute += value_min;
				k++;
			}
		}
		if (k != 0) {
			data.minutes = avg_minute / k;
		}
		cursor.close();
		return data;
	}

	/**
	 * 获取这个月运动数据
	 *
	 * @param date  - (yyyy-MM-dd)
	 * @param month - months apart from the current month
	 * @return
	 */
	public Sport querySportOnMonth(String date, int month) {
		// Works the same way as querySportOnWeek, but the range is a calendar month and range
		// holds the localized month name.
		int k = 0;
		int j = 0;
		// 获取语言数组
		String _months[] = mContext.getResources().getStringArray(R.array.months);
		// 获取推移后的时间
		Date dDate = FormatHelper.parseDate(date, "yyyy-MM-dd",
				SmaBleUtils.getDefaultTimeZone());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dDate);
		calendar.add(Calendar.MONTH, month);
		Sport data = new Sport();
		int cur_month = calendar.get(Calendar.MONTH);
		data.year = calendar.get(Calendar.YEAR);
		data.range = _months[cur_month];
		// Day 1 of the shifted month at the parsed time of day is the start. Adding one month
		// gives the exclusive end, so a February range stops at the start of March 1 whatever the
		// month length.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		long start = calendar.getTimeInMillis();
		calendar.add(Calendar.MONTH, 1);
		long end = calendar.getTimeInMillis();

		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}
		// Only step rows (mode < 32) inside the month are read. They are grouped by day exactly as
		// in the weekly method.
		Cursor cursor = this.db.query("Sport", null, "time >= ? and time < ? and mode < ?",
				new String[]{String.valueOf(start), String.valueOf(end), "32"}, null, null, "time ASC");
		// 步数
		Map<String, Integer> map_date_step = new HashMap<String, Integer>();
		// 运动时间
		Map<String, Long> map_date_min = new HashMap<String, Long>();
		// 获取运动标志位，如果开始运动就为true
		boolean hasStartExecise = false;
		// 获取每日运动时间，暂时的做法只算纯的
		long time = 0;
		// 每日平均运动时间，以天为基准，总运动时间 / 天数
		int avg_minute = 0;
		// 日均步数，以有数据的天数为基准，需要计算出每天的平均步数
		int avg_step = 0;

		while (cursor.moveToNext()) {
			// 获取日期和步数，计算每天的平均步数
			String key_date = cursor.getString(cursor.getColumnIndex("date"));
			key_date = key_date.substring(0, 11);
			int value_step = cursor.getInt(cursor.getColumnIndex("step"));
			map_date_step.put(key_date, value_step);
			// 获取当前的模式和当前的时间，开始计算总运动时间
			int mode = cursor.getInt(cursor.getColumnIndex("mode"));
			long cur_time = cursor.getLong(cursor.getColumnIndex("time"));
			if (map_date_min.get(key_date) == null) {
				map_date_min.put(key_date, 0l);
				time = 0;
				hasStartExecise = false;
			}

			if (hasStartExecise) {
				// 当前模式既不是开始运动也不是正在运动时，本段运动结束
				if (mode != 16 && mode != 0) {
					hasStartExecise = false;
				}
				// 存储运动时长
				map_date_min.put(key_date, map_date_min.get(key_date) + (cur_time - time));
				// 需要把这个作为上一个时间进行保存
				time = cur_time;
			} else {
				if (mode == 16) {
					time = cur_time;
					hasStartExecise = true;
				}
			}
		}

		// 计算总的步数
		for (String key : map_date_step.keySet()) {
			avg_step += map_date_step.get(key);
			j++;
		}
		if (j != 0) {
			data.avgStep = avg_step / j;
		}

		// 计算总的运动时间
		for (String key : map_date_min.keySet()) {
			long value_min = map_date_min.get(key);
			value_min = value_min / 1000 / 60;
			if (value_min != 0) {
				// 计算非0的天数，然后求平均值
				avg_minute += value_min;
				k++;
			}
		}
		if (k != 0) {
			data.minutes = avg_minute / k;
		}
		cursor.close();
		return data;
	}

	// #####################运动记录

	/**
	 * @param date
	 * @return
	 */
	public ArrayList<CommonExercise> queryCommonExerciseOnDay(String date) {
		// Builds one day's exercise list from three sources: paired markers in Sport, Cycling rows
		// and Exercise rows. Each entry gets heart-rate figures and a track flag. Duplicates that
		// share a start time are then dropped, and the earlier source wins.
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		ArrayList<CommonExercise> list = new ArrayList<CommonExercise>();
		CommonExercise data_exe = null;
		// Only exercise markers (mode 32 and up) are read, in time order. The start/end pairing
		// below depends on that order.
		Cursor cursor = this.db.query("Sport", null, "date like ? and mode >= ?",
				new String[]{date + "%", "32"}, null, null, "time ASC");
		while (cursor.moveToNext()) {
			long time = cursor.getLong(cursor.getColumnIndex("time"));
			int mode = cursor.getInt(cursor.getColumnIndex("mode"));
			// The low three bits of the mode choose the marker kind. A remainder of 0 opens a
			// session, 2 closes it, and 3 and 4 adjust the duration.
			int mode1 = mode % 8;
			int step = cursor.getInt(cursor.getColumnIndex("step"));
			double calorie = cursor.getDouble(cursor.getColumnIndex("calorie"));
			int distance = cursor.getInt(cursor.getColumnIndex("distance"));
			// Each opening marker replaces any session that was never closed. An unclosed session
			// is therefore lost rather than merged.
			if (mode1 == 0) {
				data_exe = new CommonExercise();
				// Specific opening modes map to fixed type codes, and any other opening mode gets
				// -6.
				if (mode == 32) {
					data_exe.type = -1;
				} else if (mode == 64) {
					data_exe.type = -3;
				} else if (mode == 72) {
					data_exe.type = -4;
				} else if (mode == 80) {
					data_exe.type = -5;
				} else if (mode == 112) {
					data_exe.type = 6;
				} else if (mode == 128) {
					data_exe.type = 3;
				} else if (mode == 160) {
					data_exe.type = 7;
				} else if (mode == 144) {
					data_exe.type = 8;
				} else if (mode == 176) {
					data_exe.type = 9;
				} else if (mode == 192) {
					data_exe.type = 10;
				} else if (mode == 208) {
					data_exe.type = 11;
				} else if (mode == 224) {
					data_exe.type = 12;
				} else {
					data_exe.type = -6;
				}
				data_exe.start = time;
				// The start values are subtracted now, and the closing row adds its own values. If
				// the fields start at zero, duration, step, calorie and distance end up as end
				// minus start.
				data_exe.duration -= time;
				data_exe.step -= step;
				data_exe.cal -= calorie;
				data_exe.distance -= distance;
			} else if (mode == 47 || mode1 == 2) {
				if (data_exe != null) {
					data_exe.end = time;
					data_exe.duration += time;
					// Converts the accumulated milliseconds to seconds. A session from t to t +
					// 600000 ms gives a duration of 600.
					data_exe.duration = data_exe.duration / 1000;
					data_exe.step += step;
					data_exe.cal += calorie;
					data_exe.distance += distance;

					// Exercise-type heart readings between start and end inclusive. The three
					// slots are average, maximum and the earliest reading.
					int[] rate_data = queryAvgAndMaxExerciseHeart(data_exe.start, data_exe.end);
					data_exe.avgRate = rate_data[0];
					data_exe.maxRate = rate_data[1];
					data_exe.lastRate = rate_data[2];

					data_exe.hasTrack = hasTrack(data_exe.start, data_exe.end);
					list.add(data_exe);
				}
			} else if (mode1 == 3) {// 运动中
				if (data_exe != null) {
					// The in-progress (resume) row subtracts its timestamp, and the pause row below
					// adds its timestamp, so the paused span is left out of the duration.
					data_exe.duration -= time;
				}
			} else if (mode1 == 4) {// 运动暂停
				if (data_exe != null) {
					data_exe.duration += time;
				}
			}
		}
		cursor.close();

		// QUERY THE CYCLING TABLE
		Cursor mCursorCycling = this.db.query("Cycling", null, "date_start like ?",
				new String[]{date + "%"}, null, null, "start ASC");
		while (mCursorCycling.moveToNext()) {
			CommonExercise data = new CommonExercise();
			data.type = -2;
			data.start = mCursorCycling.getLong(mCursorCycling.getColumnIndex("start"));
			data.end = mCursorCycling.getLong(mCursorCycling.getColumnIndex("end"));
			data.cal = mCursorCycling.getInt(mCursorCycling.getColumnIndex("cal"));

			int[] rate_data = queryAvgAndMaxExerciseHeart(data.start, data.end);
			data.avgRate = rate_data[0];
			data.maxRate = rate_data[1];

			int rate_c = mCursorCycling.getInt(mCursorCycling.getColumnIndex("rate"));
			// The rate stored with the cycling row is used only when the heart-rate table has no
			// earliest reading, a 0, for that window.
			if (rate_data[2] == 0 && rate_c != 0) {
				data.lastRate = rate_c;
			} else {
				data.lastRate = rate_data[2];
			}

			data.hasTrack = hasTrack(data.start, data.end);
			data.altitude = getAltitude(data.start, data.end);
			list.add(data);
		}
		mCursorCycling.close();

		// QUERY THE EXCERSIZE TABLE
		Cursor mCursorExerciseData = this.db.query("Exercise", null, "date like ? OR date like ?",
				new String[]{date + "%", date.replace("-", "") + "%"}, null, null, "date ASC");
		while (mCursorExerciseData.moveToNext()) {
			CommonExercise data = new CommonExercise();
			data.start = mCursorExerciseData.getLong(mCursorExerciseData.getColumnIndex("start"));
			data.end = mCursorExerciseData.getLong(mCursorExerciseData.getColumnIndex("end"));
			// Unlike Sport sessions, the stored duration is used as is with no unit change, and
			// the cal column is read as an integer.
			data.duration = mCursorExerciseData.getInt(mCursorExerciseData.getColumnIndex("duration"));
			data.date = mCursorExerciseData.getString(mCursorExerciseData.getColumnIndex("date"));
			data.altitude = mCursorExerciseData.getInt(mCursorExerciseData.getColumnIndex("altitude"));
			data.airPressure = mCursorExerciseData.getInt(mCursorExerciseData.getColumnIndex("air_pressure"));
			data.spm = mCursorExerciseData.getInt(mCursorExerciseData.getColumnIndex("spm"));
			data.type = mCursorExerciseData.getInt(mCursorExerciseData.getColumnIndex("type"));
			data.step = mCursorExerciseData.getInt(mCursorExerciseData.getColumnIndex("step"));
			data.distance = mCursorExerciseData.getInt(mCursorExerciseData.getColumnIndex("distance"));
			data.cal = mCursorExerciseData.getInt(mCursorExerciseData.getColumnIndex("cal"));
			data.speed = mCursorExerciseData.getInt(mCursorExerciseData.getColumnIndex("speed"));
			data.pace = mCursorExerciseData.getInt(mCursorExerciseData.getColumnIndex("pace"));

			int[] rate_data = queryAvgAndMaxExerciseHeart(data.start, data.end);
			data.avgRate = rate_data[0];
			data.maxRate = rate_data[1];
			data.lastRate = rate_data[2];

			data.hasTrack = hasTrack(data.start, data.end);
			list.add(data);
		}
		mCursorExerciseData.close();

		// drop entries whose start time is already in the list
		HashSet<String> common_exercise = new HashSet<String>();
		Iterator<CommonExercise> itera = list.iterator();
		while (itera.hasNext()) {
			CommonExercise data = itera.next();
			String key = String.valueOf(data.start);
			if (common_exercise.contains(key)) {
				itera.remove();
			}
			// Adding after the check is harmless for duplicates, because a HashSet keeps one copy
			// of each key.
			common_exercise.add(key);
		}
		return list;
	}

	/**
	 * A simpler pairing that takes only mode 32 as the start and mode 47 as the end. The step
	 * value is the difference between the two rows; all other exercise modes are skipped.
	 */
	public List<ExerciseRecord> queryExerciseOnDay(String date) {
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		Cursor cursor = this.db.query("Sport", null, "date like ? and mode >= ?",
				new String[]{date + "%", "32"}, null, null, "time ASC");
		List<ExerciseRecord> list = new ArrayList<ExerciseRecord>();
		ExerciseRecord data_exe = null;
		while (cursor.moveToNext()) {
			long time = cursor.getLong(cursor.getColumnIndex("time"));
			int mode = cursor.getInt(cursor.getColumnIndex("mode"));
			int step = cursor.getInt(cursor.getColumnIndex("step"));
			// A new 32 row replaces any start still waiting for its 47. Only the most recent start
			// before a 47 is paired.
			if (mode == 32) {
				data_exe = new ExerciseRecord();
				data_exe.start = time;
				data_exe.step = step;
			} else if (mode == 47) {
				if (data_exe != null) {
					data_exe.end = time;
					data_exe.step = step - data_exe.step;
					list.add(data_exe);
				}
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Pairs mode 48 or 49 starts with mode 63 ends. Each finished record gets the integer average
	 * of type 3 heart readings taken within its time span.
	 */
	public List<ExerciseRecord> queryExerciseOnDay4Imed(String date) {
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		Cursor cursor = this.db.query("Sport", null, "date like ? and mode >= ?",
				new String[]{date + "%", "48"}, null, null, "time ASC");
		List<ExerciseRecord> list = new ArrayList<ExerciseRecord>();
		// One shared holder remembers the latest start. A 63 row seen before any start pairs with
		// start 0 and step 0.
		ExerciseRecord data_exe = new ExerciseRecord();
		while (cursor.moveToNext()) {
			int mode = cursor.getInt(cursor.getColumnIndex("mode"));
			// A repeated 48 or 49 row moves the start forward, so a record spans from the last
			// start row to the next 63 row.
			if (mode == 48 || mode == 49) {
				data_exe.start = cursor.getLong(cursor.getColumnIndex("time"));
				data_exe.step = cursor.getInt(cursor.getColumnIndex("step"));
			} else if (mode == 63) {
				ExerciseRecord data = new ExerciseRecord();
				data.start = data_exe.start;
				data.end = cursor.getLong(cursor.getColumnIndex("time"));
				data.step = cursor.getInt(cursor.getColumnIndex("step")) - data_exe.step;
				int sum = 0;
				int index = 0;
				// The bounds are inclusive on both ends. Each finished record runs one extra query
				// on HeartRate.
				Cursor ecursor = this.db.query("HeartRate", null,
						"time >= ? and time <= ? and type = ?",
						new String[]{data.start + "", data.end + "", "3"},
						null, null, null);
				while (ecursor.moveToNext()) {
					index++;
					sum += ecursor.getInt(ecursor.getColumnIndex("value"));
				}
				ecursor.close();
				// With no readings in the span the rate stays at its default. Otherwise, for
				// example, readings 90, 100 and 111 give 301 / 3 = 100.
				if (index != 0)
					data.rate = sum / index;
				list.add(data);
			}
		}
		cursor.close();
		return list;
	}

	// #####################心率数据

	/**
	 * @param data
	 */
	public void insertHeart(List<SmaHeartRate> data) {
		// Stores a batch of device readings. Zero-valued readings are skipped and never reach the
		// table, so their days are not recorded by putDate either.
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		for (SmaHeartRate i : data) {
			if (i.value == 0) {
				continue;
			}
			PreferenceHelper.putDate(mContext, i.date.substring(0, 10));
			ContentValues values = new ContentValues();
			values.put("type", i.type);
			values.put("date", i.date);
			values.put("time", i.time);
			values.put("value", i.value);
			values.put("account", PreferenceHelper.getEntity(mContext, User.class).getId() + "");
			values.put("synced", i.synced);
			this.db.insert("HeartRate", null, values);
		}
	}

	// 插入单条心率
	public void insertHeart(SmaHeartRate data) {
		// Same as the batch insert for one reading, but the day is not recorded through putDate.
		if (data.value == 0) {
			return;
		}
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}
		ContentValues values = new ContentValues();
		values.put("type", data.type);
		values.put("date", data.date);
		values.put("time", data.time);
		values.put("value", data.value);
		values.put("account", PreferenceHelper.getEntity(mContext, User.class).getId() + "");
		values.put("synced", data.synced);
		this.db.insert("HeartRate", null, values);
	}

	// 更新心率
	public void updateHeartRate(SmaHeartRate rate) {
		// Rewrites the row with the reading's id. Setting synced to 0 makes uploadData2AC send the
		// edited row again.
		L.v("updateHeartRate " + rate.toString());
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		ContentValues values = new ContentValues();
		values.put("type", rate.type);
		values.put("date", rate.date);
		values.put("time", rate.time);
		values.put("value", rate.value);
		values.put("account", rate.account);
		values.put("synced", 0);
		this.db.update("HeartRate", values, "_id = ?", new String[]{rate.id + ""});
	}

	/**
	 * Returns one type 1 row dated today, or null. The query has no ORDER BY, so when several rows
	 * exist the one returned is whichever SQLite lists first.
	 */
	public SmaHeartRate queryTodayRestingHeart() {
		SmaHeartRate rate = null;
		String date = FormatHelper.formatDate(new Date(), "yyyy-MM-dd");
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		// Today's string comes from the device's current Date, so the lookup follows the local
		// calendar day.
		Cursor cursor = this.db.query("HeartRate", null, "type = ? and date like ?",
				new String[]{"1", date + "%"}, null, null, null);
		if (cursor.moveToFirst()) {
			rate = new SmaHeartRate();
			rate.id = cursor.getLong(cursor.getColumnIndex("_id"));
			rate.type = cursor.getInt(cursor.getColumnIndex("type"));
			rate.date = cursor.getString(cursor.getColumnIndex("date"));
			rate.time = cursor.getLong(cursor.getColumnIndex("time"));
			rate.value = cursor.getInt(cursor.getColumnIndex("value"));
			rate.account = cursor.getString(cursor.getColumnIndex("account"));
			rate.synced = cursor.getInt(cursor.getColumnIndex("synced"));
			cursor.close();
		} else {
			cursor.close();
		}

		return rate;
	}

	// 心率
	public int queryLastRestingHeart(String date, int day) {
		// Finds the newest type 1 reading at or before the end of the chosen day, even when it
		// comes from an earlier day. Returns 0 when there is none.
		int value = 0;
		try {
			// 获取推移后的时间
			Date dDate = FormatHelper.parseDate(date, "yyyy-MM-dd",
					SmaBleUtils.getDefaultTimeZone());
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dDate);
			// day + 1 moves to midnight after the chosen day. For example, day 0 makes the bound
			// the start of the next day, so all of the given day counts.
			calendar.add(Calendar.DAY_OF_MONTH, day + 1);
			// 查询该日结束前最近一次的静息心率
			if (db == null || !db.isOpen()) {
				db = mDbHelper.getReadableDatabase();
			}
			Cursor cursor = db.query("HeartRate", null, "type = ? and time <= ?",
					new String[]{"1", calendar.getTimeInMillis() + ""},
					null, null, "time DESC");
			if (cursor.moveToFirst()) {
				value = cursor.getInt(cursor.getColumnIndex("value"));
			}
			cursor.close();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return value;
	}

	// 获取历史resting-time心率
	public List<SmaHeartRate> queryAllRestingHeart() {
		// Returns every type 1 reading, newest first, except those dated today, so the history
		// excludes the current day.
		String date = FormatHelper.formatDate(new Date(), "yyyy-MM-dd");
		List<SmaHeartRate> ratelist = new ArrayList<SmaHeartRate>();
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		Cursor cursor = this.db.query("HeartRate", null, "type = ?",
				new String[]{"1"}, null, null, "time DESC");
		while (cursor.moveToNext()) {
			SmaHeartRate rate = new SmaHeartRate();
			rate.id = cursor.getLong(cursor.getColumnIndex("_id"));
			rate.type = cursor.getInt(cursor.getColumnIndex("type"));
			rate.date = cursor.getString(cursor.getColumnIndex("date"));
			rate.time = cursor.getLong(cursor.getColumnIndex("time"));
			rate.value = cursor.getInt(cursor.getColumnIndex("value"));
			rate.account = cursor.getString(cursor.getColumnIndex("account"));
			rate.synced = cursor.getInt(cursor.getColumnIndex("synced"));
			if (!rate.date.startsWith(date)) {
				ratelist.add(rate);
			}
		}
		cursor.close();
		return ratelist;
	}

	/**
	 * @param date
	 * @param day
	 * @return
	 */
	public List<SmaHeartRate> queryHeartOnDay(String date, int day) {
		// Lists one day's type 0 readings, newest first. The day shift works as in
		// querySportOnDay.
		if (day != 0) {
			// 获取推移后的时间
			Date dDate = FormatHelper.parseDate(date, "yyyy-MM-dd");
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dDate);
			calendar.add(Calendar.DAY_OF_YEAR, day);
			date = FormatHelper.formatCalendar(calendar, "yyyy-MM-dd");
		}

		List<SmaHeartRate> ratelist = new ArrayList<SmaHeartRate>();
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		Cursor cursor = this.db.query("HeartRate", null, "date like ? and type = ?",
				new String[]{date + "%", "0"}, null, null, "time DESC");
		while (cursor.moveToNext()) {
			SmaHeartRate rate = new SmaHeartRate();
			rate.time = cursor.getLong(cursor.getColumnIndex("time"));
			rate.id = cursor.getLong(cursor.getColumnIndex("_id"));
			rate.type = cursor.getInt(cursor.getColumnIndex("type"));
			rate.date = cursor.getString(cursor.getColumnIndex("date"));
			rate.value = cursor.getInt(cursor.getColumnIndex("value"));
			rate.account = cursor.getString(cursor.getColumnIndex("account"));
			rate.synced = cursor.getInt(cursor.getColumnIndex("synced"));
			ratelist.add(rate);
		}
		cursor.close();
		return ratelist;
	}

	/**
	 * 获取一周心率数据 包括正常心率，静息心率
	 *
	 * @param date - (yyyy-MM-dd）
	 * @param week - weeks apart from the current week
	 * @return
	 */
	public HeartRate queryHeartOnWeek(String date, int week) {
		// Summarizes one Sunday-to-Saturday week of type 0 and type 1 readings. Each figure is
		// worked out per day first and then averaged over the days that have readings.
		int j = 0;

		// 获取推移后的时间
		Date dDate = FormatHelper.parseDate(date, "yyyy-MM-dd",
				SmaBleUtils.getDefaultTimeZone());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dDate);
		calendar.add(Calendar.WEEK_OF_YEAR, week);

		// Sunday
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		calendar.add(Calendar.DATE, Calendar.SUNDAY - day);
		HeartRate data = new HeartRate();
		long start = calendar.getTimeInMillis();
		String start_virtual = FormatHelper.formatCalendar(calendar, "M.d");
		data.year = calendar.get(Calendar.YEAR);
		calendar.add(Calendar.DATE, 6);// Saturday
		String end_virtual = FormatHelper.formatCalendar(calendar, "M.d");
		calendar.add(Calendar.DATE, 1);// end ....
		long end = calendar.getTimeInMillis();
		data.range = start_virtual + "~" + end_virtual;

		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}
		// type < 2 picks up both kinds; the loop splits them by type. No ORDER BY is needed
		// because only sums, counts and extremes are kept.
		Cursor cursor = this.db.query("HeartRate", null,
				"time >= ? and time < ? and type < ?", new String[]{String.valueOf(start), String.valueOf(end), "2"}, null, null, null);

		Map<String, Integer> map_date_sum = new HashMap<String, Integer>();
		Map<String, Integer> map_date_count = new HashMap<String, Integer>();

		Map<String, Integer> map_date_max = new HashMap<String, Integer>();
		Map<String, Integer> map_date_min = new HashMap<String, Integer>();

		Map<String, Integer> map_date_rest_sum = new HashMap<String, Integer>();
		Map<String, Integer> map_date_rest_count = new HashMap<String, Integer>();

		while (cursor.moveToNext()) {
			String key = cursor.getString(cursor.getColumnIndex("date"));
			// Groups by the day part of the timestamp, the same 11-character key used by the step
			// summaries.
			key = key.substring(0, 11);
			int value = cursor.getInt(cursor.getColumnIndex("value"));
			int type = cursor.getInt(cursor.getColumnIndex("type"));
			// 正常心率
			if (type == 0) {
				if (map_date_count.get(key) == null) {
					map_date_count.put(key, 1);
				} else {
					map_date_count.put(key, map_date_count.get(key) + 1);
				}

				if (map_date_sum.get(key) == null) {
					map_date_sum.put(key, value);
				} else {
					map_date_sum.put(key, map_date_sum.get(key) + value);
				}

				if (map_date_max.get(key) == null) {
					map_date_max.put(key, value);
				} else {
					if (value > map_date_max.get(key)) {
						map_date_max.put(key, value);
					}
				}

				if (map_date_min.get(key) == null) {
					map_date_min.put(key, value);
				} else {
					if (value < map_date_min.get(key)) {
						map_date_min.put(key, value);
					}
				}
			} else {
				// 静息心率
				if (map_date_rest_count.get(key) == null) {
					map_date_rest_count.put(key, 1);
				} else {
					map_date_rest_count.put(key, map_date_rest_count.get(key) + 1);
				}

				if (map_date_rest_sum.get(key) == null) {
					map_date_rest_sum.put(key, value);
				} else {
					map_date_rest_sum.put(key, map_date_rest_sum.get(key) + value);
				}
			}
		}
		// Debug output of the per-day resting counts and sums.
		L.d(map_date_rest_count.toString());
		L.d(map_date_rest_sum.toString());

		int avg_all = 0;
		// This is an average of daily averages, so busy days do not outweigh quiet ones. Day A
		// with 60 and 80 gives 70, day B with 90 gives 90, and avg is (70 + 90) / 2 = 80. Integer
		// division truncates at each step.
		for (String key : map_date_sum.keySet()) {
			avg_all += map_date_sum.get(key) / map_date_count.get(key);
			j++;
		}
		if (j != 0) {
			data.avg = avg_all / j;
		}
		j = 0;

		int avg_rest_all = 0;
		for (String key : map_date_rest_sum.keySet()) {
			avg_rest_all += map_date_rest_sum.get(key) / map_date_rest_count.get(key);
			j++;
		}
		if (j != 0) {
			data.resting = avg_rest_all / j;
		}
		j = 0;

		int avg_max_all = 0;
		// max and min are the averages of each day's peak and lowest type 0 reading, not the
		// week's extremes.
		for (String key : map_date_max.keySet()) {
			avg_max_all += map_date_max.get(key);
			j++;
		}
		if (j != 0) {
			data.max = avg_max_all / j;
		}
		j = 0;

		int avg_min_all = 0;
		for (String key : map_date_min.keySet()) {
			avg_min_all += map_date_min.get(key);
			j++;
		}
		if (j != 0) {
			data.min = avg_min_all / j;
		}
		j = 0;
		cursor.close();
		return data;
	}

	/**
	 * @param date  （yyyy-MM-dd)
	 * @param month months apart from the current month
	 * @return
	 */
	public HeartRate queryHeartOnMonth(String date, int month) {
		// The monthly version of queryHeartOnWeek. It uses the same per-day grouping over the
		// month from day 1 up to the first day of the next month, and range holds the localized
		// month name.
		int j = 0;
		// 获取语言数组
		String _months[] = mContext.getResources().getStringArray(R.array.months);
		// 获取推移后的时间
		Date dDate = FormatHelper.parseDate(date, "yyyy-MM-dd",
				SmaBleUtils.getDefaultTimeZone());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dDate);
		calendar.add(Calendar.MONTH, month);
		// 获取本月的月份位置
		int cur_month = calendar.get(Calendar.MONTH);

		HeartRate data = new HeartRate();
		data.year = calendar.get(Calendar.YEAR);
		data.range = _months[cur_month];
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		long start = calendar.getTimeInMillis();
		calendar.add(Calendar.MONTH, 1);
		long end = calendar.getTimeInMillis();

		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}
		Cursor cursor = this.db.query("HeartRate", null,
				"time >= ? and time < ? and type < ?", new String[]{String.valueOf(start), String.valueOf(end), "2"}, null, null, null);

		Map<String, Integer> map_date_sum = new HashMap<String, Integer>();
		Map<String, Integer> map_date_count = new HashMap<String, Integer>();

		Map<String, Integer> map_date_max = new HashMap<String, Integer>();
		Map<String, Integer> map_date_min = new HashMap<String, Integer>();

		Map<String, Integer> map_date_rest_sum = new HashMap<String, Integer>();
		Map<String, Integer> map_date_rest_count = new HashMap<String, Integer>();

		while (cursor.moveToNext()) {
			String key = cursor.getString(cursor.getColumnIndex("date"));
			key = key.substring(0, 11);
			int value = cursor.getInt(cursor.getColumnIndex("value"));
			int type = cursor.getInt(cursor.getColumnIndex("type"));
			// 正常心率
			if (type == 0) {
				if (map_date_count.get(key) == null) {
					map_date_count.put(key, 1);
				} else {
					map_date_count.put(key, map_date_count.get(key) + 1);
				}

				if (map_date_sum.get(key) == null) {
					map_date_sum.put(key, value);
				} else {
					map_date_sum.put(key, map_date_sum.get(key) + value);
				}

				if (map_date_max.get(key) == null) {
					map_date_max.put(key, value);
				} else {
					if (value > map_date_max.get(key)) {
						map_date_max.put(key, value);
					}
				}

				if (map_date_min.get(key) == null) {
					map_date_min.put(key, value);
				} else {
					if (value < map_date_min.get(key)) {
						map_date_min.put(key, value);
					}
				}
			} else {
				// 静息心率
				if (map_date_rest_count.get(key) == null) {
					map_date_rest_count.put(key, 1);
				} else {
					map_date_rest_count.put(key, map_date_rest_count.get(key) + 1);
				}

				if (map_date_rest_sum.get(key) == null) {
					map_date_rest_sum.put(key, value);
				} else {
					map_date_rest_sum.put(key, map_date_rest_sum.get(key) + value);
				}
			}
		}

		int avg_all = 0;
		for (String key : map_date_sum.keySet()) {
			avg_all += map_date_sum.get(key) / map_date_count.get(key);
			j++;
		}
		if (j != 0) {
			data.avg = avg_all / j;
		}
		j = 0;

		int avg_rest_all = 0;
		for (String key : map_date_rest_sum.keySet()) {
			avg_rest_all += map_date_rest_sum.get(key) / map_date_rest_count.get(key);
			j++;
		}
		if (j != 0) {
			data.resting = avg_rest_all / j;
		}
		j = 0;

		int avg_max_all = 0;
		for (String key : map_date_max.keySet()) {
			avg_max_all += map_date_max.get(key);
			j++;
		}
		if (j != 0) {
			data.max = avg_max_all / j;
		}
		j = 0;

		int avg_min_all = 0;
		for (String key : map_date_min.keySet()) {
			avg_min_all += map_date_min.get(key);
			j++;
		}
		if (j != 0) {
			data.min = avg_min_all / j;
		}
		j = 0;
		cursor.close();
		return data;
	}

	// 获取上一次的心率
	public int queryLastHeart(String date) {
		// Most recent type 0 reading on the given day, or 0 when the day has none.
		int value = 0;
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		Cursor cursor = this.db.query("HeartRate", null, "date like ? and type = ?",
				new String[]{date + "%", "0"}, null, null, "time DESC");
		if (cursor.moveToFirst()) {
			value = cursor.getInt(cursor.getColumnIndex("value"));
		}
		cursor.close();
		return value;
	}

	// 获取上一次的运动心率
	public int queryLastExerciseHeart(long start_time, long end_time) {
		// Latest exercise-type reading within the inclusive time range, or 0 when the range has
		// none.
		int value = 0;
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		Cursor cursor = this.db.query("HeartRate", null, "time >= ? and time <= ? and type = ?",
				new String[]{start_time + "", end_time + "", "2"}, null, null, "time DESC");
		if (cursor.moveToFirst()) {
			value = cursor.getInt(cursor.getColumnIndex("value"));
		}
		cursor.close();
		return value;
	}

	// 获取这段时间内的平均、最大和最早一次运动心率
	public int[] queryAvgAndMaxExerciseHeart(long start_time, long end_time) {
		// Returns {average, maximum, earliest} for exercise-type readings in the inclusive range.
		// All three are 0 when the range has no rows.
		int time = 0;
		int all_value = 0;
		int max = 0;
		int last = 0;
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		// Descending time order puts the earliest reading at the end of the cursor, which is why
		// isLast gives the earliest.
		Cursor cursor = this.db.query("HeartRate", null, "time >= ? and time <= ? and type = ?",
				new String[]{String.valueOf(start_time), String.valueOf(end_time), String.valueOf(2)}, null, null, "time DESC");
		while (cursor.moveToNext()) {
			int i = cursor.getInt(cursor.getColumnIndex("value"));
			all_value += i;
			time++;
			if (i > max) {
				max = i;
			}
			// For a range with readings 95 at 10:00 and 120 at 10:05, this yields last = 95, max =
			// 120 and average 107.
			if (cursor.isLast()) {
				last = i;
			}
		}

		if (time != 0) {
			all_value = all_value / time;
		}
		cursor.close();
		return new int[]{all_value, max, last};
	}

	// 获取平均心率
	public int queryAvgHeart(String date) {
		// Integer mean of the day's type 0 readings, or 0 for an empty day.
		int value = 0;
		int j = 0;
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		Cursor cursor = this.db.query("HeartRate", null, "date like ? and type = ?",
				new String[]{date + "%", "0"}, null, null, null);
		while (cursor.moveToNext()) {
			value += cursor.getInt(cursor.getColumnIndex("value"));
			j++;
		}
		if (j != 0) {
			value = value / j;
		}
		cursor.close();
		return value;
	}

	// 获取当天最大心率
	public int queryMaxHeart(String date) {
		// Sorting by value descending makes the first row the day's peak type 0 reading.
		int value = 0;
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		Cursor cursor = this.db.query("HeartRate", null, "date like ? and type = ?",
				new String[]{date + "%", "0"}, null, null, "value DESC");
		if (cursor.moveToFirst()) {
			value = cursor.getInt(cursor.getColumnIndex("value"));
		}
		cursor.close();
		return value;
	}

	/**
	 * @param start
	 * @param end
	 * @return
	 */
	public List<SmaHeartRate> queryExerciseRateByTime(long start, long end) {
		// Exercise-type readings in the inclusive range, oldest first. Only time and value are
		// filled in.
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		List<SmaHeartRate> list = new ArrayList<>();
		Cursor cursor = this.db.query("HeartRate", null, "time >= ? and time <= ? and type = ?",
				new String[]{start + "", end + "", "2"}, null, null, "time ASC");
		while (cursor.moveToNext()) {
			SmaHeartRate rate = new SmaHeartRate();
			rate.time = cursor.getLong(cursor.getColumnIndex("time"));
			rate.value = cursor.getInt(cursor.getColumnIndex("value"));
			list.add(rate);
		}
		cursor.close();
		return list;
	}

	// #####################睡眠数据

	public void insertSleep(List<SmaSleep> data) {
		// Stores device sleep rows as they arrive. The mode rewriting happens later, at read time,
		// in querySleepOnDay.
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		for (SmaSleep i : data) {
			PreferenceHelper.putDate(mContext, i.date.substring(0, 10));
			ContentValues values = new ContentValues();
			values.put("date", i.date);
			values.put("time", i.time);
			values.put("mode", i.mode);
			values.put("strong", i.strong);
			values.put("soft", i.soft);
			values.put("account", PreferenceHelper.getEntity(mContext, User.class).getId() + "");
			values.put("synced", i.synced);
			this.db.insert("Sleep", null, values);
		}
	}

	/**
	 * @param date
	 * @param day
	 * @return
	 */
	public List<SmaSleep> querySleepOnDay(String date, int day) {
		// 获取推移后的时间
		Date dDate = FormatHelper.parseDate(date, "yyyy-MM-dd", SmaBleUtils.getDefaultTimeZone());
		// Builds one night's sleep timeline from raw rows. It turns onset, movement and wake
		// markers into a list of phase changes: light, deep, awake and an end row with mode 34.
		// The list is sorted by date text.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dDate);
		calendar.add(Calendar.DAY_OF_YEAR, day);

		// The window runs from 2 hours before the chosen day's start to 10 hours after it. From
		// midnight that is 22:00 the previous evening through 10:00.
		long start = calendar.getTimeInMillis() - 2 * 60 * 60 * 1000;
		long end = calendar.getTimeInMillis() + 10 * 60 * 60 * 1000;
		List<SmaSleep> list = new ArrayList<SmaSleep>();
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		Cursor cursor = this.db.query("Sleep", null, "time >= ? and time <= ?",
				new String[]{String.valueOf(start), String.valueOf(end)}, null, null, "time ASC");
		// 是否有入睡时间
		boolean has_start = false;
		// 是否有醒来时间
		boolean has_end = false;

		while (cursor.moveToNext()) {
			SmaSleep data = new SmaSleep();
			data.id = cursor.getLong(cursor.getColumnIndex("_id"));
			data.date = cursor.getString(cursor.getColumnIndex("date"));
			data.time = cursor.getLong(cursor.getColumnIndex("time"));
			data.mode = cursor.getInt(cursor.getColumnIndex("mode"));
			data.strong = cursor.getInt(cursor.getColumnIndex("strong"));
			data.soft = cursor.getInt(cursor.getColumnIndex("soft"));
			data.account = cursor.getString(cursor.getColumnIndex("account"));
			data.synced = cursor.getInt(cursor.getColumnIndex("synced"));
			// 纯的入睡
			if (data.mode == 17) {
				// A clean sleep-onset row discards whatever was collected before it. Earlier
				// restless rows in the window therefore do not count as part of the night.
				if (!has_start) {
					has_start = true;
				}
				// 先清中间数据
				list.clear();
				// 先插入一条浅睡
				SmaSleep data1 = new SmaSleep();
				// The light-sleep row takes the onset time, and the onset row itself becomes deep
				// sleep 15 minutes later. Onset at 23:00 gives light at 23:00 and deep at 23:15.
				data1.time = data.time;
				data1.date = data.date;
				data1.mode = 2;
				list.add(data1);
				// 给当前的数据 + 15分钟，并且处于深睡
				data.mode = 1;
				// The date text is re-formatted after each time change because the final sort
				// compares date strings, not times.
				data.time += 15 * 60 * 1000;
				data.date = FormatHelper.formatDate(data.time, "yyyy-MM-dd HH:mm:ss",
						SmaBleUtils.getDefaultTimeZone());
			} else if (data.mode == 34) {
				// A row with mode 34 is kept as is, and it stops the end row from being forced
				// later.
				has_end = true;
			} else if (data.strong > 2) {
				// 清醒
				data.mode = 3;
				// More than 2 strong movements marks the row as awake, dated 15 minutes earlier.
				// This check comes before the soft-movement check, so it wins when both counts are
				// high.
				data.time -= 15 * 60 * 1000;
				data.date = FormatHelper.formatDate(data.time, "yyyy-MM-dd HH:mm:ss",
						SmaBleUtils.getDefaultTimeZone());
			} else if (data.soft > 2) {
				// 浅睡
				data.mode = 2;
				// Without the strong condition, more than 2 soft movements marks light sleep,
				// again moved 15 minutes back. Rows matching none of these keep their stored mode.
				data.time -= 15 * 60 * 1000;
				data.date = FormatHelper.formatDate(data.time, "yyyy-MM-dd HH:mm:ss",
						SmaBleUtils.getDefaultTimeZone());
			}
			// 处理数据
			if (list.size() == 0 || list.get(list.size() - 1).mode != data.mode) {
				// Consecutive rows in the same phase collapse into the first one, so the list
				// holds only phase changes.
				list.add(data);
			}
		}
		// 检查是否有入睡、醒来状态
		if (!has_end && list.size() > 1) {
			// Without a recorded wake row, the last phase change is relabelled 34 to close the
			// night. A single-row list is left as is.
			list.get(list.size() - 1).mode = 34;
		}

		// Without an onset row, the night still opens with 15 minutes of light sleep followed by
		// deep sleep, just as a real onset would produce.
		if (!has_start && list.size() > 1) {
			// 第一条数据改为浅睡，15分钟后插入一条深睡
			list.get(0).mode = 2;

			SmaSleep data = new SmaSleep();
			data.mode = 1;
			data.time = list.get(0).time + 15 * 60 * 1000;
			data.date = FormatHelper.formatDate(data.time, "yyyy-MM-dd HH:mm:ss",
					SmaBleUtils.getDefaultTimeZone());
			// The inserted deep row goes at index 1, and the sort below moves it into place if a
			// later row falls before it.
			list.add(1, data);
		}
		// 再进行一个时间的排序
		Collections.sort(list, new Comparator<SmaSleep>() {
			@Override
			public int compare(SmaSleep lhs, SmaSleep rhs) {
				// Lexical order of yyyy-MM-dd HH:mm:ss strings matches time order. This only works
				// because every rewritten row re-formats its date in that pattern.
				return lhs.date.compareTo(rhs.date);
			}
		});
		cursor.close();
		return list;
	}

	/**
	 * @param date
	 * @param week
	 * @return
	 */
	public Sleep querySleepOnWeek(String date, int week) {
		// Adds up the phase minutes over the week's seven nights and averages them over the nights
		// that have at least two timeline rows.
		int j = 0;
		int deep_min = 0;
		int light_min = 0;
		int eye_min = 0;
		// 获取推移后的时间
		Date dDate = FormatHelper.parseDate(date, "yyyy-MM-dd",
				SmaBleUtils.getDefaultTimeZone());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dDate);
		calendar.add(Calendar.WEEK_OF_YEAR, week);
		// Sunday
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		calendar.add(Calendar.DATE, Calendar.SUNDAY - day);
		Sleep data = new Sleep();
		data.year = calendar.get(Calendar.YEAR);
		String start_virtual = FormatHelper.formatCalendar(calendar, "M.d");
		String start_month_date = FormatHelper.formatCalendar(calendar, "yyyy-MM-dd");
		calendar.add(Calendar.DATE, 6);// Saturday
		String end_virtual = FormatHelper.formatCalendar(calendar, "M.d");
		data.range = start_virtual + "~" + end_virtual;
		// 获取这周睡眠信息
		for (int i = 0; i < 7; i++) {
			// Each call shifts by i days from the Sunday, so i from 0 to 6 covers Sunday through
			// Saturday.
			List<SmaSleep> list = querySleepOnDay(start_month_date, i);
			if (list != null && list.size() > 1) {
				for (int k = 0; k < list.size() - 1; k++) {
					if (list.get(k).mode == 1) {// deep
						// Each phase lasts until the next row. Subtracting a negative difference
						// adds (next - this) in minutes, so deep at 23:15 followed by light at
						// 00:45 adds 90 deep minutes.
						deep_min -= (list.get(k).time - list.get(k + 1).time) / 1000 / 60;
					} else if (list.get(k).mode == 2) {// light
						light_min -= (list.get(k).time - list.get(k + 1).time) / 1000 / 60;
					} else if (list.get(k).mode == 3) {// awake
						eye_min -= (list.get(k).time - list.get(k + 1).time) / 1000 / 60;
					}
				}
				j++;
			}
		}
		if (j > 0) {
			// The total is the sum of the three averaged phases. Minutes after the last row, the
			// end marker, never count.
			data.avgTotalMinutes = (deep_min + light_min + eye_min) / j;
			data.avgDeep = deep_min / j;
			data.avgLight = light_min / j;
			data.avgAwake = eye_min / j;
		}
		return data;
	}

	// #####################血压数据

	/**
	 * @param data
	 */
	public void insertBloodPressure(List<SmaBloodPressure> data) {
		// Rows where both systolic and diastolic are 0 are skipped. Everything else is stored with
		// the day recorded through putDate.
		L.v("insertBloodPressure >>>> " + data.toString());
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		for (SmaBloodPressure i : data) {
			if (i.systolic == 0 && i.diastolic == 0) {
				continue;
			}
			PreferenceHelper.putDate(mContext, i.date.substring(0, 10));
			ContentValues values = new ContentValues();
			values.put("date", i.date);
			values.put("time", i.time);
			values.put("systolic", i.systolic);
			values.put("diastolic", i.diastolic);
			values.put("account", PreferenceHelper.getEntity(mContext, User.class).getId() + "");
			values.put("synced", i.synced);
			this.db.insert("BloodPressure", null, values);
		}
	}

	// 获取上一次血压数据
	public SmaBloodPressure queryLastBloodPressure(String date) {
		// Returns the day's newest reading. When there is none, an empty SmaBloodPressure is
		// returned, never null.
		SmaBloodPressure last = new SmaBloodPressure();
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		Cursor cursor = this.db.query("BloodPressure", null, "date like ?",
				new String[]{date + "%"}, null, null, "time DESC");
		if (cursor.moveToFirst()) {
			last.systolic = cursor.getInt(cursor.getColumnIndex("systolic"));
			last.diastolic = cursor.getInt(cursor.getColumnIndex("diastolic"));
		}
		cursor.close();
		return last;
	}

	/**
	 * @param date
	 * @param day
	 * @return
	 */
	public List<SmaBloodPressure> queryBloodPressureOnDay(String date, int day) {
		// One day's readings, newest first, with the same day shifting as querySportOnDay.
		if (day != 0) {
			// 获取推移后的时间
			Date dDate = FormatHelper.parseDate(date, "yyyy-MM-dd");
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dDate);
			calendar.add(Calendar.DAY_OF_YEAR, day);
			date = FormatHelper.formatCalendar(calendar, "yyyy-MM-dd");
		}

		List<SmaBloodPressure> list = new ArrayList<SmaBloodPressure>();
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}
		Cursor cursor = this.db.query("BloodPressure", null, "date like ?",
				new String[]{date + "%"}, null, null, "time DESC");
		while (cursor.moveToNext()) {
			SmaBloodPressure data = new SmaBloodPressure();
			data.time = cursor.getLong(cursor.getColumnIndex("time"));
			data.id = cursor.getLong(cursor.getColumnIndex("_id"));
			data.systolic = cursor.getInt(cursor.getColumnIndex("systolic"));
			data.diastolic = cursor.getInt(cursor.getColumnIndex("diastolic"));
			data.date = cursor.getString(cursor.getColumnIndex("date"));
			data.account = cursor.getString(cursor.getColumnIndex("account"));
			data.synced = cursor.getInt(cursor.getColumnIndex("synced"));
			list.add(data);
		}
		cursor.close();
		return list;
	}

	/**
	 * @param date
	 * @param week
	 * @return
	 */
	public BloodPressure queryBloodPressureOnWeek(String date, int week) {
		// Week summary of all readings from Sunday up to the next Sunday. Unlike heart rate, every
		// reading counts equally; there is no per-day averaging.
		int j = 0;
		int sy_max = 0;
		int sy_min = 0;
		int sy_avg = 0;
		int dia_max = 0;
		int dia_min = 0;
		int dia_avg = 0;
		// 获取推移后的时间
		Date dDate = FormatHelper.parseDate(date, "yyyy-MM-dd",
				SmaBleUtils.getDefaultTimeZone());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dDate);
		calendar.add(Calendar.WEEK_OF_YEAR, week);

		// Sunday
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		calendar.add(Calendar.DATE, Calendar.SUNDAY - day);
		BloodPressure data = new BloodPressure();
		long start = calendar.getTimeInMillis();
		String start_virtual = FormatHelper.formatCalendar(calendar, "M.d");
		data.year = calendar.get(Calendar.YEAR);
		calendar.add(Calendar.DATE, 6);// Saturday
		String end_virtual = FormatHelper.formatCalendar(calendar, "M.d");
		calendar.add(Calendar.DATE, 1);// end ....
		long end = calendar.getTimeInMillis();
		data.range = start_virtual + "~" + end_virtual;

		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}
		Cursor cursor = this.db.query("BloodPressure", null, "time >= ? and time < ?",
				new String[]{String.valueOf(start), String.valueOf(end)}, null, null, null);
		while (cursor.moveToNext()) {
			j++;
			int sy = cursor.getInt(cursor.getColumnIndex("systolic"));
			int dia = cursor.getInt(cursor.getColumnIndex("diastolic"));
			sy_avg += sy;
			dia_avg += dia;
			if (sy > sy_max) {
				sy_max = sy;
			}
			// A minimum of 0 means nothing has been seen yet, so the first reading always sets it.
			// A week with no rows reports all six figures as 0.
			if (sy_min == 0 || sy < sy_min) {
				sy_min = sy;
			}
			if (dia > dia_max) {
				dia_max = dia;
			}
			if (dia_min == 0 || dia < dia_min) {
				dia_min = dia;
			}
		}

		// Averages use integer division. Systolic readings 120, 131 and 125 give 376 / 3 = 125.
		if (j != 0) {
			sy_avg = sy_avg / j;
			dia_avg = dia_avg / j;
		}
		data.syMax = sy_max;
		data.syMin = sy_min;
		data.syAvg = sy_avg;
		data.diaMax = dia_max;
		data.diaMin = dia_min;
		data.diaAvg = dia_avg;
		cursor.close();
		return data;
	}

	/**
	 * @param date
	 * @param month
	 * @return
	 */
	public BloodPressure queryBloodPressureOnMonth(String date, int month) {
		// Month version of the blood-pressure summary, covering from the 1st up to the first day
		// of the next month. range holds the localized month name.
		int j = 0;
		int sy_max = 0;
		int sy_min = 0;
		int sy_avg = 0;
		int dia_max = 0;
		int dia_min = 0;
		int dia_avg = 0;
		// 获取语言数组
		String _months[] = mContext.getResources().getStringArray(R.array.months);
		// 获取推移后的时间
		Date dDate = FormatHelper.parseDate(date, "yyyy-MM-dd",
				SmaBleUtils.getDefaultTimeZone());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dDate);
		calendar.add(Calendar.MONTH, month);
		int cur_month = calendar.get(Calendar.MONTH);

		BloodPressure data = new BloodPressure();
		data.year = calendar.get(Calendar.YEAR);
		data.range = _months[cur_month];
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		long start = calendar.getTimeInMillis();
		calendar.add(Calendar.MONTH, 1);
		long end = calendar.getTimeInMillis();

		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}
		Cursor cursor = this.db.query("BloodPressure", null, "time >= ? and time < ?",
				new String[]{String.valueOf(start), String.valueOf(end)}, null, null, null);
		while (cursor.moveToNext()) {
			j++;
			int sy = cursor.getInt(cursor.getColumnIndex("systolic"));
			int dia = cursor.getInt(cursor.getColumnIndex("diastolic"));
			sy_avg += sy;
			dia_avg += dia;
			if (sy > sy_max) {
				sy_max = sy;
			}
			if (sy_min == 0 || sy < sy_min) {
				sy_min = sy;
			}
			if (dia > dia_max) {
				dia_max = dia;
			}
			if (dia_min == 0 || dia < dia_min) {
				dia_min = dia;
			}
		}

		if (j != 0) {
			sy_avg = sy_avg / j;
			dia_avg = dia_avg / j;
		}

		data.syMax = sy_max;
		data.syMin = sy_min;
		data.syAvg = sy_avg;
		data.diaMax = dia_max;
		data.diaMin = dia_min;
		data.diaAvg = dia_avg;
		cursor.close();
		return data;
	}

	// #################骑行数据

	/**
	 * @param data
	 */
	public void insertCycling(List<SmaCycling> data) {
		// The list must alternate start and end records. Each pair becomes one Cycling row: the
		// start row gives start and date_start, the end row gives end, calories, rate and synced.
		L.v("insertCycling >>>> " + data.toString());
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		int size = data.size();
		// Pairs are taken as indices (0,1), (2,3) and so on. With five records, the record at
		// index 4 has no partner and is not stored.
		for (int i = 1; i < size; i += 2) {
			SmaCycling cycling_start = data.get(i - 1);
			SmaCycling cycling_end = data.get(i);

			ContentValues values = new ContentValues();
			values.put("start", cycling_start.time);
			values.put("date_start", cycling_start.date);

			values.put("end", cycling_end.time);
			values.put("date_end", cycling_end.date);

			values.put("cal", cycling_end.cal);
			values.put("rate", cycling_end.rate);
			values.put("account", PreferenceHelper.getEntity(mContext, User.class).getId() + "");
			values.put("synced", cycling_end.synced);

			PreferenceHelper.putDate(mContext, cycling_start.date.substring(0, 10));
			this.db.insert("Cycling", null, values);
		}
	}

	/**
	 * @param date
	 * @return
	 */
	public List<SmaCycling> queryCyclingOnDay(String date) {
		// One day's rides matched on the start date, in start order. Only the stored columns are
		// filled.
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		Cursor cursor = this.db.query("Cycling", null, "date_start like ?",
				new String[]{date + "%"}, null, null, "start ASC");
		List<SmaCycling> cycling_list = new ArrayList<SmaCycling>();
		while (cursor.moveToNext()) {
			SmaCycling data = new SmaCycling();
			data.start = cursor.getLong(cursor.getColumnIndex("start"));
			data.dateStart = cursor.getString(cursor.getColumnIndex("date_start"));
			data.end = cursor.getLong(cursor.getColumnIndex("end"));
			data.dateEnd = cursor.getString(cursor.getColumnIndex("date_end"));
			data.cal = cursor.getInt(cursor.getColumnIndex("cal"));
			data.rate = cursor.getInt(cursor.getColumnIndex("rate"));
			cycling_list.add(data);
		}
		cursor.close();
		return cycling_list;
	}

	// #####################闹钟数据

	/**
	 * 数据库添加闹钟
	 *
	 * @param alarm
	 */
	public void insertAlarm(SmaAlarm alarm) {
		// The new row id is written back into the alarm. SQLiteDatabase.insert returns -1 when the
		// insert fails.
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		ContentValues values = new ContentValues();
		values.put("time", alarm.getTime());
		values.put("repeat", alarm.getRepeat());
		values.put("enabled", alarm.getEnabled());
		values.put("tag", alarm.getTag());
		values.put("account", PreferenceHelper.getEntity(mContext, User.class).getId() + "");
		alarm.setId(this.db.insert("Alarm", null, values));
	}

	/**
	 * 更新闹钟到数据库
	 *
	 * @param mAlarms
	 */
	public void insertAlarms(List<SmaAlarm> mAlarms) {
		// Replaces the whole Alarm table. The delete runs first even when the list is null or
		// empty, which leaves the table empty. Each stored alarm receives its new row id.
		L.v("insertAlarms " + (mAlarms != null ? mAlarms.toString() : ""));
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		// 先清空闹钟
		this.db.delete("Alarm", null, null);
		// 再插入新的闹钟
		if (mAlarms != null && mAlarms.size() > 0) {
			for (SmaAlarm alarm : mAlarms) {
				ContentValues values = new ContentValues();
				values.put("time", alarm.getTime());
				values.put("repeat", alarm.getRepeat());
				values.put("enabled", alarm.getEnabled());
				values.put("tag", alarm.getTag());
				values.put("account", PreferenceHelper.getEntity(mContext, User.class).getId() + "");
				alarm.setId(this.db.insert("Alarm", null, values));
			}
		}
	}

	/**
	 * 删除对应的闹钟
	 *
	 * @param alarm
	 */
	public int deleteAlarm(SmaAlarm alarm) {
		// Deletes by row id and returns how many rows were removed, 0 when the id is not found.
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		return this.db.delete("Alarm", "_id = ?", new String[]{alarm.getId() + ""});
	}

	/**
	 * 更新闹钟
	 *
	 * @param alarm
	 */
	public void updateAlarm(SmaAlarm alarm) {
		// Unlike the inserts, the account comes from the alarm object rather than the current
		// user.
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		ContentValues values = new ContentValues();
		values.put("time", alarm.getTime());
		values.put("repeat", alarm.getRepeat());
		values.put("enabled", alarm.getEnabled());
		values.put("tag", alarm.getTag());
		values.put("account", alarm.getAccount());
		this.db.update("Alarm", values, "_id = ?", new String[]{alarm.getId() + ""});
	}

	// 获取所有闹钟
	public List<SmaAlarm> queryAllAlarms() {
		// Every alarm in the table, in no requested order, including rows from any account.
		List<SmaAlarm> list = new ArrayList<>();
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		Cursor cursor = this.db.query("Alarm", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			SmaAlarm alarm = new SmaAlarm();
			alarm.setId(cursor.getLong(cursor.getColumnIndex("_id")));
			alarm.setTime(cursor.getLong(cursor.getColumnIndex("time")));
			alarm.setRepeat(cursor.getInt(cursor.getColumnIndex("repeat")));
			alarm.setEnabled(cursor.getInt(cursor.getColumnIndex("enabled")));
			alarm.setTag(cursor.getString(cursor.getColumnIndex("tag")));
			alarm.setAccount(cursor.getString(cursor.getColumnIndex("account")));
			list.add(alarm);
		}
		cursor.close();
		return list;
	}

	//##################轨迹-海拔

	// 插入跟踪
	public void insertTracker(SmaTracker tracker) {
		// Stores one GPS point together with its session start and the current user id.
		L.v("insertTracker " + tracker.toString());
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		ContentValues values = new ContentValues();
		values.put("start", tracker.start);
		values.put("time", tracker.time);
		values.put("date", tracker.date);
		values.put("type", tracker.type);
		values.put("latitude", tracker.latitude);
		values.put("longitude", tracker.longitude);
		values.put("altitude", tracker.altitude);
		values.put("account", PreferenceHelper.getEntity(mContext, User.class).getId() + "");
		values.put("synced", tracker.synced);
		this.db.insert("Tracker", null, values);
	}

	// 插入轨迹
	public void insertTrackers(List<SmaTracker> mDatas) {
		// Batch form of insertTracker; a null or empty list does nothing.
		if (mDatas != null && mDatas.size() >= 1) {
			if (this.db == null || !this.db.isOpen()) {
				this.db = this.mDbHelper.getReadableDatabase();
			}

			for (SmaTracker data : mDatas) {
				ContentValues values = new ContentValues();
				values.put("start", data.start);
				values.put("time", data.time);
				values.put("type", data.type);
				values.put("date", data.date);

				values.put("latitude", data.latitude);
				values.put("longitude", data.longitude);
				values.put("altitude", data.altitude);
				values.put("account", PreferenceHelper.getEntity(mContext, User.class).getId() + "");
				values.put("synced", data.synced);

				this.db.insert("Tracker", null, values);
			}
		}
	}

	// 获取这段时间内的轨迹信息
	public ArrayList<SmaTracker> queryTrackersByTime(long start_time, long end_time) {
		// Points in the inclusive time range, oldest first, for drawing a route. The start column
		// is not read back.
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		ArrayList<SmaTracker> mDatas = new ArrayList<SmaTracker>();
		Cursor cursor = this.db.query("Tracker", null, "time >= ? and time <= ?",
				new String[]{start_time + "", end_time + ""}, null, null, "time ASC");
		while (cursor.moveToNext()) {
			SmaTracker data = new SmaTracker();
			data.date = cursor.getString(cursor.getColumnIndex("date"));
			data.time = cursor.getLong(cursor.getColumnIndex("time"));
			data.type = cursor.getInt(cursor.getColumnIndex("type"));

			data.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
			data.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
			data.altitude = cursor.getInt(cursor.getColumnIndex("altitude"));
			mDatas.add(data);
		}
		cursor.close();
		return mDatas;
	}

	// 是否有轨迹
	public boolean hasTrack(long start_time, long end_time) {
		// True as soon as any tracker point falls within the inclusive range; only the first row
		// is checked.
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		Cursor cursor = this.db.query("Tracker", null, "time >= ? and time <= ?",
				new String[]{start_time + "", end_time + ""}, null, null, null);
		boolean result = cursor.moveToNext();
		cursor.close();
		return result;
	}

	// 获取海拔信息，取第一个大于0的海拔
	public int getAltitude(long start_time, long end_time) {
		// Returns the first positive altitude the cursor yields in the range, or 0. Zero and
		// negative altitudes are passed over.
		int altitude = 0;
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}

		Cursor cursor = this.db.query("Tracker", null, "time >= ? and time <= ?",
				new String[]{start_time + "", end_time + ""}, null, null, null);
		while (cursor.moveToNext()) {
			int value = cursor.getInt(cursor.getColumnIndex("altitude"));
			if (value > 0) {
				altitude = value;
				break;
			}
		}
		cursor.close();
		return altitude;
	}

	//##################锻炼-骑行

	public void insertExercise(List<SmaExercise> mDatas) {
		// Stores exercise summaries as given. A null or empty list does nothing.
		if (mDatas != null && mDatas.size() >= 1) {
			L.v("insertExercise " + mDatas.toString());
			if (this.db == null || !this.db.isOpen()) {
				this.db = this.mDbHelper.getReadableDatabase();
			}

			for (SmaExercise data : mDatas) {
				ContentValues values = new ContentValues();
				values.put("start", data.start);
				values.put("end", data.end);
				values.put("duration", data.duration);
				values.put("date", data.date);

				values.put("altitude", data.altitude);
				values.put("air_pressure", data.airPressure);
				values.put("spm", data.spm);
				values.put("type", data.type);

				values.put("step", data.step);
				values.put("distance", data.distance);
				values.put("cal", data.cal);
				values.put("speed", data.speed);
				values.put("pace", data.pace);

				values.put("account", PreferenceHelper.getEntity(mContext, User.class).getId() + "");
				values.put("synced", data.synced);
				this.db.insert("Exercise", null, values);
			}
		}
	}

	//加入上传所需的数据
	public ServerData uploadData2AC() {
		// Builds the upload payload from every unsynced row in seven tables, all alarms, and the
		// two settings objects kept in preferences. The caller later passes the server's reply to
		// set2Synced.
		LogUtils.d("uploadData2AC");
		Cursor cursor;
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}
		ServerData toServer = new ServerData();
		// The user id is read once and stamped on every outgoing item, whatever account is stored
		// on the rows.
		int userID = PreferenceHelper.getEntity(mContext, User.class).getId();
		//运动数据
		LogUtils.d("运动数据");
		// synced = 0 picks rows not yet confirmed by the server. Rows stored by downloadDataFrom
		// have 1 and are never sent back.
		cursor = this.db.query("Sport", null, "synced = ?", new String[]{0 + ""}, null, null, null);
		List<SportData> sport_list = new ArrayList<>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				SportData data = new SportData();
				data.setUser_id(userID);
				data.setTime(cursor.getLong(cursor.getColumnIndex("time")));
				data.setDate(cursor.getString(cursor.getColumnIndex("date")));
				data.setMode(cursor.getInt(cursor.getColumnIndex("mode")));
				data.setStep(cursor.getInt(cursor.getColumnIndex("step")));
				data.setCalorie(cursor.getDouble(cursor.getColumnIndex("calorie")));
				data.setDistance(cursor.getInt(cursor.getColumnIndex("distance")));
				sport_list.add(data);
			}
		}
		toServer.setSport_list(sport_list);
		cursor.close();
		//睡眠数据
		LogUtils.d("睡眠数据");
		cursor = this.db.query("Sleep", null, "synced = ?", new String[]{0 + ""}, null, null, null);
		List<SleepData> sleep_list = new ArrayList<>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				SleepData data = new SleepData();
				data.setUser_id(userID);
				data.setTime(cursor.getLong(cursor.getColumnIndex("time")));
				data.setDate(cursor.getString(cursor.getColumnIndex("date")));
				data.setMode(cursor.getInt(cursor.getColumnIndex("mode")));
				data.setStrong(cursor.getInt(cursor.getColumnIndex("strong")));
				data.setSoft(cursor.getInt(cursor.getColumnIndex("soft")));
				sleep_list.add(data);
			}
		}
		toServer.setSleep_list(sleep_list);
		cursor.close();
		//心率数据
		LogUtils.d("心率数据");
		cursor = this.db.query("HeartRate", null, "synced = ?", new String[]{0 + ""}, null, null, null);
		List<HeartRateData> heart_rate_list = new ArrayList<>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				HeartRateData data = new HeartRateData();
				data.setUser_id(userID);
				data.setTime(cursor.getLong(cursor.getColumnIndex("time")));
				data.setDate(cursor.getString(cursor.getColumnIndex("date")));
				data.setType(cursor.getInt(cursor.getColumnIndex("type")));
				data.setValue(cursor.getInt(cursor.getColumnIndex("value")));
				heart_rate_list.add(data);
			}
		}
		toServer.setHeart_rate_list(heart_rate_list);
		cursor.close();
		//血压数据
		LogUtils.d("血压数据");
		cursor = this.db.query("BloodPressure", null, "synced = ?", new String[]{0 + ""}, null, null, null);
		List<BloodPressureData> blood_pressure_list = new ArrayList<>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				BloodPressureData data = new BloodPressureData();
				data.setUser_id(userID);
				data.setTime(cursor.getLong(cursor.getColumnIndex("time")));
				data.setDate(cursor.getString(cursor.getColumnIndex("date")));
				data.setDiastolic(cursor.getInt(cursor.getColumnIndex("diastolic")));
				data.setSystolic(cursor.getInt(cursor.getColumnIndex("systolic")));
				blood_pressure_list.add(data);
			}
		}
		toServer.setBlood_pressure_list(blood_pressure_list);
		cursor.close();
		//骑行数据
		LogUtils.d("骑行数据");
		cursor = this.db.query("Cycling", null, "synced = ?", new String[]{0 + ""}, null, null, null);
		List<CyclingData> cycling_list = new ArrayList<>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				CyclingData data = new CyclingData();
				data.setUser_id(userID);
				data.setStart(cursor.getLong(cursor.getColumnIndex("start")));
				data.setDate_start(cursor.getString(cursor.getColumnIndex("date_start")));
				data.setEnd(cursor.getLong(cursor.getColumnIndex("end")));
				data.setDate_end(cursor.getString(cursor.getColumnIndex("date_end")));
				data.setCal(cursor.getInt(cursor.getColumnIndex("cal")));
				data.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
				cycling_list.add(data);
			}
		}
		toServer.setCycling_list(cycling_list);
		cursor.close();
		//闹钟数据
		LogUtils.d("闹钟数据");
		// Alarms have no synced column, so the full table is sent every time.
		cursor = this.db.query("Alarm", null, null, null, null, null, null);
		List<AlarmData> alarm_list = new ArrayList<>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				AlarmData data = new AlarmData();

				data.setUser_id(userID);
				data.setTime(cursor.getLong(cursor.getColumnIndex("time")));
				data.setEnabled(cursor.getInt(cursor.getColumnIndex("enabled")));
				data.setRepeat(cursor.getInt(cursor.getColumnIndex("repeat")));
				data.setTag(cursor.getString(cursor.getColumnIndex("tag")));
				alarm_list.add(data);
			}
		}
		toServer.setAlarm_list(alarm_list);
		cursor.close();
		//轨迹数据
		LogUtils.d("轨迹数据");
		cursor = this.db.query("Tracker", null, "synced = ?", new String[]{0 + ""}, null, null, null);
		List<TrackerData> tracker_list = new ArrayList<>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				TrackerData data = new TrackerData();
				data.setUser_id(userID);
				data.setTime(cursor.getLong(cursor.getColumnIndex("time")));
				data.setDate(cursor.getString(cursor.getColumnIndex("date")));
				data.setStart(cursor.getLong(cursor.getColumnIndex("start")));
				data.setType(cursor.getInt(cursor.getColumnIndex("type")));

				data.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
				data.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
				data.setAltitude(cursor.getDouble(cursor.getColumnIndex("altitude")));
				tracker_list.add(data);
			}
		}
		toServer.setTracker_list(tracker_list);
		cursor.close();
		//锻炼数据
		LogUtils.d("锻炼数据");
		cursor = this.db.query("Exercise", null, "synced = ?", new String[]{0 + ""}, null, null, null);
		List<ExerciseData> exercise_list = new ArrayList<>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				ExerciseData data = new ExerciseData();
				data.setUser_id(userID);
				data.setStart(cursor.getLong(cursor.getColumnIndex("start")));
				data.setEnd(cursor.getLong(cursor.getColumnIndex("end")));
				data.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
				data.setDate(cursor.getString(cursor.getColumnIndex("date")));

				data.setAltitude(cursor.getInt(cursor.getColumnIndex("altitude")));
				data.setAir_pressure(cursor.getInt(cursor.getColumnIndex("air_pressure")));
				data.setSpm(cursor.getInt(cursor.getColumnIndex("spm")));
				data.setType(cursor.getInt(cursor.getColumnIndex("type")));

				data.setStep(cursor.getInt(cursor.getColumnIndex("step")));
				data.setDistance(cursor.getInt(cursor.getColumnIndex("distance")));
				data.setCal(cursor.getInt(cursor.getColumnIndex("cal")));
				data.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
				data.setPace(cursor.getInt(cursor.getColumnIndex("pace")));
				exercise_list.add(data);
			}
		}

		toServer.setExercise_list(exercise_list);
		cursor.close();
		//久坐设置
		LogUtils.d("久坐设置");
		SmaSedentarinessSettings sedentarinessSettings = PreferenceHelper
				.getEntity(mContext, SmaSedentarinessSettings.class);
		SedentarySet sedentarySet = new SedentarySet();
		// When no settings are stored, an empty SedentarySet with no user id is still attached.
		if (sedentarinessSettings != null) {
			sedentarySet.setUser_id(userID);
			sedentarySet.setRepeat(sedentarinessSettings.getRepeat());
			sedentarySet.setStart1(sedentarinessSettings.getStart1());
			sedentarySet.setEnd1(sedentarinessSettings.getEnd1());
			sedentarySet.setEnabled1(sedentarinessSettings.getEnabled1());
			sedentarySet.setStart2(sedentarinessSettings.getStart2());
			sedentarySet.setEnd2(sedentarinessSettings.getEnd2());
			sedentarySet.setEnabled2(sedentarinessSettings.getEnabled2());
			sedentarySet.setInterval(sedentarinessSettings.getInterval());
			sedentarySet.setThreshold(sedentarinessSettings.getThreshold());
		}
		toServer.setSedentary_set(sedentarySet);
		//心率设置
		LogUtils.d("心率设置");
		SmaHeartRateSettings heartRateSettings = PreferenceHelper.
				getEntity(mContext, SmaHeartRateSettings.class);
		HeartRateSet heartRateSet = new HeartRateSet();
		// Same fallback as above: an empty HeartRateSet is sent when no heart-rate settings exist.
		if (heartRateSettings != null) {
			heartRateSet.setUser_id(userID);
			heartRateSet.setStart(heartRateSettings.getStart());
			heartRateSet.setEnd(heartRateSettings.getEnd());
			heartRateSet.setEnabled(heartRateSettings.getEnabled());
			heartRateSet.setInterval(heartRateSettings.getInterval());
		}
		toServer.setHeart_rate_set(heartRateSet);
		return toServer;
	}

	//设置同步状态为已同步
	public void set2Synced(ServerData fromServer, MyCb cb) {
		// Marks the rows in the server's reply as synced, all inside one transaction. Alarms are
		// not marked, because they have no synced column.
		LogUtils.d("把上传完的数据标记为已上传");
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}
		this.db.beginTransaction(); //手动设置开始事务
		ContentValues cvSync = new ContentValues();
		cvSync.put("synced", 1);

		if (fromServer.getCycling_list().size() > 0) {
			for (CyclingData s : fromServer.getCycling_list()) {
				// Cycling rows are matched on both start and end. Exercise rows are matched on
				// start alone, and the other tables on time, so every local row sharing that
				// timestamp is marked.
				this.db.updateWithOnConflict("Cycling", cvSync, "start = ? and end = ?",
						new String[]{s.getStart() + "", s.getEnd() + ""},
						SQLiteDatabase.CONFLICT_REPLACE);
			}
		}

		if (fromServer.getExercise_list().size() > 0) {
			for (ExerciseData s : fromServer.getExercise_list()) {
				this.db.updateWithOnConflict("Exercise", cvSync, "start = ?",
						new String[]{s.getStart() + ""},
						SQLiteDatabase.CONFLICT_REPLACE);

			}
		}

		if (fromServer.getBlood_pressure_list().size() > 0) {
			for (BloodPressureData s : fromServer.getBlood_pressure_list()) {
				this.db.update("BloodPressure", cvSync, "time = ?",
						new String[]{s.getTime() + ""});
			}
		}

		if (fromServer.getSport_list().size() > 0) {
			for (SportData s : fromServer.getSport_list()) {
				this.db.update("Sport", cvSync, "time = ?", new String[]{s.getTime() + ""});
			}
		}

		if (fromServer.getSleep_list().size() > 0) {
			for (SleepData s : fromServer.getSleep_list()) {
				this.db.update("Sleep", cvSync, "time = ?", new String[]{s.getTime() + ""});
			}
		}

		if (fromServer.getHeart_rate_list().size() > 0) {
			for (HeartRateData s : fromServer.getHeart_rate_list()) {
				this.db.update("HeartRate", cvSync, "time = ?", new String[]{s.getTime() + ""});
			}
		}

		if (fromServer.getTracker_list().size() > 0) {
			for (TrackerData s : fromServer.getTracker_list()) {
				this.db.update("Tracker", cvSync, "time = ?", new String[]{s.getTime() + ""});
			}
		}
		// Marking the transaction successful before ending it commits every update at once.
		// Without this call, endTransaction would roll them all back.
		this.db.setTransactionSuccessful(); //设置事务中所有操作执行成功
		this.db.endTransaction(); //事务结束
		LogUtils.d("修改上传标记结束");
		// The callback only ever receives true; it is skipped when null.
		if (cb != null) {
			LogUtils.d("回调不为null，进行回调");
			cb.onComplete(true);
		}
	}

	/**
	 * 从服务器获取数据后处理
	 *
	 * @param data
	 */
	public void downloadDataFrom(ServerData data, DownloadCallBack back) {
		// Stores a server snapshot locally with synced set to 1 so none of it is uploaded again.
		// The database writes share one transaction, and progress goes from 65 to 96 and finally
		// 100. back must be non-null whenever data is non-null, because onProgress(100) and
		// onComplete always run.
		if (data == null) return; //数据为空，直接退出
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}
		// The preference writes below (putDate and the settings) are not SQLite work, so they take
		// effect immediately whatever happens to the transaction.
		db.beginTransaction();
		ContentValues v;
		//储存运动数据
		List<SportData> sport_list = data.getSport_list();
		if (sport_list != null && sport_list.size() > 0) {
			LogUtils.v("downloadDataFromAC SPORT >>>> " + sport_list.size());
			back.onProgress(65);
			for (SportData sportData : sport_list) {
				//数据库添加日期
				PreferenceHelper.putDate(mContext, sportData.getDate());
				v = new ContentValues();
				v.put("date", sportData.getDate());
				v.put("time", sportData.getTime());
				v.put("mode", sportData.getMode());
				v.put("step", sportData.getStep());
				v.put("calorie", sportData.getCalorie());
				v.put("distance", sportData.getDistance());
				// The account column takes the server's user id for each row rather than the
				// locally logged-in id.
				v.put("account", sportData.getUser_id());
				v.put("synced", 1);
				this.db.insert("Sport", null, v);
			}
		}

		//存储睡眠数据
		List<SleepData> sleep_list = data.getSleep_list();
		if (sleep_list != null && sleep_list.size() > 0) {
			back.onProgress(70);
			LogUtils.v("downloadDataFromAC SLEEP >>>> " + sleep_list.size());
			for (SleepData sleepData : sleep_list) {
				//数据库添加日期
				PreferenceHelper.putDate(mContext, sleepData.getDate());
				v = new ContentValues();
				v.put("date", sleepData.getDate());
				v.put("time", sleepData.getTime());
				v.put("mode", sleepData.getMode());
				v.put("strong", sleepData.getStrong());
				v.put("soft", sleepData.getSoft());
				v.put("account", sleepData.getUser_id());
				v.put("synced", 1);
				this.db.insert("Sleep", null, v);
			}
		}

		//储存心率数据
		List<HeartRateData> heart_rate_list = data.getHeart_rate_list();
		if (heart_rate_list != null && heart_rate_list.size() > 0) {
			back.onProgress(75);
			LogUtils.v("downloadDataFromAC RATE >>>> " + heart_rate_list.size());
			for (HeartRateData rateData : heart_rate_list) {
				v = new ContentValues();
				//数据库添加日期
				PreferenceHelper.putDate(mContext, rateData.getDate());
				v.put("type", rateData.getType());
				v.put("date", rateData.getDate());
				v.put("time", rateData.getTime());
				v.put("value", rateData.getValue());
				v.put("account", rateData.getUser_id());
				v.put("synced", 1);
				this.db.insert("HeartRate", null, v);
			}
		}

		//储存血压数据
		List<BloodPressureData> blood_pressure_list = data.getBlood_pressure_list();
		if (blood_pressure_list != null && blood_pressure_list.size() > 0) {
			back.onProgress(80);
			LogUtils.v("downloadDataFromAC BLOOD PRESSURE >>>> " + blood_pressure_list.size());
			for (BloodPressureData pressureData : blood_pressure_list) {
				v = new ContentValues();
				//数据库添加日期
				PreferenceHelper.putDate(mContext, pressureData.getDate());
				v.put("date", pressureData.getDate());
				v.put("time", pressureData.getTime());
				v.put("systolic", pressureData.getSystolic());
				v.put("diastolic", pressureData.getDiastolic());
				v.put("account", pressureData.getUser_id());
				v.put("synced", 1);
				this.db.insert("BloodPressure", null, v);
			}
		}

		//储存骑行数据
		List<CyclingData> cycling_list = data.getCycling_list();
		if (cycling_list != null && cycling_list.size() > 0) {
			back.onProgress(85);
			LogUtils.v("downloadDataFromAC CYCLING >>>> " + cycling_list.size());
			for (CyclingData cyclingData : cycling_list) {
				v = new ContentValues();
				//数据库添加日期
				PreferenceHelper.putDate(mContext, cyclingData.getDate_start());
				v.put("start", cyclingData.getStart());
				v.put("date_start", cyclingData.getDate_start());
				v.put("end", cyclingData.getEnd());
				v.put("date_end", cyclingData.getDate_end());
				v.put("cal", cyclingData.getCal());
				v.put("rate", cyclingData.getRate());
				v.put("account", cyclingData.getUser_id());
				v.put("synced", 1);
				this.db.insert("Cycling", null, v);
			}
		}

		//储存闹钟数据
		List<AlarmData> alarm_list = data.getAlarm_list();
		if (alarm_list != null && alarm_list.size() > 0) {
			back.onProgress(90);
			LogUtils.v("downloadDataFromAC ALARM >>>> " + alarm_list.size());
			for (AlarmData alarmData : alarm_list) {
				v = new ContentValues();
				v.put("time", alarmData.getTime());
				v.put("repeat", alarmData.getRepeat());
				v.put("enabled", alarmData.getEnabled());
				v.put("tag", alarmData.getTag());
				v.put("account", alarmData.getUser_id());
				// Alarms are added next to existing local ones; nothing is deleted first, and no
				// synced flag applies.
				this.db.insert("Alarm", null, v);
			}
		}

		//储存轨迹数据
		List<TrackerData> tracker_list = data.getTracker_list();
		if (tracker_list != null && tracker_list.size() > 0) {
			back.onProgress(93);
			LogUtils.v("downloadDataFromAC TRACKER >>>> " + tracker_list.size());
			for (TrackerData trackerData : tracker_list) {
				v = new ContentValues();
				v.put("date", trackerData.getDate());
				v.put("time", trackerData.getTime());
				v.put("start", trackerData.getStart());
				v.put("type", trackerData.getType());

				v.put("latitude", trackerData.getLatitude());
				v.put("longitude", trackerData.getLongitude());
				v.put("altitude", trackerData.getAltitude());
				v.put("account", trackerData.getUser_id());
				v.put("synced", 1);
				this.db.insert("Tracker", null, v);
			}
		}

		//储存锻炼数据
		List<ExerciseData> exercise_list = data.getExercise_list();
		if (exercise_list != null && exercise_list.size() > 0) {
			back.onProgress(96);
			LogUtils.v("downloadDataFromAC EXERCISE >>>> " + exercise_list.size());
			for (ExerciseData exerciseData : exercise_list) {
				v = new ContentValues();
				v.put("start", exerciseData.getStart());
				v.put("end", exerciseData.getEnd());
				v.put("duration", exerciseData.getDuration());
				v.put("date", exerciseData.getDate());

				v.put("altitude", exerciseData.getAltitude());
				v.put("air_pressure", exerciseData.getAir_pressure());
				v.put("spm", exerciseData.getSpm());
				v.put("type", exerciseData.getType());

				v.put("step", exerciseData.getStep());
				v.put("distance", exerciseData.getDistance());
				v.put("cal", exerciseData.getCal());
				v.put("speed", exerciseData.getSpeed());
				v.put("pace", exerciseData.getPace());

				v.put("account", exerciseData.getUser_id());
				v.put("synced", 1);
				this.db.insert("Exercise", null, v);
			}
		}

		//储存久坐设置
		SedentarySet sedentarySet = data.getSedentary_set();
		if (sedentarySet != null) {
			LogUtils.v("downloadDataFromAC >>>> SS" + sedentarySet.toString());
			SmaSedentarinessSettings settings = new SmaSedentarinessSettings();
			settings.setAccount(String.valueOf(sedentarySet.getUser_id()));
			settings.setStart1(sedentarySet.getStart1());
			settings.setEnd1(sedentarySet.getEnd1());
			// When both hours of the first window are 24 or more, the hours are reset to 9 to 12
			// before the enabled flag is copied from the server.
			if (settings.getStart1() >= 24 && settings.getEnd1() >= 24) {
				settings.setStart1(9);
				settings.setEnd1(12);
				settings.setEnabled1(0);
			}
			settings.setEnabled1(sedentarySet.getEnabled1());

			settings.setStart2(sedentarySet.getStart2());
			settings.setEnd2(sedentarySet.getEnd2());
			// Same rule for the second window, whose start and end become 14 and 18.
			if (settings.getStart2() >= 24 && settings.getEnd2() >= 24) {
				settings.setStart2(14);
				settings.setEnd2(18);
				settings.setEnabled2(0);
			}
			settings.setEnabled2(sedentarySet.getEnabled2());

			int i = sedentarySet.getInterval();
			// An interval outside 30 to 240 falls back to 30. For example, 20 or 300 become 30,
			// while 60 is kept.
			settings.setInterval(i < 30 || i > 240 ? 30 : i);

			settings.setRepeat(sedentarySet.getRepeat());
			settings.setSynced(1);
			settings.setThreshold(sedentarySet.getThreshold());
			// The settings are saved as preference entities, which replace what uploadData2AC will
			// read next time.
			PreferenceHelper.putEntity(mContext, settings);
		}

		//储存心率设置
		HeartRateSet heartRateSet = data.getHeart_rate_set();
		if (heartRateSet != null) {
			LogUtils.v("downloadDataFromAC >>>> HS" + heartRateSet.toString());
			SmaHeartRateSettings settings = new SmaHeartRateSettings();
			settings.setAccount(String.valueOf(heartRateSet.getUser_id()));
			settings.setStart(heartRateSet.getStart());
			settings.setEnd(heartRateSet.getEnd());
			settings.setEnabled(heartRateSet.getEnabled());
			settings.setInterval(heartRateSet.getInterval());
			settings.setSynced(1);
			PreferenceHelper.putEntity(mContext, settings);
		}

		// Commits every insert above in one step before the final progress and completion
		// callbacks.
		db.setTransactionSuccessful();
		db.endTransaction();

		back.onProgress(100);
		back.onComplete();
	}

	//修改游客数据的用户名
	public void updateAccount(String account, boolean isLogin) {
		// An empty or null account changes nothing.
		if (TextUtils.isEmpty(account)) return;
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}
		// Every row in the eight tables whose account is the empty string takes the given account.
		// The isLogin flag does not change this.
		ContentValues values = new ContentValues();
		values.put("account", account);
		//运动数据
		db.update("Sport", values, "account= ?", new String[]{""});
		//锻炼数据
		db.update("Exercise", values, "account= ?", new String[]{""});
		//轨迹数据
		db.update("Tracker", values, "account= ?", new String[]{""});
		//闹钟数据
		db.update("Alarm", values, "account= ?", new String[]{""});
		//骑行数据
		db.update("Cycling", values, "account= ?", new String[]{""});
		//血压数据
		db.update("BloodPressure", values, "account= ?", new String[]{""});
		//心率数据
		db.update("HeartRate", values, "account= ?", new String[]{""});
		//睡眠数据
		db.update("Sleep", values, "account= ?", new String[]{""});
	}

	//清空所有数据
	public void deleteAllData() {
		// Empties all eight tables, logging each deleted-row count. Settings kept in preferences
		// are untouched.
		if (this.db == null || !this.db.isOpen()) {
			this.db = this.mDbHelper.getReadableDatabase();
		}
		L.v("deleteAllData SPORT count = " + this.db.delete("Sport", null, null));
		L.v("deleteAllData SLEEP count = " + this.db.delete("Sleep", null, null));
		L.v("deleteAllData HEART_RATE count = " + this.db.delete("HeartRate", null, null));
		L.v("deleteAllData ALARM count = " + this.db.delete("Alarm", null, null));

		L.v("deleteAllData TRACKER count = " + this.db.delete("Tracker", null, null));
		L.v("deleteAllData PRESSURE count = " + this.db.delete("BloodPressure", null, null));
		L.v("deleteAllData CYCLING count = " + this.db.delete("Cycling", null, null));
		L.v("deleteAllData EXERCISE count = " + this.db.delete("Exercise", null, null));
		// Closing here leaves db null, so the next call on this instance reopens the database
		// through the helper.
		this.closeDB();
	}
}
