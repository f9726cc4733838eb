/*
 * Shows one day of heart-rate readings in a pager that can be swiped day by day, with a timeline
 * list and a resting-rate value for the day on the current page. Each pager position maps to a day
 * offset from mDate through the same formula, position + 1 - Integer.MAX_VALUE - mDayOffset, which
 * is used for the chart, the list and the resting query. Lists fetched from SmaDb are cached per
 * position in mMap and shared between the pager adapter and the page-change listener. Selecting a
 * page swaps mHeartRates, refreshes the list, and pushes a title to the hosting
 * HeartDetailActivity.
 */
package com.valrevia.sma_new.fragment;

import android.app.Activity;
import android.content.Intent;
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

import com.bestmafen.smablelib.entity.SmaHeartRate;
import com.scrollablelayout.ScrollableLayout;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.activity.HeartDetailActivity;
import com.valrevia.sma_new.activity.RestingHeartActivity;
import com.valrevia.sma_new.base.BaseFragment;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.view.MyTextView.TextViewUniversal;
import com.valrevia.sma_new.view.TimeLineView;
import com.valrevia.sma_new.view.chart.HeartDayView;

import java.util.ArrayList;
import java.util.List;

public class HeartDayFragment extends BaseFragment {
    /**
     * Request code for RestingHeartActivity; onActivityResult matches it to refresh the resting
     * value.
     */
    public static final int UPDATE_RESTING_HEART_RATE = 0x224;

    private HeartDetailActivity mActivity;
    private int mDayOffset;
    private String mTitle;
    private String mDate;

    /**
     * Day lists keyed by pager position, filled by whichever of instantiateItem or onPageSelected
     * reaches a position first, so each day is queried once per fragment instance; entries are
     * never removed.
     */
    private SparseArray<List<SmaHeartRate>> mMap = new SparseArray<>();
    /**
     * Backing list read by MyAdapter; it is replaced rather than mutated, so each swap must be
     * followed by notifyDataSetChanged.
     */
    private List<SmaHeartRate> mHeartRates = new ArrayList<>();
    private SmaDb mSmaDb;

    private ViewPager vp;
    private ListView lv;
    private MyAdapter mAdapter;
    private TextViewUniversal tv_resting;

    public static HeartDayFragment newInstance(String date) {
        HeartDayFragment fragment = new HeartDayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_heart_day;
    }

    @Override
    protected void init(Bundle bundle) {
        mSmaDb = new SmaDb(mContext);
        mActivity = ((HeartDetailActivity) mContext);
        mDate = getArguments().getString("date");
        // Without a date argument mDayOffset stays 0, so the initial page is 0x7ffffffe.
        if (mDate != null) {
            mDayOffset = Utils.getDayOffset(mDate);
        }
    }

