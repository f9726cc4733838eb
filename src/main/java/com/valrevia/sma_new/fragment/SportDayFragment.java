/*
 * Shows one day of step data at a time in a pager that pages back from today. It shows calorie and
 * distance totals for the selected day and, when ProductManager allows it for the saved device
 * name, a list of activity segments. Paging drives the updates: onPageSelected loads the day's
 * SmaSport records through a per-page cache, refreshes the totals, rebuilds the segment list and
 * sets the header title. Pages, queries and titles share one mapping from page position to a day
 * offset relative to the selected date. init must run before the other steps, since it loads the
 * user, date and offset they read.
 */
package com.valrevia.sma_new.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.entity.SmaSport;
import com.scrollablelayout.ScrollableLayout;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.activity.ExerciseRecordActivity;
import com.valrevia.sma_new.base.BaseFragment;
import com.valrevia.sma_new.biz.ProductManager;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.view.MyTextView.TextViewhm;
import com.valrevia.sma_new.view.TimeLineView;
import com.valrevia.sma_new.view.chart.SportDayView;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class SportDayFragment extends BaseFragment {
    private ViewPager vp;
    /**
     * Utils.getDayOffset of the selected date; it shifts the page-to-day mapping so the pager
     * opens on that date.
     */
    private int mDayOffset;
    private String mTitle;
    private String mDate;
    private TextView tv_cal, tv_distance, tv_title, tv_distance_unit;
    private SmaDb mSmaDb;
    /**
     * Per-page cache of the day's records, filled by getData and never cleared. Pages and totals
     * share it, so each day is normally queried once.
     */
    private SparseArray<List<SmaSport>> mMap = new SparseArray<>();
    private User mUser;
    private ListView lv;
    private MyAdapter mAdapter;
    /**
     * Whether the segment list is shown; decided once in init from the saved device name.
     */
    private boolean isShowSportStatus;

    /**
     * Stores the date under "date" in the arguments, which init reads back.
     */
    public static SportDayFragment newInstance(String selectedDate) {
        SportDayFragment sportDayFragment = new SportDayFragment();

        Bundle bundle = new Bundle();
        bundle.putString("date", selectedDate);
        sportDayFragment.setArguments(bundle);

        return sportDayFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sport_day;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mSmaDb = new SmaDb(mContext);

        mDate = getArguments().getString("date");

        mDayOffset = Utils.getDayOffset(mDate);

        mUser = PreferenceHelper.getEntity(mContext, User.class);

        isShowSportStatus = ProductManager.isShowSportStatus(SmaManager.getInstance().getSavedName());
    }

    @Override
    protected void initView() {
        tv_title = mView.findViewById(R.id.title_centre);

        vp = mView.findViewById(R.id.vp);
        tv_cal = mView.findViewById(R.id.tv_cal);
        tv_distance = mView.findViewById(R.id.tv_distance);
        tv_distance_unit = mView.findViewById(R.id.tv_distance_unit);
        // Unit 1 switches the distance label to miles; updateCalAndDistance converts the value to
        // match.
        if (mUser.getUnit() == 1)
            tv_distance_unit.setText(R.string.mile);

        lv = mView.findViewById(R.id.lv);
        ScrollableLayout sl = mView.findViewById(R.id.sl);
        // Registers the segment list as the scrollable container of the ScrollableLayout.
        sl.getHelper().setCurrentScrollableContainer(lv);
    }

    @Override
    protected void initAdapter() {
        MyPagerAdapter adapter = new MyPagerAdapter();
        vp.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        View left = mView.findViewById(R.id.title_left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        View right = mView.findViewById(R.id.title_right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ExerciseRecordActivity.class);
                // Passes the selected day as a yyyy-MM-dd string, or null if no page has been
                // selected yet.
                intent.putExtra("date", mTitle);
                startActivity(intent);
            }
        });

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                List<SmaSport> list = getData(position);
                updateCalAndDistance(list);

                if (isShowSportStatus) {
                    // The list adapter is created on the first selected page and reused
                    // afterwards.
                    if (lv.getAdapter() == null) {
                        mAdapter = new MyAdapter();
                        lv.setAdapter(mAdapter);
                    }

                    mAdapter.setData(list);
                }

                // Page p maps to day offset p + 1 - Integer.MAX_VALUE - mDayOffset. Adding 1 first
                // cannot overflow, since p is below Integer.MAX_VALUE. getData uses the same
                // offset.
                mTitle = FormatHelper.formatDate(mDate, position + 1 - Integer.MAX_VALUE - mDayOffset, "yyyy-MM-dd");

                // The last page is labelled today instead of with its date.
                if (position == Integer.MAX_VALUE - 1) {
                    tv_title.setText(R.string.today);
                } else {
                    tv_title.setText(mTitle);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // Opens on the page whose day offset is 0, the selected date; e.g. mDayOffset -3 gives
        // page Integer.MAX_VALUE - 4, and the last page is then offset 3. The index stays within
        // the page count only when mDayOffset is 0 or negative.
        vp.setCurrentItem(Integer.MAX_VALUE - 1 + mDayOffset, false);
    }

    /**
     * Queries a day only when its position has no cached list. A null query result is stored as
     * null and so is queried again next time.
     */
    private List<SmaSport> getData(int position) {
        if (mMap.get(position) == null) {
            List<SmaSport> list = mSmaDb.querySportOnDay(mDate, position + 1 - Integer.MAX_VALUE - mDayOffset);
            mMap.put(position, list);
        }

        return mMap.get(position);
    }

    /**
     * Writes "0" to both fields, then walks the records from last to first and uses only the
     * latest one with a positive step count before stopping. If no record has steps, both fields
     * stay "0".
     */
    public void updateCalAndDistance(List<SmaSport> list) {
        if (list == null || list.size() < 1) {
            tv_cal.setText("0");
            tv_distance.setText("0");
        } else {
            tv_cal.setText("0");
            tv_distance.setText("0");
            for (int i = list.size() - 1; i >= 0; i--) {
                SmaSport sp = list.get(i);
                if (sp.step <= 0)
                    continue;

                int cal;
                // A calorie value of 0 is computed from the user's weight, steps and gender; any
                // other value is truncated to int.
                if (sp.calorie == 0) {
                    cal = Utils.getKCal(mUser.getWeight(), sp.step, mUser.getGender());
                    tv_cal.setText(String.valueOf(cal));
                } else {
                    cal = (int) sp.calorie;
                    tv_cal.setText(String.valueOf((int) cal));
                }

                double distance;
                // A distance of 0 is likewise estimated from the user's height and the steps.
                if (sp.distance == 0)
                    distance = Utils.getDistance2(mUser.getHeight(), sp.step);
                else distance = sp.distance;

                int dis;
                if (mUser.getUnit() == 1)
                    dis = (int) Utils.km2mile((float) distance);
                else dis = (int) distance;

                // The truncated value is divided by 1000 and shown with one decimal, rounded down;
                // e.g. 2345 becomes "2.3".
                tv_distance.setText(FormatHelper.formatDecimal(dis / 1000d, 1, RoundingMode.DOWN));
                break;
            }
        }
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Pager of per-day charts. Pages are built on demand with the user's goal and the cached
     * records for their position, and a count of Integer.MAX_VALUE makes the history effectively
     * unbounded.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            SportDayView sdv = new SportDayView(container.getContext());
            sdv.setGoal(mUser.getGoal());
            sdv.setData(getData(position));

            container.addView(sdv);

            return sdv;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Page objects are the views themselves, so an identity check matches them.
            return view == object;
        }
    }

    /**
     * List of activity segments, newest first, built by setData from the points where the mode
     * changes in the day's records.
     */
    class MyAdapter extends BaseAdapter {

        private List<SportModeItem> mList = new ArrayList<>();

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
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
            ViewHolder vh;
            if (convertView == null) {
                // New rows get a ViewHolder, which stores itself as the view's tag; recycled rows
                // fetch it back from the tag.
                convertView = View.inflate(parent.getContext(), R.layout.item_sleep, null);
                vh = new ViewHolder(convertView);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // Timeline connectors: a single row has none, the first row a line downward, the last
            // row a line upward, and middle rows both.
            if (getCount() == 1)
                vh.tlv.setMode(TimeLineView.Mode.NONE);
            else if (position == 0)
                vh.tlv.setMode(TimeLineView.Mode.DOWN);
            else if (position == getCount() - 1)
                vh.tlv.setMode(TimeLineView.Mode.UP);
            else vh.tlv.setMode(TimeLineView.Mode.BOTH);

            SportModeItem state = this.mList.get(position);
            vh.tv_range.setText(state.mTimeRange);
            // Mode 17 and any mode without its own case show the walk dot; mode 18 shows the run
            // dot.
            switch (state.mMode) {
                case 16:
                    vh.tv_state.setBackgroundResource(R.drawable.dot_sit);
                    vh.tv_state.setBackgroundResource(R.drawable.dot_walk);
                    break;
                case 17:
                    vh.tv_state.setBackgroundResource(R.drawable.dot_walk);
                    break;
                case 18:
                    vh.tv_state.setBackgroundResource(R.drawable.dot_run);
                    break;
                default:
                    vh.tv_state.setBackgroundResource(R.drawable.dot_walk);
                    break;
            }

            vh.tv_duration.setText(getString(R.string.format_steps_d, state.mStep >= 0 ? state.mStep : 0));

            return convertView;
        }

        public void setData(List<SmaSport> list) {
            this.mList.clear();

            if (list != null && !list.isEmpty()) {
                List<SmaSport> tempList = new ArrayList<>();
                for (int i = 0, size = list.size(); i < size; i++) {
                    SmaSport sport = list.get(i);

                    // Keeps the first and last records plus every record whose nonzero mode
                    // differs from the previous record's mode, which marks the start of each mode
                    // run.
                    if (i == 0 || i == list.size() - 1 || (sport.mode != 0 && list.get(i - 1).mode != sport.mode))
                        tempList.add(sport);
                }

                // Fewer than two kept records, e.g. a day with a single record, yield no segments.
                if (tempList.size() > 1) {
                    // Each adjacent pair of kept records forms one segment. Start time and mode
                    // come from the earlier record, and steps from the difference in step counts,
                    // clamped at 0. Walking backwards puts the latest segment first. E.g. modes
                    // 17,17,18,18 with steps 100,200,500,900 keep records 1, 3 and 4, giving mode
                    // 18 with 400 steps, then mode 17 with 400 steps.
                    for (int i = tempList.size() - 1; i > 0; i--) {
                        SmaSport smaSport = tempList.get(i - 1);
                        // Segments starting in a mode above 18 are dropped.
                        if (smaSport.mode > 18)
                            continue;

                        SmaSport smaSport2 = tempList.get(i);

                        SportModeItem sportModeItem = new SportModeItem();
                        sportModeItem.mTimeRange = Utils.getTimeByDateTime(smaSport.date) + "~" + Utils.getTimeByDateTime(smaSport2.date);
                        sportModeItem.mMode = smaSport.mode;
                        sportModeItem.mStep = smaSport2.step - smaSport.step > 0 ? smaSport2.step - smaSport.step : 0;
                        this.mList.add(sportModeItem);
                    }
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Row holder for the segment list; its constructor colours the timeline and attaches itself to
     * the row as its tag.
     */
    class ViewHolder {
        TimeLineView tlv;
        TextView tv_range, tv_state;
        TextViewhm tv_duration;

        ViewHolder(View view) {
            this.tlv = view.findViewById(R.id.tlv);
            this.tlv.setColor(ContextCompat.getColor(mContext, R.color.qianlan));
            this.tv_range = view.findViewById(R.id.tv_range);
            this.tv_state = view.findViewById(R.id.tv_state);
            this.tv_duration = view.findViewById(R.id.tv_duration);

            view.setTag(this);
        }
    }

    /**
     * Display data for one segment row: time range text, mode code and step count.
     */
    class SportModeItem {
        String mTimeRange;
        int mMode;
        int mStep;
    }
}
