/*
 * Shows one day's exercise sessions as a list, one row per CommonExercise, and opens
 * TrackerInfoActivity when a row is tapped. init takes the list from the launching intent, or else
 * loads it from the database for the given date and sorts it newest first. It also caches the
 * user's unit setting, a time pattern and the SmaManager singleton, which the adapter reads on
 * every row. initAdapter and initListener read lv and mData, so they rely on init and initView
 * having set them first. Each row's label, colour, icon and second figure depend on the record's
 * type code, the unit setting and the saved device name.
 */
package com.valrevia.sma_new.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.util.SmaBleUtils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.entity.CommonExercise;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.Utils;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ExerciseRecordActivity extends BaseActivity implements View.OnClickListener {

    private SwipeMenuListView lv;
    /**
     * Rows in display order. The same index is used by the adapter's getView and by the item click
     * handler, so both see the same record for a position.
     */
    private ArrayList<CommonExercise> mData;
    private User mUser;
    /**
     * Read once from the user in init. A value of 0 gives kilometre labels and any other value
     * gives mile labels.
     */
    private int mUnit;
    /**
     * Date pattern for the row time, chosen once in init to follow the device's 12/24-hour
     * setting.
     */
    private String mFormat;
    /**
     * Its saved device name is checked while drawing each row, both for the indoor-type label and
     * for which heart rate value is shown.
     */
    private SmaManager mSmaManager;

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_exercise_record;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Only used when the intent carries no list, as the day to query.
        String date = getIntent().getStringExtra("date");
        // A list passed by the caller is shown in the caller's order. The sort below only applies
        // to records loaded from the database.
        mData = getIntent().getParcelableArrayListExtra("tracker_list");
        mUser = PreferenceHelper.getEntity(mContext, User.class);
        mUnit = mUser.getUnit();
        if (mData == null) {
            mData = new SmaDb(mContext).queryCommonExerciseOnDay(date);
            // Sorts by start descending, so the latest session is first.
            Collections.sort(mData, new Comparator<CommonExercise>() {
                @Override
                public int compare(CommonExercise o1, CommonExercise o2) {
                    // For starts 100 and 200, compare(100, 200) returns 100, which is positive, so
                    // the record starting at 200 is placed first.
                    return (int) (o2.start - o1.start);
                }
            });
        }

        // With the 24-hour setting on, the pattern has no AM/PM marker. Otherwise a 12-hour hour
        // and an AM/PM marker are used.
        mFormat = DateFormat.is24HourFormat(mContext) ? "MM.dd kk:mm" : "MM.dd hh:mm a";
        mSmaManager = SmaManager.getInstance();
    }

    @Override
    protected void initView() {
        lv = findViewById(R.id.lv);
        // Hides the image inside the empty layout but shows the layout itself. setEmptyView then
        // lets the list toggle it according to the adapter's count.
        findViewById(R.id.iv_empty).setVisibility(View.GONE);
        findViewById(R.id.empty).setVisibility(View.VISIBLE);
        lv.setEmptyView(findViewById(R.id.empty));
    }

    @Override
    protected void initAdapter() {
        // The adapter keeps no copy of its own; it reads mData on each call.
        lv.setAdapter(new MyAdapter());
    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.title_right).setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, TrackerInfoActivity.class);
                // Passes whatever label getView last set on the row, including the running label
                // that some devices get for indoor records.
                intent.putExtra("common_exercise_title", ((TextView) view.findViewById(R.id.tv_type)).getText());
                // The cast picks the Parcelable overload of putExtra, so the detail screen
                // receives the record itself.
                intent.putExtra("tracker_record", (Parcelable) mData.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // The left title button closes the screen.
                finish();
                break;

            case R.id.title_right:
                break;
        }
    }

    /**
     * Caches the row's child views so a recycled row needs no further findViewById calls.
     */
    class ViewHolder {
        TextView tv_type;
        TextView tv_gps;
        TextView tv_time;
        TextView tv_duration;
        TextView tv1;
        TextView tv2;
        ImageView iv_type;
        ImageView iv_arrow;

        ViewHolder(View view) {
            tv_type = view.findViewById(R.id.tv_type);
            tv_gps = view.findViewById(R.id.tv_gps);
            tv_duration = view.findViewById(R.id.tv_duration);
            tv_time = view.findViewById(R.id.tv_time);
            tv1 = view.findViewById(R.id.tv1);
            tv2 = view.findViewById(R.id.tv2);
            iv_type = view.findViewById(R.id.iv_type);
            iv_arrow = view.findViewById(R.id.iv_arrow);
            // Stores the holder on the row view, which is how getView gets it back from a recycled
            // convertView.
            view.setTag(this);
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // mData must already be non-null, which init ensures when the database path is taken.
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommonExercise e = mData.get(position);
            View view;
            ViewHolder holder;
            // A new row is inflated and gets a fresh holder. A recycled row already carries its
            // holder as its tag, so every field shown must be set again below.
            if (convertView == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_exercise_record, parent, false);
                holder = new ViewHolder(view);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // For type -1, distance is estimated from the user's height and the step count rather
            // than read from the record. Duration is the span from start to end.
            if (e.type == -1) {
                holder.tv_type.setText(R.string.exercise_running);
                holder.tv_type.setBackgroundResource(R.color.exercise_running);
                holder.iv_type.setImageResource(R.drawable.ic_exercise_running);
                float fDistance = Utils.getDistance2(mUser.getHeight(), e.step);
                if (mUnit == 1) {
                    fDistance = Utils.km2mile(fDistance);
                }
                if (mUnit == 0) {
                    // The value is divided by 1000 and cut to two places, for example 1234.5 gives
                    // 1.2345 and then 1.23, because RoundingMode.DOWN never rounds up.
                    holder.tv2.setText(getString(R.string.format_km_s, FormatHelper.formatDecimal(fDistance / 1000, 2, RoundingMode.DOWN)));
                } else {
                    holder.tv2.setText(getString(R.string.format_mile_s, FormatHelper.formatDecimal(fDistance / 1000, 2, RoundingMode.DOWN)));
                }
                holder.tv2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_distance, 0, 0, 0);
                // end - start is passed directly, whereas most other branches build the duration
                // from e.duration.
                holder.tv_duration.setText(Utils.getHHMMSSByMillions(e.end - e.start));
            } else if (e.type == -2) {
                holder.tv_type.setText(R.string.exercise_cycling);
                holder.tv_type.setBackgroundResource(R.color.exercise_cycling);
                holder.iv_type.setImageResource(R.drawable.icon_cycle);
                holder.tv2.setText(e.cal + getString(R.string.kcal));
                holder.tv2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cal, 0, 0, 0);
                holder.tv_duration.setText(Utils.getHHMMSSByMillions(e.end - e.start));
            } else if (e.type == 0 || e.type == -3) {
                holder.tv_type.setText(R.string.exercise_indoor);
                holder.tv_type.setBackgroundResource(R.color.exercise_indoor);
                holder.iv_type.setImageResource(R.drawable.ic_exercise_indoor);
                holder.tv2.setText(e.cal + getString(R.string.kcal));
                holder.tv2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cal, 0, 0, 0);
                // For two specific saved device names, the indoor record is shown with the running
                // label and colour, but with the indoor icon.
                if ("F1N".equals(mSmaManager.getSavedName()) || "GT02".equals(mSmaManager.getSavedName())) {
                    holder.tv_type.setText(R.string.exercise_running);
                    holder.tv_type.setBackgroundResource(R.color.exercise_running);
                    holder.iv_type.setImageResource(R.drawable.icon_indoor);
                }
                // e.duration is multiplied by 1000 to give the same unit as end - start, for
                // example 90 becomes 90000.
                holder.tv_duration.setText(Utils.getHHMMSSByMillions(0 + e.duration * 1000));
            } else if (e.type == 1 || e.type == -4) {
                holder.tv_type.setText(R.string.exercise_outdoor);
                holder.tv_type.setBackgroundResource(R.color.exercise_outdoor);
                holder.iv_type.setImageResource(R.drawable.icon_indoor);
                float fDistance = e.distance;
                if (mUnit == 0) {
                    holder.tv2.setText(getString(R.string.format_km_s, FormatHelper.formatDecimal(fDistance / 1000, 2, RoundingMode.DOWN)));
                } else {
                    holder.tv2.setText(getString(R.string.format_mile_s, FormatHelper.formatDecimal(Utils.km2mile(fDistance / 1000), 2, RoundingMode.DOWN)));
                }
                holder.tv2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_distance, 0, 0, 0);
                holder.tv_duration.setText(Utils.getHHMMSSByMillions(0 + e.duration * 1000));
            } else if (e.type == 2 || e.type == -5) {
                holder.tv_type.setText(R.string.exercise_cycling);
                holder.tv_type.setBackgroundResource(R.color.exercise_cycling);
                holder.iv_type.setImageResource(R.drawable.icon_cycle);
                // Dividing the int distance by 1000f keeps the fraction. For example, 1500 / 1000f
                // is 1.5, while an int division would give 1.
                int distance = e.distance;
                if (mUnit == 0) {
                    holder.tv2.setText(getString(R.string.format_km_s, FormatHelper.formatDecimal(distance / 1000f, 2, RoundingMode.DOWN)));
                } else {
                    holder.tv2.setText(getString(R.string.format_mile_s, FormatHelper.formatDecimal(Utils.km2mile(distance / 1000f), 2, RoundingMode.DOWN)));
                }
                holder.tv2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_distance, 0, 0, 0);
                holder.tv_duration.setText(Utils.getHHMMSSByMillions(0 + e.duration * 1000));
            } else if (e.type == 6) {
                holder.tv_type.setText(R.string.exercise_fast_walk);
                holder.tv_type.setBackgroundResource(R.color.exercise_fast_walk);
                holder.iv_type.setImageResource(R.drawable.icon_fast_walk);
                int distance = e.distance;
                if (mUnit == 0) {
                    holder.tv2.setText(getString(R.string.format_km_s, FormatHelper.formatDecimal(distance / 1000f, 2, RoundingMode.DOWN)));
                } else {
                    holder.tv2.setText(getString(R.string.format_mile_s, FormatHelper.formatDecimal(Utils.km2mile(distance / 1000f), 2, RoundingMode.DOWN)));
                }
                holder.tv2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_distance, 0, 0, 0);
                holder.tv_duration.setText(Utils.getHHMMSSByMillions(0 + e.duration * 1000));
            } else if (e.type == 4) {
                holder.tv_type.setText(R.string.exercise_marathon);
                holder.tv_type.setBackgroundResource(R.color.exercise_marathon);
                holder.iv_type.setImageResource(R.drawable.ic_exercise_marathon);
                int distance = e.distance;
                if (mUnit == 0) {
                    holder.tv2.setText(getString(R.string.format_km_s, FormatHelper.formatDecimal(distance / 1000f, 2, RoundingMode.DOWN)));
                } else {
                    holder.tv2.setText(getString(R.string.format_mile_s, FormatHelper.formatDecimal(Utils.km2mile(distance / 1000f), 2, RoundingMode.DOWN)));
                }
                holder.tv2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_distance, 0, 0, 0);
                holder.tv_duration.setText(Utils.getHHMMSSByMillions(0 + e.duration * 1000));
            } else if (e.type == 5 || e.type == -6) {
                holder.tv_type.setText(R.string.exercise_swimming);
                holder.tv_type.setBackgroundResource(R.color.exercise_swimming);
                holder.iv_type.setImageResource(R.drawable.icon_swim);
                // The int cast drops the fraction before the kcal label is added, for example 12.7
                // shows as 12.
                holder.tv2.setText(String.format("%s%s", (int) e.cal, getString(R.string.kcal)));
                holder.tv2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cal, 0, 0, 0);
                holder.tv_duration.setText(Utils.getHHMMSSByMillions(0 + e.duration * 1000));
            } else if (e.type == 7) {
                // Type 7 uses the treadmill label with a numbered tracker colour and shows
                // distance like the other distance types.
                holder.tv_type.setText(R.string.treadmill);
                holder.tv_type.setBackgroundResource(R.color.exercise_tracker_4);
                holder.iv_type.setImageResource(R.drawable.icon_treadmill);
                int distance = e.distance;
                if (mUnit == 0) {
                    holder.tv2.setText(getString(R.string.format_km_s, FormatHelper.formatDecimal(distance / 1000f, 2, RoundingMode.DOWN)));
                } else {
                    holder.tv2.setText(getString(R.string.format_mile_s, FormatHelper.formatDecimal(Utils.km2mile(distance / 1000f), 2, RoundingMode.DOWN)));
                }
                holder.tv2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_distance, 0, 0, 0);
                holder.tv_duration.setText(Utils.getHHMMSSByMillions(0 + e.duration * 1000));
            } else if (e.type == 3) {
                holder.tv_type.setText(R.string.exercise_climb);
                holder.tv_type.setBackgroundResource(R.color.exercise_climb);
                holder.iv_type.setImageResource(R.drawable.icon_climb);
                holder.tv2.setText(String.format("%s%s", (int) e.cal, getString(R.string.kcal)));
                holder.tv2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cal, 0, 0, 0);
                holder.tv_duration.setText(Utils.getHHMMSSByMillions(0 + e.duration * 1000));
            } else if (e.type == 9) {
                holder.tv_type.setText(R.string.spinning);
                holder.tv_type.setBackgroundResource(R.color.exercise_tracker_5);
                holder.iv_type.setImageResource(R.drawable.icon_spinning_bike);
                holder.tv2.setText(String.format("%s%s", (int) e.cal, getString(R.string.kcal)));
                holder.tv2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cal, 0, 0, 0);
                holder.tv_duration.setText(Utils.getHHMMSSByMillions(0 + e.duration * 1000));
            } else if (e.type == 8) {
                holder.tv_type.setText(R.string.yoga);
                holder.tv_type.setBackgroundResource(R.color.exercise_tracker_6);
                holder.iv_type.setImageResource(R.drawable.icon_yoga);
                holder.tv2.setText(String.format("%s%s", (int) e.cal, getString(R.string.kcal)));
                holder.tv2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cal, 0, 0, 0);
                holder.tv_duration.setText(Utils.getHHMMSSByMillions(0 + e.duration * 1000));
            } else if (e.type == 10) {
                holder.tv_type.setText(R.string.basketball);
                holder.tv_type.setBackgroundResource(R.color.exercise_tracker_7);
                holder.iv_type.setImageResource(R.drawable.icon_basketball);
                holder.tv2.setText(String.format("%s%s", (int) e.cal, getString(R.string.kcal)));
                holder.tv2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cal, 0, 0, 0);
                holder.tv_duration.setText(Utils.getHHMMSSByMillions(0 + e.duration * 1000));
            } else if (e.type == 11) {
                holder.tv_type.setText(R.string.football);
                holder.tv_type.setBackgroundResource(R.color.exercise_tracker_8);
                holder.iv_type.setImageResource(R.drawable.icon_football);
                holder.tv2.setText(String.format("%s%s", (int) e.cal, getString(R.string.kcal)));
                holder.tv2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cal, 0, 0, 0);
                holder.tv_duration.setText(Utils.getHHMMSSByMillions(0 + e.duration * 1000));
            } else if (e.type == 12) {
                holder.tv_type.setText(R.string.badminton);
                holder.tv_type.setBackgroundResource(R.color.exercise_tracker_9);
                holder.iv_type.setImageResource(R.drawable.icon_badminton);
                holder.tv2.setText(String.format("%s%s", (int) e.cal, getString(R.string.kcal)));
                holder.tv2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cal, 0, 0, 0);
                holder.tv_duration.setText(Utils.getHHMMSSByMillions(0 + e.duration * 1000));
            } else {
                // Unknown types still show their recorded duration
                holder.tv_duration.setText(Utils.getHHMMSSByMillions(0 + e.duration * 1000));
            }

            // INVISIBLE rather than GONE keeps the space reserved, so rows line up whether or not
            // a track exists.
            holder.tv_gps.setVisibility(e.hasTrack ? View.VISIBLE : View.INVISIBLE);
            // Formats the start with the pattern chosen in init, in the time zone given by
            // SmaBleUtils.
            holder.tv_time.setText(FormatHelper.formatDate(e.start, mFormat, SmaBleUtils.getDefaultTimeZone()));
            // For five fixed saved device names the last heart rate is shown. Any other device
            // shows the average rate.
            int heart = ("EVOLVEO".equals(mSmaManager.getSavedName())
                    || "B2".equals(mSmaManager.getSavedName())
                    || "B6".equals(mSmaManager.getSavedName())
                    || "PACIFIC 4".equals(mSmaManager.getSavedName())
                    || "HEAD".equals(mSmaManager.getSavedName()))
                    ? e.lastRate : e.avgRate;
            holder.tv1.setText(getString(R.string.format_bpm, heart));
            return view;
        }
    }
}
