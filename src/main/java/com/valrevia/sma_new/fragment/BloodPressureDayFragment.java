/*
 * Shows one day of blood-pressure readings per page in a ViewPager with Integer.MAX_VALUE pages.
 * Each page draws a day chart, and the list below shows the selected day's readings as a timeline.
 * A page position maps to a day offset from mDate by position + 1 - Integer.MAX_VALUE -
 * mDayOffset. The pager adapter and the page listener share the mMap cache, so each day is queried
 * at most once per fragment. Selecting a page swaps mPressures into the list adapter and pushes a
 * title to the host activity.
 */
package com.valrevia.sma_new.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bestmafen.smablelib.entity.SmaBloodPressure;
import com.scrollablelayout.ScrollableLayout;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.activity.BloodPressureDetailActivity;
import com.valrevia.sma_new.base.BaseFragment;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.view.TimeLineView;
import com.valrevia.sma_new.view.chart.BloodPressureDayView;

import java.util.ArrayList;
import java.util.List;

/**
 * 血压
 */
public class BloodPressureDayFragment extends BaseFragment {

    public static BloodPressureDayFragment newInstance(String date) {
        // The date travels in the arguments, and init reads it back under the same "date" key.
        BloodPressureDayFragment fragment = new BloodPressureDayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String mDate;
    /**
     * Stays 0 when no date argument was given.
     */
    private int mDayOffset;
    private BloodPressureDetailActivity mActivity;
    private String mTitle;
    private SmaDb mSmaDb;
    /**
     * Query results cached by pager position. Either the adapter or the page listener fills an
     * entry on a miss, and entries are never evicted.
     */
    private SparseArray<List<SmaBloodPressure>> mMap = new SparseArray<>();

    private ViewPager vp;
    private ListView lv;
    /**
     * Readings currently shown in the list. MyAdapter reads this field directly, so it must be
     * replaced before notifyDataSetChanged.
     */
    private List<SmaBloodPressure> mPressures = new ArrayList<>();
    private MyAdapter mAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_blood_pressure_day;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mSmaDb = new SmaDb(mContext);
        // The host must be a BloodPressureDetailActivity. Any other host makes this cast throw.
        mActivity = (BloodPressureDetailActivity) mContext;
        mDate = getArguments().getString("date");
        if (mDate != null) {
            mDayOffset = Utils.getDayOffset(mDate);
        }
    }

    @Override
    protected void initView() {
        vp = (ViewPager) mView.findViewById(R.id.vp);
        lv = (ListView) mView.findViewById(R.id.lv);
        ScrollableLayout sl = (ScrollableLayout) mView.findViewById(R.id.sl);
        // Tells the scrollable layout that the list is the inner scrolling child.
        sl.getHelper().setCurrentScrollableContainer(lv);
    }

    @Override
    protected void initAdapter() {
        vp.setAdapter(new MyPagerAdapter());
        mAdapter = new MyAdapter();
        lv.setAdapter(mAdapter);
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
                    // Example with mDayOffset 0: position 2147483646 gives day offset 0, and
                    // position 2147483645 gives -1.
                    mPressures = mSmaDb.queryBloodPressureOnDay(mDate, position + 1 - Integer.MAX_VALUE - mDayOffset);
                    mMap.put(position, mPressures);
                } else {
                    mPressures = mMap.get(position);
                }
                mAdapter.notifyDataSetChanged();

                // The last page, position Integer.MAX_VALUE - 1, is titled "today". Every other
                // page formats mDate shifted by the same day offset used for the query.
                if (position == 2147483646) {
                    mTitle = getString(R.string.today);
                } else {
                    mTitle = FormatHelper.formatDate(mDate, position + 1 - Integer.MAX_VALUE - mDayOffset, "yyyy-MM-dd");
                }
                // Pushes the title to the activity. getTitle returns this last value.
                mActivity.updateTitle(mTitle);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // Position mDayOffset + 2147483646 maps to day offset 0, which is mDate itself. Example:
        // mDayOffset -3 gives position 2147483643, and 2147483644 - 2147483647 + 3 = 0. Moving
        // away from position 0 also runs onPageSelected, which fills the list and title for the
        // first time.
        vp.setCurrentItem(mDayOffset + 2147483646, false);
    }

    public String getTitle() {
        return mTitle;
    }

    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh chart is built for each page, but its data comes from the shared cache when
            // present.
            BloodPressureDayView view = new BloodPressureDayView(container.getContext());
            if (mMap.get(position) == null) {
                List<SmaBloodPressure> data = mSmaDb.queryBloodPressureOnDay(mDate, position + 1 - Integer.MAX_VALUE - mDayOffset);
                view.setData(data);
                mMap.put(position, data);
            } else {
                view.setData(mMap.get(position));
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing a page drops only its view. Its cached readings stay in mMap.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // The highest position is Integer.MAX_VALUE - 1, so no page exists past the one titled
            // "today".
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    class ViewHolder {
        TimeLineView tlv;
        TextView tv_time;
        TextView tv_value;

        /**
         * Stores itself as the row's tag so that recycled rows skip the findViewById lookups.
         */
        ViewHolder(View view) {
            tlv = (TimeLineView) view.findViewById(R.id.tlv);
            tlv.setColor(ContextCompat.getColor(mContext, R.color.qiancheng));
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_value = (TextView) view.findViewById(R.id.tv_value);
            view.setTag(this);
        }
    }

    class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        @Override
        public int getCount() {
            return mPressures.size();
        }

        @Override
        public Object getItem(int position) {
            // getView reads mPressures by position directly, so these two methods return fixed
            // values.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (mInflater == null) {
                mInflater = LayoutInflater.from(parent.getContext());
            }
            SmaBloodPressure pressure = mPressures.get(position);
            ViewHolder holder = null;
            if (convertView == null) {
                // Rows reuse the item_heart_rate layout.
                convertView = mInflater.inflate(R.layout.item_heart_rate, parent, false);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Sets how the timeline connects across rows. A single reading has no connector.
            // Otherwise the first row connects down, the last connects up and middle rows connect
            // both ways. With three readings the rows are DOWN, BOTH, UP.
            if (getCount() == 1) {
                holder.tlv.setMode(TimeLineView.Mode.NONE);
            } else {
                if (position == 0) {
                    holder.tlv.setMode(TimeLineView.Mode.DOWN);
                } else if (position == getCount() - 1) {
                    holder.tlv.setMode(TimeLineView.Mode.UP);
                } else {
                    holder.tlv.setMode(TimeLineView.Mode.BOTH);
                }
            }

            String time = Utils.getTimeByDateTime(pressure.date);
            holder.tv_time.setText(time);
            // Formats systolic and diastolic into one string, then appends the unit string.
            String s = getString(R.string.format_systolic_diastolic, pressure.systolic, pressure.diastolic) + getString(R.string.mmhg);
            holder.tv_value.setText(s);

            return convertView;
        }
    }
}
