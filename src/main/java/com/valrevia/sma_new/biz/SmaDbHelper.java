/*
 * Creates and upgrades the local SQLite database "mydb", which holds step, sleep, heart rate,
 * alarm, location track, blood pressure, cycling and exercise records. onCreate builds every table
 * at the newest schema through the private create methods. onUpgrade instead runs each later step
 * in turn from the stored version, so those create methods must always match the final column set.
 * Every table except Alarm has an account text column and a synced column.
 */
package com.valrevia.sma_new.biz;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SmaDbHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version, so each new step
     * needs a case for the previous version, placed just before default.
     */
    private static final int DB_VERSION = 8;
    public static final String DB_NAME = "mydb";

    SmaDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createSport(sqLiteDatabase);
        createSleep(sqLiteDatabase);
        createHeart(sqLiteDatabase);
        createAlarm(sqLiteDatabase);
        createTracker(sqLiteDatabase);
        createBloodPressure(sqLiteDatabase);
        createCycling(sqLiteDatabase);
        createExercise(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The cases have no breaks, so they fall through. For example, upgrading from 4 creates
        // Cycling, then runs the steps for 5, 6 and 7, and stops at default. An old version of 7
        // only gets the two Sport columns.
        switch (oldVersion) {
            case 1:
                // From version 1 the switch falls into case 2, which builds Tracker with its full
                // current schema; this is why the later Tracker ALTERs are guarded.
                sqLiteDatabase.execSQL("ALTER TABLE Sport ADD COLUMN mode INTEGER");
            case 2:
                createTracker(sqLiteDatabase);
            case 3:
                createBloodPressure(sqLiteDatabase);
            case 4:
                createCycling(sqLiteDatabase);
            // A Tracker table that already existed before this upgrade (version 3 on) lacks start,
            // altitude and type, so they are added here; case 2 and new installs get them straight
            // from createTracker.
            case 5:
                if (oldVersion >= 3) {
                    sqLiteDatabase.execSQL("ALTER TABLE Tracker ADD COLUMN start INTEGER");
                    sqLiteDatabase.execSQL("ALTER TABLE Tracker ADD COLUMN altitude INTEGER");
                }
                createExercise(sqLiteDatabase);
            case 6:
                // SQLite fails when asked to add a column that already exists, so old versions 1
                // and 2 must skip this ALTER.
                if (oldVersion >= 3) {
                    sqLiteDatabase.execSQL("ALTER TABLE Tracker ADD COLUMN type INTEGER");
                }
            case 7:
                // Every upgrade path reaches this step. createSport already includes calorie and
                // distance, so these ALTERs only apply to Sport tables made before version 8.
                sqLiteDatabase.execSQL("ALTER TABLE Sport ADD COLUMN calorie INTEGER");
                sqLiteDatabase.execSQL("ALTER TABLE Sport ADD COLUMN distance INTEGER");
            default:
                break;
        }
    }

    private void createSport(SQLiteDatabase sqLiteDatabase) {
        // time is UNIQUE, so a second row with the same time is rejected by a plain insert.
        sqLiteDatabase.execSQL("CREATE TABLE Sport(_id INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,time INTEGER UNIQUE,mode INTEGER,step INTEGER,calorie INTEGER,distance INTEGER,account TEXT,synced INTEGER)");
    }

    private void createSleep(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE Sleep(_id INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,time INTEGER UNIQUE,mode INTEGER,soft INTEGER,strong INTEGER,account TEXT,synced INTEGER)");
    }

    private void createHeart(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE HeartRate(_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER ,date TEXT,time INTEGER UNIQUE,value INTEGER,account TEXT,synced INTEGER)");
    }

    private void createBloodPressure(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE BloodPressure(_id INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,time INTEGER UNIQUE,systolic INTEGER,diastolic INTEGER,account TEXT,synced INTEGER)");
    }

    private void createCycling(SQLiteDatabase sqLiteDatabase) {
        // Cycling is keyed uniquely on start, not on time.
        sqLiteDatabase.execSQL("CREATE TABLE Cycling(_id INTEGER PRIMARY KEY AUTOINCREMENT,start INTEGER UNIQUE,date_start TEXT,end INTEGER,date_end TEXT,cal INTEGER,rate INTEGER,account TEXT,synced INTEGER)");
    }

    private void createAlarm(SQLiteDatabase sqLiteDatabase) {
        // Alarm has no synced column, unlike the record tables.
        sqLiteDatabase.execSQL("CREATE TABLE Alarm(_id INTEGER PRIMARY KEY AUTOINCREMENT,time INTEGER,repeat INTEGER,enabled INTEGER,tag TEXT,account TEXT)");
    }

    private void createTracker(SQLiteDatabase sqLiteDatabase) {
        // time has no UNIQUE constraint here, so rows may repeat a time. start, type and altitude
        // must stay in step with the guarded ALTERs in onUpgrade.
        sqLiteDatabase.execSQL("CREATE TABLE Tracker(_id INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,time INTEGER,start INTEGER,type INTEGER,latitude REAL,longitude REAL,altitude INTEGER,account TEXT,synced INTEGER)");
    }


    private void createExercise(SQLiteDatabase sqLiteDatabase) {
        // Also called from case 5 of onUpgrade, so a column added here for new installs needs a
        // matching upgrade step.
        sqLiteDatabase.execSQL("CREATE TABLE Exercise(_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                ",date TEXT" +
                ",start INTEGER" +
                ",end INTEGER" +
                ",duration INTEGER" +
                ",altitude INTEGER" +
                ",air_pressure INTEGER" +
                ",spm INTEGER" +
                ",type INTEGER" +
                ",step INTEGER" +
                ",distance INTEGER" +
                ",cal INTEGER" +
                ",speed INTEGER" +
                ",pace INTEGER" +
                ",account TEXT" +
                ",synced INTEGER)");
    }
}
