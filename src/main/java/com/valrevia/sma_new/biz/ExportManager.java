/*
 * Exports the app's stored records as CSV files into a folder under the public Downloads
 * directory, one file per table plus one for the user profile. exportAll walks the SQLite tables
 * in a fixed order through queryData, then writes the user fields through writeData, and finally
 * reports success along with the folder. Each file may start with a description line, then has a
 * header row of names, then its data rows. init must run first, since it creates the database
 * helper and fixes the target folder.
 */
package com.valrevia.sma_new.biz;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.bestmafen.easeblelib.util.L;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class ExportManager {
    private Context mContext;
    private File mRootFile;
    private SmaDbHelper mDbHelper;

    private ExportManager() {
    }

    public static synchronized ExportManager getInstance() {
        return SingletonHolder.sInstance;
    }

    public void init(Context context) {
        this.mContext = context;
        mDbHelper = new SmaDbHelper(context);
        // The target folder is named after the app name with "_data_exported" appended.
        mRootFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), mContext.getString(R.string.app_name) + "_data_exported");
        checkRoot();
    }

    /**
     * Runs before every file write as well as in init, so the folder is recreated if it was
     * deleted between exports. mkdir creates only this last level.
     */
    private void checkRoot() {
        if (!mRootFile.exists()) {
            boolean mkdir = mRootFile.mkdir();
            if (mkdir) L.e("data_exported文件夹创建成功");
        }
    }

    /**
     * Each export overwrites the files of the last one. A failed write reports false, but the
     * export goes on with the next table, so the callback can get one or more false calls before
     * the final true.
     */
    public void exportAll(ExportCallback callback) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        queryData(callback, db, "Sport", "date",
                mContext.getString(R.string.sport_db_desc),
                "date", "mode", "step");

        queryData(callback, db, "Sleep", "date",
                mContext.getString(R.string.sleep_db_desc),
                "date", "mode", "strong", "soft");

        queryData(callback, db, "HeartRate", "date",
                mContext.getString(R.string.heart_rate_db_desc),
                "date", "type", "value");

        // Blood pressure, cycling and tracker pass an empty description, so their files start
        // directly with the header row.
        queryData(callback, db, "BloodPressure", "date", "",
                "date", "systolic", "diastolic");

        queryData(callback, db, "Cycling", "date_start", "",
                "date_start", "date_end", "cal", "rate");

        queryData(callback, db, "Tracker", "date", "",
                "date", "latitude", "longitude", "altitude");

        // 处理运动记录
        queryData(callback, db, "Exercise", "date",
                mContext.getString(R.string.exercise_db_desc),
                "date", "start", "end", "duration", "altitude", "air_pressure", "spm", "type",
                "step", "distance", "cal", "speed", "pace");

        // 用户
        User user = PreferenceHelper.getEntity(mContext, User.class);
        // The profile becomes one header row and one value row, with names and getter values
        // paired by position. Both arrays must keep the same order and length.
        writeData(callback, "user",
                mContext.getString(R.string.user_db_desc),
                new String[]{
                        "Account",
                        "nick_name",
                        "age",
                        "_avatar",
                        "hight",
                        "weight",
                        "sex",
                        "unit",
                        "steps_Aim",
                        "country",
                        "group",
                },
                new String[]{
                        String.valueOf(user.getId()),
                        user.getNick_name(),
                        String.valueOf(user.getAge()),
                        user.getAvatar_url(),
                        String.valueOf(user.getHeight()),
                        String.valueOf(user.getWeight()),
                        String.valueOf(user.getGender()),
                        String.valueOf(user.getUnit()),
                        String.valueOf(user.getGoal()),
                        user.getCountry(),
                        user.getGroup(),
                });
        callback.exportCallback(true, mRootFile);
    }

    private void writeData(ExportCallback callback, String dbName, String desc, String[] keys, String[] values) {
        try {
            checkRoot();
            OutputStreamWriter osw = new OutputStreamWriter(
                    new FileOutputStream(new File(mRootFile, dbName + ".csv")), "UTF-8");

            if (!TextUtils.isEmpty(desc)) osw.write(desc + "\n");

            // Every cell, the last one included, is followed by a comma, so each line ends in a
            // trailing comma.
            for (String key : keys)
                osw.write(key + ",");

            osw.write("\n");
            for (String value : values)
                osw.write(value + ",");

            osw.write("\n");

            osw.flush();
            osw.close();

            L.e(dbName + " expor -> ok");
        } catch (IOException e) {
            e.printStackTrace();
            callback.exportCallback(false, null);
        }
    }

    private void queryData(ExportCallback callback, SQLiteDatabase db, String dbName, String orderColumn, String desc, String... columns) {
        // The whole table is read with every column and sorted newest first on orderColumn, but
        // only the listed columns are written.
        Cursor cursor = db.query(dbName, null, null, null, null, null, orderColumn + " DESC");
        try {
            checkRoot();
            OutputStreamWriter osw = new OutputStreamWriter(
                    new FileOutputStream(new File(mRootFile, dbName + ".csv")), "UTF-8");

            if (!TextUtils.isEmpty(desc)) osw.write(desc + "\n");

            for (String column : columns)
                osw.write(column + ",");

            osw.write("\n");

            while (cursor.moveToNext()) {
                for (String column : columns)
                    osw.write(cursor.getString(cursor.getColumnIndex(column)) + ",");

                osw.write("\n");
            }

            osw.flush();
            osw.close();
        } catch (IOException e) {
            e.printStackTrace();
            callback.exportCallback(false, null);
        }
        L.e(dbName + " expor -> ok");

        // The cursor is still closed after a failed write, because the IOException is caught
        // above.
        cursor.close();
    }

    public interface ExportCallback {
        void exportCallback(boolean success, File rootFile);
    }

    /**
     * The instance is built when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        private static ExportManager sInstance = new ExportManager();
    }
}
