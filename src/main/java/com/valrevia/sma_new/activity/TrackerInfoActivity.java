/*
 * Shows the detail screen for one recorded workout: it loads the stored GPS points, turns the
 * workout's numbers into unit-aware text and hands them to a set of tabs. init reads the exercise
 * from the intent and queries the points inside its time window. It puts them into an AMap or a
 * Google coordinate list, depending on where the first point lies, and records the highest
 * plausible altitude. initComplete fills two shared holders: mTrackerData for the map header and
 * mTrackerInfoData for the info tab. It picks the rows by exercise type and by the connected
 * device's saved name, and a null value drops a row. onAttachedToWindow builds the pager from
 * these holders, so they must be filled first, and the title-bar right button shares whichever tab
 * is visible.
 */
package com.valrevia.sma_new.activity;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.entity.SmaTracker;
import com.bestmafen.smablelib.util.SmaBleUtils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.entity.CommonExercise;
import com.valrevia.sma_new.entity.TrackerData;
import com.valrevia.sma_new.entity.TrackerInfoData;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.fragment.ExerciseStageFragment;
import com.valrevia.sma_new.fragment.TrackerFragment;
import com.valrevia.sma_new.fragment.TrackerInfoFragment;
import com.valrevia.sma_new.fragment.TrackerPaceFragment;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.PermissionUtils;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.Utils;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * initAdapter and initListener are empty. The views are bound by ButterKnife in initView, the tabs
 * are built in onAttachedToWindow, and the clicks go through the ButterKnife handler at the end.
 */
public class TrackerInfoActivity extends BaseActivity {

