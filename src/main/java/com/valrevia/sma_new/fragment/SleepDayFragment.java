/*
 * Shows one day of sleep per page in a ViewPager that is practically endless. Index
 * Integer.MAX_VALUE-1 is the last page and is titled today; each page to its left is one day
 * earlier. The pager adapter and the page-change listener share mMap, a per-page cache of SmaDb
 * results, so each page's day is queried once, by whichever path reaches it first. Selecting a
 * page fills the summary (fall-asleep, wake-up, durations) and sets the title on the host, which
 * must be a SleepDetailActivity because init casts the context to it.
 */
package com.valrevia.sma_new.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bestmafen.smablelib.entity.SmaSleep;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.activity.SleepDetailActivity;
import com.valrevia.sma_new.base.BaseFragment;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.view.MyTextView.TextViewhm;
import com.valrevia.sma_new.view.TimeLineView;
import com.valrevia.sma_new.view.chart.SleepDayView;

import java.util.ArrayList;
import java.util.List;

public class SleepDayFragment extends BaseFragment {
    private SleepDetailActivity mActivity;
    private ViewPager vp;
    private TextView tv_fall_asleep;
    private TextView tv_wake_up;
    private TextViewhm tv_duration;
    private TextViewhm tv_awake;
    private TextViewhm tv_deep;
    private TextViewhm tv_light;

    private String mDate;
    private int mDayOffset;
    /**
     * Keyed by pager position; entries are kept after their page views are destroyed.
     */
    private SparseArray<List<SmaSleep>> mMap = new SparseArray<>();
    private List<SmaSleep> mSleeps = new ArrayList<>();
    private String mTitle;

    private SmaDb mSmaDb;

    public static SleepDayFragment newInstance(String date) {
        SleepDayFragment fragment = new SleepDayFragment();

        Bundle args = new Bundle();
        args.putString("date", date);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sleep_day;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mActivity = (SleepDetailActivity) mContext;
        mSmaDb = new SmaDb(mContext);
        mDate = getArguments().getString("date");
        // mDayOffset shifts both the start page and each page's query offset, so the page opened
        // first maps to mDate itself.
        mDayOffset = Utils.getDayOffset(mDate);
    }

    @Override
    protected void initView() {
        vp = (ViewPager) mView.findViewById(R.id.vp);

        tv_fall_asleep = (TextView) mView.findViewById(R.id.tv_fall_asleep);
        tv_wake_up = (TextView) mView.findViewById(R.id.tv_wake_up);
        tv_duration = (TextViewhm) mView.findViewById(R.id.tv_duration);
        tv_awake = (TextViewhm) mView.findViewById(R.id.tv_awake);
        tv_deep = (TextViewhm) mView.findViewById(R.id.tv_deep);
        tv_light = (TextViewhm) mView.findViewById(R.id.tv_light);
    }

    @Override
    protected void initAdapter() {
        vp.setAdapter(new MyPagerAdapter());
    }

    @Override
    protected void initListener() {
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (mMap.get(position) == null) {
                    // Page p is queried with day offset p-(MAX_VALUE-1)-mDayOffset from mDate. For
                    // example, the start page MAX_VALUE-1+mDayOffset gives offset 0, and the page
                    // one to its left gives -1.
                    mSleeps = mSmaDb.querySleepOnDay(mDate, position - Integer.MAX_VALUE + 1 - mDayOffset);
                    mMap.put(position, mSleeps);
                } else {
                    mSleeps = mMap.get(position);
                }
                update(mSleeps);

                if (position == (Integer.MAX_VALUE - 1))
                    mTitle = getString(R.string.today);
                else
                    mTitle = FormatHelper.formatDate(mDate, position - Integer.MAX_VALUE + 1 - mDayOffset, "yyyy-MM-dd");

                mActivity.updateTitle(mTitle);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // Opens on the page whose computed offset is 0, so it shows the day passed to newInstance.
        vp.setCurrentItem(Integer.MAX_VALUE - 1 + mDayOffset, false);
    }