    @Override
    protected void initView() {
        vp = ((ViewPager) mView.findViewById(R.id.vp));
        lv = ((ListView) mView.findViewById(R.id.lv));
        ((ScrollableLayout) mView.findViewById(R.id.sl)).getHelper().setCurrentScrollableContainer(lv);
        tv_resting = ((TextViewUniversal) mView.findViewById(R.id.tv_resting));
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
                if (mMap.get(position, null) == null) {
                    // Example with mDayOffset = -2: the initial position is 0x7ffffffe - 2, and
                    // (0x7ffffffe - 2) + 1 - Integer.MAX_VALUE + 2 = 0, so that page queries
                    // offset 0 from mDate, and the page before it queries -1.
                    mHeartRates = mSmaDb.queryHeartOnDay(mDate, position + 1 - Integer.MAX_VALUE - mDayOffset);
                    mMap.put(position, mHeartRates);
                } else {
                    mHeartRates = mMap.get(position);
                }
                mAdapter.notifyDataSetChanged();

                // 0x7ffffffe is Integer.MAX_VALUE - 1, the last pager index; only that page gets
                // the fixed string title, and every other page gets a formatted date.
                if (position == 0x7ffffffe) {
                    mTitle = getString(R.string.today);
                } else {
                    mTitle = FormatHelper.formatDate(mDate, position + 1 - Integer.MAX_VALUE - mDayOffset, "yyyy-MM-dd");
                }
                updateResting(position);
                mActivity.updateTitle(mTitle);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mView.findViewById(R.id.ll_resting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RestingHeartActivity.class);
                // Started from the fragment, so the result is delivered to this fragment's
                // onActivityResult.
                startActivityForResult(intent, UPDATE_RESTING_HEART_RATE);
            }
        });
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // Picks the page whose formula offset is 0, which is mDate's own day; false skips the
        // scroll animation.
        vp.setCurrentItem(0x7ffffffe + mDayOffset, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case UPDATE_RESTING_HEART_RATE:
                if (resultCode == Activity.RESULT_OK) {
                    // Re-reads the resting value for whichever page is showing; a cancelled result
                    // leaves it unchanged.
                    updateResting(vp.getCurrentItem());
                }
                break;
        }
    }

    /**
     * Null until the first page selection sets it.
     */
    public String getTitle() {
        return mTitle;
    }

    private void updateResting(int position) {
        // Uses the same position-to-offset mapping as the pager, so the value belongs to the day
        // on that page.
        int resting = mSmaDb.queryLastRestingHeart(mDate, position + 1 - Integer.MAX_VALUE - mDayOffset);
        tv_resting.setValue(resting, R.string.bpm);
    }

    class ViewHolder {
        TimeLineView tlv;
        TextView tv_time;
        TextView tv_value;

        ViewHolder(View v) {
            tlv = (TimeLineView) v.findViewById(R.id.tlv);
            tlv.setColor(ContextCompat.getColor(mContext, R.color.qianhong));
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            tv_value = (TextView) v.findViewById(R.id.tv_value);
            // Stores the holder on the row so getView can reuse it when the row view is recycled.
            v.setTag(this);
        }
    }

    class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        @Override
        public int getCount() {
            return mHeartRates.size();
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
            if (mInflater == null) {
                // Created once, on first use, from the ListView's context.
                mInflater = LayoutInflater.from(parent.getContext());
            }

            SmaHeartRate hr = mHeartRates.get(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_heart_rate, parent, false);
                viewHolder = new ViewHolder(convertView);
            } else {
                viewHolder = ((ViewHolder) convertView.getTag());
            }

            // A single reading gets no connector; otherwise the first row connects downward, the
            // last upward, and each middle row both ways, so the marks form one line.
            if (getCount() == 1) {
                viewHolder.tlv.setMode(TimeLineView.Mode.NONE);
            } else {
                if (position == 0) {
                    viewHolder.tlv.setMode(TimeLineView.Mode.DOWN);
                } else if (position == getCount() - 1) {
                    viewHolder.tlv.setMode(TimeLineView.Mode.UP);
                } else {
                    viewHolder.tlv.setMode(TimeLineView.Mode.BOTH);
                }
            }

            String time = Utils.getTimeByDateTimeSeconds(hr.date);
            viewHolder.tv_time.setText(time);
            viewHolder.tv_value.setText(String.valueOf(hr.value));

            return convertView;
        }
    }

    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Integer.MAX_VALUE pages let the user swipe back many days from the start page, which
            // sits near the end of the range.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new chart view is built for each instantiation, but its data comes from mMap when
            // cached, so re-creating a page does not hit the database.
            HeartDayView hdv = new HeartDayView(container.getContext());

            if (mMap.get(position, null) == null) {
                List<SmaHeartRate> list = mSmaDb.queryHeartOnDay(mDate, position + 1 - Integer.MAX_VALUE - mDayOffset);
                hdv.setData(list);
                mMap.put(position, list);
            } else {
                hdv.setData(mMap.get(position));
            }
            container.addView(hdv);
            return hdv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is dropped; the page's list stays in mMap.
            container.removeView((View) object);
        }
    }
}