    /**
     * These views are null until ButterKnife.bind runs in initView, so init must not touch them.
     */
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.title_center)
    TextView titleCenter;

    /**
     * Workout record read from the intent extra tracker_record. Every method dereferences it
     * without a null check, so the extra must be present. Its pace field can be rewritten in place
     * by initComplete for imperial units.
     */
    private CommonExercise mExercise;
    /**
     * Profile loaded from preferences; it supplies height, weight and gender for the step-based
     * estimates and a unit choice.
     */
    private User mUser;
    /**
     * Points whose time falls between mExercise.start and mExercise.end. The list may be null or
     * empty, and each reader checks for that before indexing.
     */
    private ArrayList<SmaTracker> mTrackers;//点数据
    private SmaManager mSmaManager;
    /**
     * Decided by the first point through CoordinateConverter.isAMapDataAvailable, or by Utils.isZh
     * when there are no points. It selects both the coordinate list that init fills and the
     * distance routine that getDistance uses.
     */
    private boolean isInland;//是否国内
    /**
     * Filled only when isInland is true; it stays null when there are no points.
     */
    private List<LatLng> mGaodeLatLngs;//高德点坐标数据
    /**
     * Info-tab holder. Setting a field to null is how initComplete drops a row, as the distance of
     * types 8 to 12 and -6 shows.
     */
    private TrackerInfoData mTrackerInfoData;
    /**
     * Map-header holder: a left, center and right value, each with a label and unit, plus the
     * sport type, the start time and the elapsed time.
     */
    private TrackerData mTrackerData;

    /**
     * Filled only when isInland is false, with the same raw latitude and longitude as the points.
     */
    private List<com.google.android.gms.maps.model.LatLng> mGoogleLatLngs;//谷歌点坐标数据
    /**
     * Highest altitude among the points, counting only values from 1 to 8848; it stays 0 when no
     * point qualifies. initComplete declares a local string with the same name, so there the field
     * is read as this.maxAltitude.
     */
    private int maxAltitude = 0;
    /**
     * Kept so onViewClicked can ask which tab is visible. The map and pace fragments stay null
     * when the track has fewer than two points.
     */
    private TrackerFragment trackerFragment;
    private TrackerPaceFragment trackerPaceFragment;
    private TrackerInfoFragment trackerInfoFragment;
    private ExerciseStageFragment exerciseStageFragment;

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_tracker_info;
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Must be present: the query on the next lines and all later methods read its fields
        // directly.
        mExercise = getIntent().getParcelableExtra("tracker_record");
        mUser = PreferenceHelper.getEntity(mContext, User.class);
        // Points are selected by the workout's start and end timestamps, not by an id, so every
        // point stored inside that window is treated as part of this workout.
        SmaDb db = new SmaDb(mContext);
        mTrackers = db.queryTrackersByTime(mExercise.start, mExercise.end);
        mTrackerData = new TrackerData();
        mTrackerInfoData = new TrackerInfoData();
        if (mTrackers != null && mTrackers.size() > 0) {
            // Only the first point decides the coordinate system for the whole track. A track that
            // crosses the AMap data boundary still goes into one list.
            isInland = CoordinateConverter.isAMapDataAvailable(mTrackers.get(0).latitude, mTrackers.get(0).longitude);
            // The header's sport type comes from the first point, not from mExercise.
            mTrackerData.setType(mTrackers.get(0).type);
            mGaodeLatLngs = new ArrayList<>();
            mGoogleLatLngs = new ArrayList<>();
            for (int i = 0; i < mTrackers.size(); i++) {
                SmaTracker tracker = mTrackers.get(i);
                // Each point goes into exactly one of the two lists, never both.
                if (isInland) {
                    mGaodeLatLngs.add(new LatLng(tracker.latitude, tracker.longitude));
                } else {
                    mGoogleLatLngs.add(new com.google.android.gms.maps.model.LatLng(tracker.latitude, tracker.longitude));
                }
                // Values of 0 or below, or above 8848, are skipped. For example, altitudes 120,
                // -5, 9000 and 340 leave maxAltitude at 340.
                if (tracker.altitude > 0 && tracker.altitude <= 8848) {
                    if (tracker.altitude > maxAltitude) { //取最大值
                        maxAltitude = tracker.altitude;
                    }
                }
            }
        } else {
            // With no points only the language check decides isInland. Both coordinate lists stay
            // null, which getDistance handles by returning 0.
            isInland = Utils.isZh(mContext);
        }
        // The singleton's saved device name drives all the per-device row rules in initComplete.
        mSmaManager = SmaManager.getInstance();
    }

    @Override
    protected void initView() {
        // Binding here, after init, makes the annotated views usable from this point on.
        ButterKnife.bind(this);
        // The title extra is optional; without it the layout's default text stays.
        CharSequence title = getIntent().getCharSequenceExtra("common_exercise_title");
        if (title != null) {
            titleCenter.setText(title);
        }
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // Unit 0 means metric and 1 means imperial. Later checks also read mUser.getUnit(), which
        // was loaded from the same preference entity in init.
        int unit = PreferenceHelper.getEntity(mContext, User.class).getUnit();
        float dis;
        long time;
        int cal;
        // Picks one of three sources. Type -1 estimates distance and calories from steps and the
        // user's height, weight and gender. Type -2 sums the GPS points. All other types use the
        // recorded distance and duration, with duration multiplied by 1000 to match the
        // millisecond differences of the other branches.
        if (mExercise.type == -1) {//距离和热量由步数计算
            dis = Utils.getDistance2(mUser.getHeight(), mExercise.step);
            time = mExercise.end - mExercise.start;
            cal = Utils.getKCal(mUser.getWeight(), mExercise.step, mUser.getGender());
        } else if (mExercise.type == -2) {//距离从点算出来
            // Metres, because both the AMap line distance and Location.distanceTo return metres.
            dis = getDistance();
            time = mExercise.end - mExercise.start;
            cal = (int) mExercise.cal;
        } else {
            dis = mExercise.distance;
            time = mExercise.duration * 1000;
            cal = (int) mExercise.cal;
        }
        // Start-time label for the header. It uses a 24-hour or 12-hour pattern, following the
        // system setting, in the time zone SmaBleUtils reports.
        String mDate = FormatHelper.formatDate(mExercise.start, DateFormat.is24HourFormat(mContext)
                        ? (getString(R.string.year_m_d) + " kk:mm")
                        : (getString(R.string.year_m_d) + " hh:mm a"),
                SmaBleUtils.getDefaultTimeZone());
        // Formats the elapsed milliseconds with the HH:mm:ss pattern. For example, 3,723,000 ms is
        // 1 h 2 min 3 s.
        String mTrackerTime = FormatHelper.formatDate(time, "HH:mm:ss", SmaBleUtils.getDefaultTimeZone());

        mTrackerData.setTrackerTime(mTrackerTime);
        mTrackerData.setTime(mDate);
        // The raw start timestamp also goes to the map fragment together with the formatted
        // labels.
        mTrackerData.start = this.mExercise.start;


        // The info tab gets its own date pattern, with dots, but the same elapsed-time text as the
        // header.
        mTrackerInfoData.setTime(FormatHelper.formatDate(mExercise.start, DateFormat.is24HourFormat(mContext)
                ? "yyyy.MM.dd. kk:mm" : "yyyy.MM.dd. hh:mm a", SmaBleUtils.getDefaultTimeZone()));
        mTrackerInfoData.setTrackerTime(mTrackerTime);

        // These strings stay null unless a branch below assigns them. Only the type branches that
        // need a row call its setter.
        String mDistance = null;
        String aveSpeed = null;
        String avePace = null;
        String aveAltitude = null;//平均海拔
        // This local String maxAltitude shadows the int field of the same name.
        String maxAltitude = null, altitude = null;//最大海拔、当前海拔
        String avgSpm = null;
        String mStep = null;
        String airPressure = null;//气压
        String mCal = String.valueOf(cal);
        String avgHR = String.valueOf(mExercise.avgRate);//平均心率
        String maxHR = String.valueOf(mExercise.maxRate);//最大心率
        String lastHR = String.valueOf(mExercise.lastRate);//当前心率
        String pace = null;

        // Imperial: the distance is turned into miles and multiplied by 1000, so the shared
        // division by 1000 below yields miles instead of kilometres.
        if (unit == 1) {//如果是英里,需要转换单位
            dis = Utils.km2mile(dis / 1000f) * 1000;
        }
        // Two decimals, truncated rather than rounded: 5,678 m gives 5.67.
        String data = FormatHelper.formatDecimal(dis / 1000f, 2, RoundingMode.DOWN);
        // For these types speed and pace are derived here from distance and duration; all other
        // types read them from the record.
        if (mExercise.type == -1 || mExercise.type == -2 || mExercise.type == -3 || mExercise.type == -4 || mExercise.type == -5 || mExercise.type == 7) { //自己计算速度，配速
            // dis is in metres (or miles times 1000), and time / 1000 is whole seconds because it
            // is long division. So 5,000 m over 1,800 s passes about 2.78 to Utils.getKmhByMs, and
            // the result becomes mSpeed.
            double mSpeed = Utils.getKmhByMs(dis / (time / 1000));
            aveSpeed = FormatHelper.formatDecimal(mSpeed, 2, RoundingMode.DOWN);
            // Seconds per distance unit from a speed per hour: 60 / speed gives minutes, and times
            // 60 gives seconds. At 10 units per hour that is 360, shown as 6 and 0 through
            // format_ft_in. A zero speed yields 0 instead of a division by zero.
            int mPace = mSpeed == 0 ? 0 : (int) ((60d / mSpeed) * 60);
            // A pace of 60,000 s or more is replaced by a fixed label: greater than 999 minutes 59
            // seconds.
            if (mPace >= 60000) {
                pace = ">" + getString(R.string.format_ft_in, 999, 59);
            } else {
                pace = getString(R.string.format_ft_in, mPace / 60, mPace % 60);
            }
        } else { //从记录读取速度，配速
            // The recorded speed is only formatted, truncated to two decimals; it gets no unit
            // conversion here.
            aveSpeed = FormatHelper.formatDecimal(mExercise.speed, 2, RoundingMode.DOWN);
            if (mUser.getUnit() == 1) {
                // Imperial: the stored pace is divided in place by the km2mile value for 1. The
                // change stays in mExercise and is what ExerciseStageFragment.newInstance receives
                // later.
                mExercise.pace /= Utils.km2mile(1);
            }
            if (mExercise.pace >= 60000) {
                pace = ">" + getString(R.string.format_ft_in, 999, 59);
            } else {
                // Division and remainder by 60 split the pace seconds into minutes and seconds, so
                // 425 gives 7 and 5.
                pace = getString(R.string.format_ft_in, mExercise.pace / 60, mExercise.pace % 60);
            }
        }

        // Attaches the unit labels. Both altitude strings stay in metres here; only the imperial
        // branch converts them.
        if (unit == 0) {//公制
            mDistance = data + " " + getString(R.string.km);
            aveSpeed = getString(R.string.format_speed_km_h, aveSpeed);
            avePace = getString(R.string.format_pace_min_km, pace);
            altitude = mExercise.altitude + " " + getString(R.string.meter);
            maxAltitude = this.maxAltitude + " " + getString(R.string.meter);
        } else {//英制
            mDistance = data + " " + getString(R.string.mile);
            aveSpeed = getString(R.string.format_speed_mile_h, aveSpeed);
            avePace = getString(R.string.format_pace_min_mile, pace);
            // Metres times 100 give centimetres, and 0.0328084 is feet per centimetre. So 100 m
            // becomes 328.08 ft after truncation to two decimals.
            altitude = (FormatHelper.formatDecimal((mExercise.altitude * 100) * 0.0328084, 2, RoundingMode.DOWN)) + " " + getString(R.string.ft);
            // Reads the int field through this because the local string hides it.
            maxAltitude = (FormatHelper.formatDecimal((this.maxAltitude * 100) * 0.0328084, 2, RoundingMode.DOWN)) + " " + getString(R.string.ft);
        }
        // Whole seconds and integer division. For example, 1,200 steps in 600 s give 1200*60/600 =
        // 120 steps per minute. A duration under one second gives "0" instead of dividing by zero.
        int durationTime = (int) (time / 1000);
        avgSpm = (durationTime > 0 ? String.valueOf(mExercise.step * 60 / durationTime) : "0") + " " + getString(R.string.spm);
        mStep = String.valueOf(mExercise.step) + " " + getString(R.string.steps);

        // Air pressure is shown as stored, with only the kPa label added.
        airPressure = String.valueOf(mExercise.airPressure) + " " + getString(R.string.kpa);
        mCal = mCal + " " + getString(R.string.kcal);
        avgHR = avgHR + " " + getString(R.string.bpm);
        maxHR = maxHR + " " + getString(R.string.bpm);
        lastHR = lastHR + " " + getString(R.string.bpm);
        // Average and maximum heart rate and calories are set for every type. The saved-name block
        // after the type branches can still clear maximum heart rate.
        mTrackerInfoData.setAvgHR(avgHR);
        mTrackerInfoData.setMaxHR(maxHR);
        mTrackerInfoData.setKcal(mCal);

        // Rows are chosen per type. Each branch sets its sport's rows, then saved-name checks
        // clear or add rows. The later block that applies to all types runs afterwards and can
        // override these, so the order of the blocks matters.
        if (mExercise.type == -1) {
            if ("B3".equals(mSmaManager.getSavedName()) ||
                    "FIT GO+".equals(mSmaManager.getSavedName()) ||
                    "B3C".equals(mSmaManager.getSavedName()) ||
                    "E2000".equals(mSmaManager.getSavedName()) ||
                    "EX B3".equals(mSmaManager.getSavedName()) ||
                    "Mormaii_fitGPS".equals(mSmaManager.getSavedName()) ||
                    "Efitpro Max".equals(mSmaManager.getSavedName()) ||
                    "B5C".equals(mSmaManager.getSavedName()) ||
                    "Biogram BA".equals(mSmaManager.getSavedName()) ||
                    "B7".equals(mSmaManager.getSavedName()) ||
                    "Abyxfit HR".equals(mSmaManager.getSavedName()) ||
                    "FitBndB3".equals(mSmaManager.getSavedName()) ||
                    "EXB3".equals(mSmaManager.getSavedName())
            ) {
                // For these saved names, setData writes distance, pace, cadence and steps. The
                // four setters that follow write the same fields again from the strings built
                // above.
                setData(data, pace, unit, time);
                //显示距离、平均配速、平均步频、步数
                mTrackerInfoData.setDistance(mDistance);
                mTrackerInfoData.setAvgPace(avePace);
                mTrackerInfoData.setAvgSpm(avgSpm);
                mTrackerInfoData.setStep(mStep);
            } else {
                // All other devices for type -1 get distance, speed and pace, and no steps or
                // cadence.
                mTrackerInfoData.setDistance(mDistance);
                mTrackerInfoData.setAvgSpeed(aveSpeed);
                mTrackerInfoData.setAvgPace(avePace);
            }
        } else if (mExercise.type == 0 || mExercise.type == -3 || mExercise.type == -4) {
            mTrackerInfoData.setDistance(mDistance);
            mTrackerInfoData.setAvgPace(avePace);
            mTrackerInfoData.setAvgSpm(avgSpm);
            mTrackerInfoData.setStep(mStep);
        } else if (mExercise.type == 4) {
            mTrackerInfoData.setDistance(mDistance);
            mTrackerInfoData.setAvgPace(avePace);
            mTrackerInfoData.setAvgSpm(avgSpm);
            mTrackerInfoData.setStep(mStep);
            if ("M1".equals(mSmaManager.getSavedName())
                    || "M1C".equals(mSmaManager.getSavedName())
                    || "SW302_LE".equals(mSmaManager.getSavedName())
                    || "M1_LE".equals(mSmaManager.getSavedName())
                    || "M4_LE".equals(mSmaManager.getSavedName())
                    || "FIT W1_LE".equals(mSmaManager.getSavedName())
                    || "GT04_LE".equals(mSmaManager.getSavedName())
                    || "M4A_LE".equals(mSmaManager.getSavedName())
                    || "M6_LE".equals(mSmaManager.getSavedName())
                    || "M7_LE".equals(mSmaManager.getSavedName())
                    || "TK04_LE".equals(mSmaManager.getSavedName())
                    || "M4S_LE".equals(mSmaManager.getSavedName())
                    || "M6S_LE".equals(mSmaManager.getSavedName())
                    || "M7S_LE".equals(mSmaManager.getSavedName())
                    || "LOK01_LE".equals(mSmaManager.getSavedName())
                    || "TK05_LE".equals(mSmaManager.getSavedName())
                    || "M5S_LE".equals(mSmaManager.getSavedName())
                    || "GarettMulti4_LE".equals(mSmaManager.getSavedName())
                    || "M4C".equals(mSmaManager.getSavedName())
                    || "M6C".equals(mSmaManager.getSavedName())
                    || "M7C".equals(mSmaManager.getSavedName())
                    || "M9001C".equals(mSmaManager.getSavedName())
                    || "M5C".equals(mSmaManager.getSavedName())
                    || "FW37".equals(mSmaManager.getSavedName())
                    || "M5_LE".equals(mSmaManager.getSavedName())
                    || "SMA-M5_LE".equals(mSmaManager.getSavedName())
                    || "SMA-M4_LE".equals(mSmaManager.getSavedName())
                    || "PACIFIC 2_LE".equals(mSmaManager.getSavedName())
                    || "WatchM1S".equals(mSmaManager.getSavedName())
                    || "WatchM1S_LE".equals(mSmaManager.getSavedName())
                    || "SW36_LE".equals(mSmaManager.getSavedName())
                    || "G-Smart Sprint_LE".equals(mSmaManager.getSavedName())
                    || "M1R".equals(mSmaManager.getSavedName())
                    || "Technos_M1".equals(mSmaManager.getSavedName())
                    || "TECHNOS_M1".equals(mSmaManager.getSavedName())
                    || "NX4535".equals(mSmaManager.getSavedName())) {
                mTrackerInfoData.setStep(null);
                mTrackerInfoData.setLastAltitude(altitude);
            }
        } else if ((mExercise.type == 1)) {
            mTrackerInfoData.setDistance(mDistance);
            mTrackerInfoData.setAvgPace(avePace);
            mTrackerInfoData.setAvgSpm(avgSpm);
            mTrackerInfoData.setStep(mStep);
            if ("M1".equals(mSmaManager.getSavedName())
                    || "M1C".equals(mSmaManager.getSavedName())
                    || "SW302_LE".equals(mSmaManager.getSavedName())
                    || "M1_LE".equals(mSmaManager.getSavedName())
                    || "M4_LE".equals(mSmaManager.getSavedName())
                    || "FIT W1_LE".equals(mSmaManager.getSavedName())
                    || "GT04_LE".equals(mSmaManager.getSavedName())
                    || "M4A_LE".equals(mSmaManager.getSavedName())
                    || "M6_LE".equals(mSmaManager.getSavedName())
                    || "M7_LE".equals(mSmaManager.getSavedName())
                    || "TK04_LE".equals(mSmaManager.getSavedName())
                    || "M4S_LE".equals(mSmaManager.getSavedName())
                    || "M6S_LE".equals(mSmaManager.getSavedName())
                    || "M7S_LE".equals(mSmaManager.getSavedName())
                    || "LOK01_LE".equals(mSmaManager.getSavedName())
                    || "TK05_LE".equals(mSmaManager.getSavedName())
                    || "M5S_LE".equals(mSmaManager.getSavedName())
                    || "GarettMulti4_LE".equals(mSmaManager.getSavedName())
                    || "M4C".equals(mSmaManager.getSavedName())
                    || "M6C".equals(mSmaManager.getSavedName())
                    || "M7C".equals(mSmaManager.getSavedName())
                    || "M9001C".equals(mSmaManager.getSavedName())
                    || "M5C".equals(mSmaManager.getSavedName())
                    || "FW37".equals(mSmaManager.getSavedName())
                    || "M5_LE".equals(mSmaManager.getSavedName())
                    || "SMA-M5_LE".equals(mSmaManager.getSavedName())
                    || "SMA-M4_LE".equals(mSmaManager.getSavedName())
                    || "PACIFIC 2_LE".equals(mSmaManager.getSavedName())
                    || "WatchM1S".equals(mSmaManager.getSavedName())
                    || "WatchM1S_LE".equals(mSmaManager.getSavedName())
                    || "SW36_LE".equals(mSmaManager.getSavedName())
                    || "G-Smart Sprint_LE".equals(mSmaManager.getSavedName())
                    || "M1R".equals(mSmaManager.getSavedName())
                    || "Technos_M1".equals(mSmaManager.getSavedName())
                    || "TECHNOS_M1".equals(mSmaManager.getSavedName())
                    || "NX4535".equals(mSmaManager.getSavedName())) {
                mTrackerInfoData.setStep(null);
            }
        } else if (mExercise.type == -2 || mExercise.type == -5) {
            mTrackerInfoData.setDistance(mDistance);
            mTrackerInfoData.setAvgSpeed(aveSpeed);
            // With no points, "0" is used so the Integer.valueOf conversion below always gets a
            // number.
            if (mTrackers == null || mTrackers.size() == 0) {
                aveAltitude = String.valueOf(0);
            } else {
                // The value stored as average altitude is the altitude of the last point, not a
                // mean of all points.
                aveAltitude = String.valueOf(mTrackers.get(mTrackers.size() - 1).altitude);
            }
            if (unit == 0) {
                aveAltitude = aveAltitude + " " + getString(R.string.meter);
            } else {
                // Same centimetre-to-feet conversion as above: a last altitude of 50 m gives
                // 164.04 ft.
                aveAltitude = (FormatHelper.formatDecimal((Integer.valueOf(aveAltitude) * 100) * 0.0328084, 2, RoundingMode.DOWN)) + " " + getString(R.string.ft);
            }
            mTrackerInfoData.setAvgAltitude(aveAltitude);
            // The local string already holds metres or feet, depending on the unit.
            mTrackerInfoData.setMaxAltitude(maxAltitude);

            // The five names checked here add the current heart rate and the pace to this row set.
            if ("EVOLVEO".equals(mSmaManager.getSavedName())
                    || "B2".equals(mSmaManager.getSavedName())
                    || "B6".equals(mSmaManager.getSavedName())
                    || "PACIFIC 4".equals(mSmaManager.getSavedName())
                    || "HEAD".equals(mSmaManager.getSavedName())) {
                mTrackerInfoData.setLastHR(lastHR);
                mTrackerInfoData.setAvgPace(avePace);
            }

            // Runs after the two altitude setters above, so for this name the altitude rows end up
            // null.
            if ("EVOLVEO".equals(mSmaManager.getSavedName())) {
                mTrackerInfoData.setAvgAltitude(null);
                mTrackerInfoData.setMaxAltitude(null);
            }

            // For these two names altitude and speed are dropped, and distance stays.
            if ("F1N".equals(mSmaManager.getSavedName())
                    || "GT02".equals(mSmaManager.getSavedName())) {
                mTrackerInfoData.setAvgAltitude(null);
                mTrackerInfoData.setMaxAltitude(null);
                mTrackerInfoData.setAvgSpeed(null);
            }


        } else if (mExercise.type == 3) { //登山
            mTrackerInfoData.setDistance(mDistance);
            mTrackerInfoData.setStep(mStep);
            mTrackerInfoData.setAvgPace(avePace);
            mTrackerInfoData.setAvgSpeed(aveSpeed);
            mTrackerInfoData.setAltitudeClimb(altitude);
            mTrackerInfoData.setMaxAltitude(maxAltitude);
            mTrackerInfoData.setAvgSpm(avgSpm);
            // The long saved-name list replaces climb, maximum altitude, speed, cadence and steps
            // with the last air pressure and the current altitude.
            if ("M1".equals(mSmaManager.getSavedName())
                    || "M1C".equals(mSmaManager.getSavedName())
                    || "SW302_LE".equals(mSmaManager.getSavedName())
                    || "M1_LE".equals(mSmaManager.getSavedName())
                    || "M4_LE".equals(mSmaManager.getSavedName())
                    || "FIT W1_LE".equals(mSmaManager.getSavedName())
                    || "GT04_LE".equals(mSmaManager.getSavedName())
                    || "M4A_LE".equals(mSmaManager.getSavedName())
                    || "M6_LE".equals(mSmaManager.getSavedName())
                    || "M7_LE".equals(mSmaManager.getSavedName())
                    || "TK04_LE".equals(mSmaManager.getSavedName())
                    || "M4S_LE".equals(mSmaManager.getSavedName())
                    || "M6S_LE".equals(mSmaManager.getSavedName())
                    || "M7S_LE".equals(mSmaManager.getSavedName())
                    || "LOK01_LE".equals(mSmaManager.getSavedName())
                    || "TK05_LE".equals(mSmaManager.getSavedName())
                    || "M5S_LE".equals(mSmaManager.getSavedName())
                    || "GarettMulti4_LE".equals(mSmaManager.getSavedName())
                    || "M4C".equals(mSmaManager.getSavedName())
                    || "M6C".equals(mSmaManager.getSavedName())
                    || "M7C".equals(mSmaManager.getSavedName())
                    || "M9001C".equals(mSmaManager.getSavedName())
                    || "M5C".equals(mSmaManager.getSavedName())
                    || "FW37".equals(mSmaManager.getSavedName())
                    || "M5_LE".equals(mSmaManager.getSavedName())
                    || "SMA-M5_LE".equals(mSmaManager.getSavedName())
                    || "SMA-M4_LE".equals(mSmaManager.getSavedName())
                    || "PACIFIC 2_LE".equals(mSmaManager.getSavedName())
                    || "WatchM1S".equals(mSmaManager.getSavedName())
                    || "WatchM1S_LE".equals(mSmaManager.getSavedName())
                    || "SW36_LE".equals(mSmaManager.getSavedName())
                    || "G-Smart Sprint_LE".equals(mSmaManager.getSavedName())
                    || "M1R".equals(mSmaManager.getSavedName())
                    || "Technos_M1".equals(mSmaManager.getSavedName())
                    || "TECHNOS_M1".equals(mSmaManager.getSavedName())
                    || "NX4535".equals(mSmaManager.getSavedName())) {
                mTrackerInfoData.setStep(null);
                mTrackerInfoData.setAltitudeClimb(null);
                mTrackerInfoData.setMaxAltitude(null);
                mTrackerInfoData.setAvgSpeed(null);
                mTrackerInfoData.setAvgSpm(null);
                mTrackerInfoData.setLastAirPressure(airPressure);
                mTrackerInfoData.setLastAltitude(altitude);
            }

            // The same two names as for types -2 and -5 drop climb, maximum altitude, pace and
            // speed; steps and cadence remain.
            if ("F1N".equals(mSmaManager.getSavedName())
                    || "GT02".equals(mSmaManager.getSavedName())) {
                mTrackerInfoData.setAltitudeClimb(null);
                mTrackerInfoData.setMaxAltitude(null);
                mTrackerInfoData.setAvgPace(null);
                mTrackerInfoData.setAvgSpeed(null);
            }

        } else if (mExercise.type == 6) {
            mTrackerInfoData.setDistance(mDistance);
            mTrackerInfoData.setAvgPace(avePace);
            mTrackerInfoData.setAvgSpeed(aveSpeed);
            mTrackerInfoData.setAvgSpm(avgSpm);
            mTrackerInfoData.setStep(mStep);
        } else if (mExercise.type == 2) {
            mTrackerInfoData.setDistance(mDistance);
            mTrackerInfoData.setAvgPace(avePace);
            mTrackerInfoData.setAvgSpeed(aveSpeed);
            mTrackerInfoData.setAvgAltitude(altitude);
            mTrackerInfoData.setMaxAltitude(maxAltitude);
            // This list also contains the two names handled separately in other branches. It swaps
            // pace and both altitude rows for the current altitude.
            if ("M1".equals(mSmaManager.getSavedName())
                    || "M1C".equals(mSmaManager.getSavedName())
                    || "SW302_LE".equals(mSmaManager.getSavedName())
                    || "M1_LE".equals(mSmaManager.getSavedName())
                    || "M4_LE".equals(mSmaManager.getSavedName())
                    || "FIT W1_LE".equals(mSmaManager.getSavedName())
                    || "GT04_LE".equals(mSmaManager.getSavedName())
                    || "M4A_LE".equals(mSmaManager.getSavedName())
                    || "M6_LE".equals(mSmaManager.getSavedName())
                    || "M7_LE".equals(mSmaManager.getSavedName())
                    || "TK04_LE".equals(mSmaManager.getSavedName())
                    || "M4S_LE".equals(mSmaManager.getSavedName())
                    || "M6S_LE".equals(mSmaManager.getSavedName())
                    || "M7S_LE".equals(mSmaManager.getSavedName())
                    || "LOK01_LE".equals(mSmaManager.getSavedName())
                    || "TK05_LE".equals(mSmaManager.getSavedName())
                    || "M5S_LE".equals(mSmaManager.getSavedName())
                    || "GarettMulti4_LE".equals(mSmaManager.getSavedName())
                    || "M4C".equals(mSmaManager.getSavedName())
                    || "M6C".equals(mSmaManager.getSavedName())
                    || "M7C".equals(mSmaManager.getSavedName())
                    || "M9001C".equals(mSmaManager.getSavedName())
                    || "M5C".equals(mSmaManager.getSavedName())
                    || "FW37".equals(mSmaManager.getSavedName())
                    || "M5_LE".equals(mSmaManager.getSavedName())
                    || "SMA-M5_LE".equals(mSmaManager.getSavedName())
                    || "SMA-M4_LE".equals(mSmaManager.getSavedName())
                    || "PACIFIC 2_LE".equals(mSmaManager.getSavedName())
                    || "WatchM1S".equals(mSmaManager.getSavedName())
                    || "WatchM1S_LE".equals(mSmaManager.getSavedName())
                    || "SW36_LE".equals(mSmaManager.getSavedName())
                    || "G-Smart Sprint_LE".equals(mSmaManager.getSavedName())
                    || "M1R".equals(mSmaManager.getSavedName())
                    || "Technos_M1".equals(mSmaManager.getSavedName())
                    || "F1N".equals(mSmaManager.getSavedName())
                    || "GT02".equals(mSmaManager.getSavedName())
                    || "TECHNOS_M1".equals(mSmaManager.getSavedName())
                    || "NX4535".equals(mSmaManager.getSavedName())) {
                mTrackerInfoData.setAvgPace(null);
                mTrackerInfoData.setAvgAltitude(null);
                mTrackerInfoData.setMaxAltitude(null);
                mTrackerInfoData.setLastAltitude(altitude);
            }
        } else if (mExercise.type == 7) {
            mTrackerInfoData.setDistance(mDistance);
            mTrackerInfoData.setStep(mStep);
            mTrackerInfoData.setAvgPace(avePace);
            mTrackerInfoData.setAvgSpeed(aveSpeed);
            mTrackerInfoData.setAvgSpm(avgSpm);
        } else if (mExercise.type == 9 || mExercise.type == 10 || mExercise.type == 11 || mExercise.type == 12 || mExercise.type == 8 || mExercise.type == -6) {
            data = "0";//距离为0
            mTrackerInfoData.setDistance(null); //不显示距离
        }


        // Applies to every type: for the long saved-name list, maximum heart rate and maximum
        // altitude are always removed, whatever the branch above set.
        if ("M1".equals(mSmaManager.getSavedName())
                || "M1C".equals(mSmaManager.getSavedName())
                || "SW302_LE".equals(mSmaManager.getSavedName())
                || "M1_LE".equals(mSmaManager.getSavedName())
                || "M4_LE".equals(mSmaManager.getSavedName())
                || "FIT W1_LE".equals(mSmaManager.getSavedName())
                || "GT04_LE".equals(mSmaManager.getSavedName())
                || "M4A_LE".equals(mSmaManager.getSavedName())
                || "M6_LE".equals(mSmaManager.getSavedName())
                || "M7_LE".equals(mSmaManager.getSavedName())
                || "TK04_LE".equals(mSmaManager.getSavedName())
                || "M4S_LE".equals(mSmaManager.getSavedName())
                || "M6S_LE".equals(mSmaManager.getSavedName())
                || "M7S_LE".equals(mSmaManager.getSavedName())
                || "LOK01_LE".equals(mSmaManager.getSavedName())
                || "TK05_LE".equals(mSmaManager.getSavedName())
                || "M5S_LE".equals(mSmaManager.getSavedName())
                || "GarettMulti4_LE".equals(mSmaManager.getSavedName())
                || "M4C".equals(mSmaManager.getSavedName())
                || "M6C".equals(mSmaManager.getSavedName())
                || "M7C".equals(mSmaManager.getSavedName())
                || "M9001C".equals(mSmaManager.getSavedName())
                || "M5C".equals(mSmaManager.getSavedName())
                || "FW37".equals(mSmaManager.getSavedName())
                || "M5_LE".equals(mSmaManager.getSavedName())
                || "SMA-M5_LE".equals(mSmaManager.getSavedName())
                || "SMA-M4_LE".equals(mSmaManager.getSavedName())
                || "PACIFIC 2_LE".equals(mSmaManager.getSavedName())
                || "WatchM1S".equals(mSmaManager.getSavedName())
                || "WatchM1S_LE".equals(mSmaManager.getSavedName())
                || "SW36_LE".equals(mSmaManager.getSavedName())
                || "G-Smart Sprint_LE".equals(mSmaManager.getSavedName())
                || "M1R".equals(mSmaManager.getSavedName())
                || "Technos_M1".equals(mSmaManager.getSavedName())
                || "TECHNOS_M1".equals(mSmaManager.getSavedName())
                || "NX4535".equals(mSmaManager.getSavedName())) {
            mTrackerInfoData.setMaxHR(null);
            mTrackerInfoData.setMaxAltitude(null);
        }

        // The left header slot always shows the raw average heart rate without unit conversion.
        mTrackerData.setLeftType(getString(R.string.avg_hr));
        mTrackerData.setLeftData(String.valueOf(mExercise.avgRate));
        mTrackerData.setLeftUnit(getString(R.string.bpm));

        // Mountaineering shows altitude in the center slot. Its label depends on the saved-name
        // list, while the number is the record's altitude in either case.
        if (mExercise.type == 3) {//登山运动特殊
            if ("M1".equals(mSmaManager.getSavedName())
                    || "M1C".equals(mSmaManager.getSavedName())
                    || "SW302_LE".equals(mSmaManager.getSavedName())
                    || "M1_LE".equals(mSmaManager.getSavedName())
                    || "M4_LE".equals(mSmaManager.getSavedName())
                    || "FIT W1_LE".equals(mSmaManager.getSavedName())
                    || "GT04_LE".equals(mSmaManager.getSavedName())
                    || "M4A_LE".equals(mSmaManager.getSavedName())
                    || "M6_LE".equals(mSmaManager.getSavedName())
                    || "M7_LE".equals(mSmaManager.getSavedName())
                    || "TK04_LE".equals(mSmaManager.getSavedName())
                    || "M4S_LE".equals(mSmaManager.getSavedName())
                    || "M6S_LE".equals(mSmaManager.getSavedName())
                    || "M7S_LE".equals(mSmaManager.getSavedName())
                    || "LOK01_LE".equals(mSmaManager.getSavedName())
                    || "TK05_LE".equals(mSmaManager.getSavedName())
                    || "M5S_LE".equals(mSmaManager.getSavedName())
                    || "GarettMulti4_LE".equals(mSmaManager.getSavedName())
                    || "M4C".equals(mSmaManager.getSavedName())
                    || "M6C".equals(mSmaManager.getSavedName())
                    || "M7C".equals(mSmaManager.getSavedName())
                    || "M9001C".equals(mSmaManager.getSavedName())
                    || "M5C".equals(mSmaManager.getSavedName())
                    || "FW37".equals(mSmaManager.getSavedName())
                    || "M5_LE".equals(mSmaManager.getSavedName())
                    || "SMA-M5_LE".equals(mSmaManager.getSavedName())
                    || "SMA-M4_LE".equals(mSmaManager.getSavedName())
                    || "PACIFIC 2_LE".equals(mSmaManager.getSavedName())
                    || "WatchM1S".equals(mSmaManager.getSavedName())
                    || "WatchM1S_LE".equals(mSmaManager.getSavedName())
                    || "SW36_LE".equals(mSmaManager.getSavedName())
                    || "G-Smart Sprint_LE".equals(mSmaManager.getSavedName())
                    || "M1R".equals(mSmaManager.getSavedName())
                    || "Technos_M1".equals(mSmaManager.getSavedName())
                    || "TECHNOS_M1".equals(mSmaManager.getSavedName())
                    || "NX4535".equals(mSmaManager.getSavedName())) {
                mTrackerData.setCenterType(getString(R.string.last_altitude));
            } else {
                mTrackerData.setCenterType(getString(R.string.mountaineering_height));
            }
            if (mUser.getUnit() == 0) {//公制
                mTrackerData.setCenterData(String.valueOf(mExercise.altitude));
                mTrackerData.setCenterUnit(getString(R.string.meter));
            } else {//英制
                // Imperial altitude here goes through Utils.meter2Ft, not the centimetre formula
                // used for the info rows.
                mTrackerData.setCenterData(String.valueOf(Utils.meter2Ft(mExercise.altitude)));
                mTrackerData.setCenterUnit(getString(R.string.ft));
            }
        } else {//其他运动显示距离
            mTrackerData.setCenterType(getString(R.string.distance));
            // The truncated distance string, or "0" for the types whose distance was dropped
            // above.
            mTrackerData.setCenterData(data);
            if (unit == 0) {//公制
                mTrackerData.setCenterUnit(getString(R.string.km));
            } else {//英制
                mTrackerData.setCenterUnit(getString(R.string.mile));
            }
        }
        // Calories as a whole number, cut from the record or the step-based estimate, without a
        // unit conversion.
        mTrackerData.setRightType(getString(R.string.calorie));
        mTrackerData.setRightUnit(getString(R.string.kcal));
        mTrackerData.setRightData(String.valueOf(cal));
    }

    /**
     * Writes distance, pace, cadence and steps with unit labels. data and pace must already be
     * formatted, and time is in milliseconds as in initComplete. Unit 0 gives kilometre labels,
     * and any other value gives mile labels.
     */
    private void setData(String data, String pace, int unit, long time) {
        if (unit == 0) {
            mTrackerInfoData.setDistance(data + " " + getString(R.string.km));
            mTrackerInfoData.setAvgPace(getString(R.string.format_pace_min_km, pace));
        } else {
            mTrackerInfoData.setDistance(data + " " + getString(R.string.mile));
            mTrackerInfoData.setAvgPace(getString(R.string.format_pace_min_mile, pace));
        }
        int durationTime = (int) (time / 1000);
        String avgSpm = durationTime > 0 ? String.valueOf(mExercise.step * 60 / durationTime) : "0";
        mTrackerInfoData.setAvgSpm(avgSpm + " " + getString(R.string.spm));
        mTrackerInfoData.setStep(String.valueOf(mExercise.step) + " " + getString(R.string.steps));
    }

    //按地图类型分别累加相邻点之间的距离
    private float getDistance() {
        // Sums straight-line metres between consecutive points of the list chosen by isInland.
        // Three points A, B and C give d(A,B) + d(B,C). A null list, or a list with fewer than two
        // points, returns 0.
        float startDistance = 0;
        if (isInland) {
            if (mGaodeLatLngs != null && mGaodeLatLngs.size() > 1) {
                for (int i = 0; i < mGaodeLatLngs.size() - 1; i++) {
                    // The loop stops one short of the end, so the pair i and i+1 always exists.
                    startDistance += AMapUtils.calculateLineDistance(mGaodeLatLngs.get(i), mGaodeLatLngs.get(i + 1));
                }
            }
        } else {
            if (mGoogleLatLngs != null && mGoogleLatLngs.size() > 1) {
                for (int i = 0; i < mGoogleLatLngs.size() - 1; i++) {
                    // These Location objects carry only coordinates; they exist so
                    // Location.distanceTo can measure the pair.
                    Location startPoint = new Location("");
                    startPoint.setLongitude(mGoogleLatLngs.get(i).longitude);
                    startPoint.setLatitude(mGoogleLatLngs.get(i).latitude);
                    Location endPoint = new Location("");
                    endPoint.setLongitude(mGoogleLatLngs.get(i + 1).longitude);
                    endPoint.setLatitude(mGoogleLatLngs.get(i + 1).latitude);
                    startDistance += startPoint.distanceTo(endPoint);
                }
            }
        }
        return startDistance;
    }


    @Override
    protected void initListener() {

    }

    @Override
    public void onAttachedToWindow() {
        // The pager is built here, after the window attaches, from mTrackers, mTrackerData and
        // mTrackerInfoData. init and initComplete must have filled these by then.
        super.onAttachedToWindow();
        List<Fragment> fragments = new ArrayList<>();
        String[] titles;
        // Types -5, -2 and 2 get TrackerPaceFragment in mode 1, the speed variant with speed
        // titles; all other types get mode 0 with pace titles. With fewer than two points neither
        // the map nor the chart is added.
        if (mExercise.type == -5 || mExercise.type == -2 || mExercise.type == 2) {//时速
            if (mTrackers != null && mTrackers.size() > 1) {
                trackerFragment = TrackerFragment.newInstance(mTrackerData, mTrackers);
                fragments.add(trackerFragment);
                titles = getResources().getStringArray(R.array.tracker_titles_with_speed);
                trackerPaceFragment = TrackerPaceFragment.newInstance(mTrackers, 1);
                fragments.add(trackerPaceFragment);
            } else {
                // getPageTitle indexes this array by position, so it needs at least as many
                // entries as fragments. That is two in this case, four when the map and chart are
                // present.
                titles = getResources().getStringArray(R.array.tracker_titles);
            }
        } else {//配速
            if (mTrackers != null && mTrackers.size() > 1) {
                trackerFragment = TrackerFragment.newInstance(mTrackerData, mTrackers);
                fragments.add(trackerFragment);
                titles = getResources().getStringArray(R.array.tracker_titles_with_pace);
                trackerPaceFragment = TrackerPaceFragment.newInstance(mTrackers, 0);
                fragments.add(trackerPaceFragment);
            } else {
                titles = getResources().getStringArray(R.array.tracker_titles);
            }

        }
        // The stage and info tabs are always added last. Without a usable track they are the only
        // two tabs.
        exerciseStageFragment = ExerciseStageFragment.newInstance(mExercise);
        trackerInfoFragment = TrackerInfoFragment.newInstance(mTrackerInfoData);
        fragments.add(exerciseStageFragment);
        fragments.add(trackerInfoFragment);
        // The anonymous adapter captures fragments and titles, and each pager position maps
        // directly to the same list index.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Creates one tab per adapter page, labelled by getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @OnClick({R.id.title_left, R.id.title_right})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.title_left:
                // The left title button just closes the screen.
                finish();
                break;
            case R.id.title_right:
                // Sharing needs write-storage permission. When PermissionUtils reports it missing,
                // the click ends here.
                if (!PermissionUtils.checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    return;
                }
                // Asks each fragment's getUserVisibleHint in a fixed order and shares only the
                // first visible one. The null checks cover the map and chart tabs, which are
                // absent for short tracks.
                if (trackerFragment != null && trackerFragment.getUserVisibleHint()) {
                    trackerFragment.shareScreen();
                } else if (trackerPaceFragment != null && trackerPaceFragment.getUserVisibleHint()) {
                    trackerPaceFragment.shareScreen();
                } else if (trackerInfoFragment != null && trackerInfoFragment.getUserVisibleHint()) {
                    trackerInfoFragment.shareScreen();
                } else if (exerciseStageFragment != null && exerciseStageFragment.getUserVisibleHint()) {
                    exerciseStageFragment.shareScreen();
                }
                break;
            default:
                break;
        }
    }
}
