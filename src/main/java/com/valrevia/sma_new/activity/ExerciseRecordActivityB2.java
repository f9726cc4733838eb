/*
 * Shows one day's activity in two swipeable lists: step sessions and cycling sessions. Both are
 * loaded from SmaDb for the "date" string passed in the launching Intent. init must run before
 * initView, because the adapters built there wrap the lists and the user profile that init loads.
 * The radio group and the ViewPager are matched by index, 0 for steps and 1 for cycling. Tapping a
 * step row opens TrackerInfoActivity for that session; cycling rows only display data.
 */
package com.valrevia.sma_new.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.bestmafen.smablelib.entity.SmaCycling;
import com.bestmafen.smablelib.util.SmaBleUtils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.entity.CommonExercise;
import com.valrevia.sma_new.entity.ExerciseRecord;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.ScreenHelper;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.view.MyTextView.ColorfulTextView;
import com.valrevia.sma_new.view.MyTextView.Text;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.math.RoundingMode;
import java.util.List;

public class ExerciseRecordActivityB2 extends BaseActivity implements View.OnClickListener {
    private RadioGroup rg;
    /**
     * Step sessions for the chosen day; this list is handed straight to page 0's adapter, so it
     * must be loaded before initView builds that adapter.
     */
    private List<ExerciseRecord> mData;
    /**
     * Cycling sessions for the same day, handed to page 1's adapter.
     */
    private List<SmaCycling> mData2;
    /**
     * User profile from preferences; every step row reads its height, weight, gender and unit.
     */
    private User mUser;
    private SmaDb mSmaDb;

    private ViewPager vp;
    /**
     * Holds the two pages; the pager adapter's getItem indexes this array by position, so its size
     * must match the 2 returned by getCount.
     */
    private ListFragment[] mListFragments = new ListFragment[2];

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_exercise_record_b2;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // Both queries use the same date string, so the two pages always describe the same day.
        String date = getIntent().getStringExtra("date");
        mSmaDb = new SmaDb(mContext);
        mData = mSmaDb.queryExerciseOnDay(date);
        mData2 = mSmaDb.queryCyclingOnDay(date);

