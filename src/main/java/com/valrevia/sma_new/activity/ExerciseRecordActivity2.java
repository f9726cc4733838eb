/*
 * Lists one day's ExerciseRecord entries loaded from the database by date. Each row shows the
 * start time, a 6 or 12 minute duration label, steps, calories, distance, heart rate and an
 * endurance rating. Calories and distance are not read from the record: the adapter recomputes
 * them from its step count, using the saved user's weight, gender and height. Rows have no click
 * handling, and only the left title button acts.
 */
package com.valrevia.sma_new.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bestmafen.smablelib.util.SmaBleUtils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.entity.ExerciseRecord;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.Utils;

import java.util.List;

public class ExerciseRecordActivity2 extends BaseActivity implements View.OnClickListener {

    private SwipeMenuListView lv;
    private List<ExerciseRecord> mData;
    private User mUser;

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
        String date = getIntent().getStringExtra("date");
        // Queried once here. No sort is applied, so rows keep the order the query returns.
        mData = new SmaDb(mContext).queryExerciseOnDay4Imed(date);
        mUser = PreferenceHelper.getEntity(mContext, User.class);
    }

    @Override
    protected void initView() {
        lv = findViewById(R.id.lv);
        lv.setEmptyView(findViewById(R.id.empty));
    }

    @Override
    protected void initAdapter() {
        lv.setAdapter(new MyAdapter());
    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.title_right).setOnClickListener(this);
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;

            case R.id.title_right:
                break;
        }
    }

    /**
     * The layout ids tv1 to tv4 hold, in order, steps, calories, distance and heart rate.
     */
    class ViewHolder {
        TextView tv_time;
        TextView tv_duration;
        TextView tv_state;
        SuperTextView tv_step;
        SuperTextView tv_cal;
        SuperTextView tv_distance;
        SuperTextView tv_rate;

        ViewHolder(View view) {
            tv_time = view.findViewById(R.id.tv_time);
            tv_duration = view.findViewById(R.id.tv_duration);
            tv_state = view.findViewById(R.id.tv_state);
            tv_step = view.findViewById(R.id.tv1);
            tv_cal = view.findViewById(R.id.tv2);
            tv_distance = view.findViewById(R.id.tv3);
            tv_rate = view.findViewById(R.id.tv4);
            view.setTag(this);
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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
            ExerciseRecord e = mData.get(position);
            View view;
            ViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_exercise_record_imed, parent, false);
                holder = new ViewHolder(view);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // Uses a fixed 24-hour pattern, not the device setting.
            holder.tv_time.setText(FormatHelper.formatDate(e.start, "yyyy.M.dd HH:mm", SmaBleUtils.getDefaultTimeZone()));
            // 720000 ms is 12 minutes. A span of 700000 ms therefore shows 6, and exactly 720000
            // shows 12.
            if (e.end - e.start >= 720000) {
                holder.tv_duration.setText("12" + getString(R.string.m));
            } else {
                holder.tv_duration.setText("6" + getString(R.string.m));
            }
            int step = e.step;
            holder.tv_step.setLeftTopString(step + "");
            holder.tv_step.setLeftBottomString(getString(R.string.steps) + ":" + getString(R.string.steps));
            // Calories come from the user's weight and gender plus this record's step count, not
            // from a stored value.
            holder.tv_cal.setLeftTopString(Utils.getKCal(mUser.getWeight(), step, mUser.getGender()) + "");
            holder.tv_cal.setLeftBottomString(getString(R.string.calorie) + ":" + getString(R.string.kcal));
            // Distance uses getDistance, shown to two decimals. The endurance rating below uses
            // getDistance2 on the same height and steps.
            holder.tv_distance.setLeftTopString(FormatHelper.formatDecimal(Utils.getDistance(mUser.getHeight(), step), 2));
            holder.tv_distance.setLeftBottomString(getString(R.string.distance) + ":" + getString(R.string.km));
            holder.tv_rate.setLeftTopString(e.rate + "");
            holder.tv_rate.setLeftBottomString(getString(R.string.heart_rate) + ":" + getString(R.string.bpm));

            // With 0.03 * d + 3.98, the 21.45 cutoff is crossed when d is about 582.3. Values up
            // to that, in metres (getDistance2), are rated low endurance and anything above is
            // rated good.
            double reff = 0.03 * Utils.getDistance2(mUser.getHeight(), step) + 3.98f;
            // The test is inclusive, so a value of exactly 21.45 still rates as low endurance.
            if (reff <= 21.45) {
                holder.tv_state.setText(R.string.low_endurance);
            } else {
                holder.tv_state.setText(R.string.good_endurance);
            }
            return view;
        }
    }
}