    public String getTitle() {
        return mTitle;
    }

    private void update(List<SmaSleep> list) {
        // Times and stage lengths come from consecutive records, so at least two are needed;
        // anything less, including null, shows all zeros.
        if (list != null && list.size() >= 2) {
            String start = Utils.getTimeByDateTime(list.get(0).date);
            tv_fall_asleep.setText(start);
            String end = Utils.getTimeByDateTime(list.get(list.size() - 1).date);
            tv_wake_up.setText(end);

            int count = mSleeps.size() - 1;
            long light = 0L;
            long deep = 0L;

            // Each record's mode covers the time until the next record: mode 1 adds to deep, mode
            // 2 to light, and other modes add to neither. For example, a mode-1 record at 0 min, a
            // mode-2 record at 30 min and a last record at 50 min give 30 deep and 20 light.
            for (int i = 0; i < count; i++) {
                SmaSleep s = mSleeps.get(i);
                long diff = mSleeps.get(i + 1).time - s.time;
                switch (s.mode) {
                    case 1:
                        deep += diff;
                        break;
                    case 2:
                        light += diff;
                        break;
                }
            }

            // Minutes of the day; times up to 10:00 count as the following day
            long startTime = list.get(0).time / 1000 / 60 % (24 * 60);
            long endTime = list.get(list.size() - 1).time / 1000 / 60 % (24 * 60);
            // Minute of day is taken from the epoch milliseconds with no time-zone adjustment. For
            // example, a start of 23:00 is 1380 and an end of 07:00 is 420; 420 is at most 600, so
            // it becomes 1860, giving a duration of 480 minutes.
            if (startTime <= 600) {
                startTime = startTime + 24 * 60; // 今天10点
            }
            if (endTime <= 600) {
                endTime = endTime + 24 * 60;
            }
            int duration = (int) (endTime - startTime);

            // Converts milliseconds to whole minutes, dropping any remainder.
            light = light / 1000 / 60;
            deep = deep / 1000 / 60;
            tv_duration.setMinutes(duration);
            tv_deep.setMinutes((int) deep);
            tv_light.setMinutes((int) light);
            // Awake is whatever part of the duration is neither deep nor light; for example,
            // 480-220-200 gives 60.
            tv_awake.setMinutes((int) (duration - light - deep)); // 清醒时长以睡眠时长为参考计算
        } else {
            tv_fall_asleep.setText(R.string.zero_hm);
            tv_wake_up.setText(R.string.zero_hm);
            tv_duration.setMinutes(0);
            tv_awake.setMinutes(0);
            tv_deep.setMinutes(0);
            tv_light.setMinutes(0);
        }
    }

    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SleepDayView view = new SleepDayView(container.getContext());

            // Uses the same cache and day-offset formula as onPageSelected, so both paths see the
            // same list for a position.
            if (mMap.get(position) == null) {
                List<SmaSleep> list = mSmaDb.querySleepOnDay(mDate, position - Integer.MAX_VALUE + 1 - mDayOffset);
                view.setData(list);
                mMap.put(position, list);
            } else {
                view.setData(mMap.get(position));
            }

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed; its list stays in mMap, so returning to the page does not
            // query again.
            container.removeView((View) object);
        }
    }

    /**
     * Binds a row's range, state, duration and timeline views, tints the timeline with qianlv, and
     * stores itself as the row's tag.
     */
    class ViewHolder {
        TextView tv_range;
        TextView tv_state;
        TextViewhm tv_duration;
        TimeLineView tlv;

        ViewHolder(View itemView) {
            tlv = (TimeLineView) itemView.findViewById(R.id.tlv);
            tlv.setColor(ContextCompat.getColor(mContext, R.color.qianlv));
            tv_range = (TextView) itemView.findViewById(R.id.tv_range);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_duration = (TextViewhm) itemView.findViewById(R.id.tv_duration);

            itemView.setTag(this);
        }
    }
}