        mUser = PreferenceHelper.getEntity(mContext, User.class);
    }

    @Override
    protected void initView() {
        rg = (RadioGroup) findViewById(R.id.rg);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Radio button ids map to pager indices, and an id with no case leaves the page
                // unchanged. vp is read when the listener fires, not when it is created, so
                // assigning vp further down in initView still works for later taps.
                switch (i) {
                    case R.id.rbtn_step:
                        vp.setCurrentItem(0);
                        break;
                    case R.id.rbtn_ride:
                        vp.setCurrentItem(1);
                        break;
                }
            }
        });

        // Page 0's fragment gets its adapter at once; the pager adapter below only returns the
        // stored fragment.
        mListFragments[0] = pagerFragment(R.id.vp, 0, new ListFragment());
        mListFragments[0].setListAdapter(new CommonAdapter<ExerciseRecord>(mContext, R.layout.item_exercise_record_b2, mData) {
            @Override
            protected void convert(ViewHolder holder, final ExerciseRecord item, int position) {
                // The click listener is set again each time a row is bound, so a recycled row
                // opens the session it currently shows, captured through the final item.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, TrackerInfoActivity.class);
                        // TrackerInfoActivity reads a CommonExercise; a step session (mode 32) is its type -1.
                        CommonExercise record = new CommonExercise();
                        record.type = -1;
                        record.start = item.start;
                        record.end = item.end;
                        record.step = item.step;
                        intent.putExtra("tracker_record", record);
                        startActivity(intent);
                    }
                });
                ColorfulTextView tv0 = (ColorfulTextView) holder.getView(R.id.tv_start);
                ColorfulTextView tv1 = (ColorfulTextView) holder.getView(R.id.tv_end);
                ColorfulTextView tv2 = (ColorfulTextView) holder.getView(R.id.list_view);
                ColorfulTextView tv3 = (ColorfulTextView) holder.getView(R.id.tv_cal);

                // List rows are recycled and appendText adds to what a view already holds, so each
                // view is cleared first; otherwise a reused row would show the previous session's
                // text before its own.
                tv0.clear();
                tv1.clear();
                tv2.clear();
                tv3.clear();

                // Each cell is a large black value line followed by a smaller grey label; times
                // are formatted as HH:mm in the zone returned by SmaBleUtils.getDefaultTimeZone.
                tv0.appendText(new Text(FormatHelper.formatDate(item.start, "HH:mm", SmaBleUtils.getDefaultTimeZone()) + "\n", ScreenHelper.sp2px(mContext, 20), Color.BLACK), null)
                        .appendText(new Text(getString(R.string.start_time), ScreenHelper.sp2px(mContext, 14), Color.GRAY), null);
                tv1.appendText(new Text(FormatHelper.formatDate(item.end, "HH:mm", SmaBleUtils.getDefaultTimeZone()) + "\n", ScreenHelper.sp2px(mContext, 20), Color.BLACK), null)
                        .appendText(new Text(getString(R.string.end_time), ScreenHelper.sp2px(mContext, 14), Color.GRAY), null);

                // Distance and calories are not stored on the record; they are derived here from
                // the step count and the user's height, weight and gender, so a profile change
                // alters every row.
                double st = Utils.getDistance2(mUser.getHeight(), item.step);

                int kcal = Utils.getKCal(mUser.getWeight(), item.step, mUser.getGender());
                // 1：英制 0：公制
                int type = mUser.getUnit();

                // For imperial users the value goes through km2mile first; either way it is
                // truncated to an int before formatting.
                int m = (int) (type == 1 ? Utils.km2mile((float) st) : st);

                // Divides by 1000 and keeps one decimal, cutting instead of rounding: 2567 becomes
                // 2.567 and shows "2.5", and anything under 100 shows "0.0".
                String distance = FormatHelper.formatDecimal((double) m / 1000, 1, RoundingMode.DOWN);

                // The unit only chooses the format string; the number was already converted above.
                if (mUser.getUnit() == 0) {
                    tv2.appendText(new Text(getString(R.string.format_km_s, distance) + "\n", ScreenHelper.sp2px(mContext, 20), Color.BLACK), null)
                            .appendText(new Text(getString(R.string.distance), ScreenHelper.sp2px(mContext, 14), Color.GRAY), null);
                } else {
                    tv2.appendText(new Text(getString(R.string.format_mile_s, distance) + "\n", ScreenHelper.sp2px(mContext, 20), Color.BLACK), null)
                            .appendText(new Text(getString(R.string.distance), ScreenHelper.sp2px(mContext, 14), Color.GRAY), null);
                }
                // getKCal returns an int, so calories show with no decimals.
                tv3.appendText(new Text(kcal + getString(R.string.kcal) + "\n", ScreenHelper.sp2px(mContext, 20), Color.BLACK), null)
                        .appendText(new Text(getString(R.string.calorie), ScreenHelper.sp2px(mContext, 14), Color.GRAY), null);
            }
        });

        mListFragments[1] = pagerFragment(R.id.vp, 1, new ListFragment());
        mListFragments[1]
                .setListAdapter(new CommonAdapter<SmaCycling>(mContext, R.layout.item_exercise_record_b2_cycling, mData2) {
                    // Cycling rows show stored values as they are: calories and heart rate come
                    // from SmaCycling with no profile-based conversion, and the rows have no click
                    // handling.
                    @Override
                    protected void convert(ViewHolder holder, SmaCycling smaCycling, int position) {
                        ColorfulTextView tv0 = (ColorfulTextView) holder.getView(R.id.tv_start);
                        ColorfulTextView tv1 = (ColorfulTextView) holder.getView(R.id.tv_end);
                        ColorfulTextView tv3 = (ColorfulTextView) holder.getView(R.id.tv_cal);
                        ColorfulTextView tv4 = (ColorfulTextView) holder.getView(R.id.tv_hr);
                        tv0.clear();
                        tv1.clear();
                        tv3.clear();
                        tv4.clear();

                        tv0.appendText(new Text(FormatHelper.formatDate(smaCycling.start, "HH:mm", SmaBleUtils.getDefaultTimeZone()) + "\n", ScreenHelper.sp2px(mContext, 20), Color.BLACK), null)
                                .appendText(new Text(getString(R.string.start_time), ScreenHelper.sp2px(mContext, 14), Color.GRAY), null);

                        tv1.appendText(new Text(FormatHelper.formatDate(smaCycling.end, "HH:mm", SmaBleUtils.getDefaultTimeZone()) + "\n", ScreenHelper.sp2px(mContext, 20), Color.BLACK), null)
                                .appendText(new Text(getString(R.string.end_time), ScreenHelper.sp2px(mContext, 14), Color.GRAY), null);

                        tv3.appendText(new Text(smaCycling.cal + getString(R.string.kcal) + "\n", ScreenHelper.sp2px(mContext, 20), Color.BLACK), null)
                                .appendText(new Text(getString(R.string.calorie), ScreenHelper.sp2px(mContext, 14), Color.GRAY), null);

                        tv4.appendText(new Text(getString(R.string.format_bpm, smaCycling.rate) + "\n", ScreenHelper.sp2px(mContext, 20), Color.BLACK), null)
                                .appendText(new Text(getString(R.string.heart_rate), ScreenHelper.sp2px(mContext, 14), Color.GRAY), null);

                    }
                });

        // vp is looked up only after both fragments exist, so getItem can return them as soon as
        // the adapter is set.
        vp = (ViewPager) findViewById(R.id.vp);

        // getItem returns the stored fragments rather than new ones, so the fragments holding the
        // adapters set above are the ones shown.
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mListFragments[position];
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

    }

    @Override
    protected void initListener() {

        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.title_right).setOnClickListener(this);

    }

    @Override
    protected void initAdapter() {
    }

    @Override
    public void onClick(View view) {
        // title_left closes the screen; other ids pass through the switch with no action.
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {

    }
}
