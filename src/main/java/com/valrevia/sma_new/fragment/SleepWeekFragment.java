/*
 * Shows sleep statistics one week at a time. A horizontal strip of week bars scrolls through the
 * weeks, and a two-column grid shows averages and a quality rating for the selected week. Scroll
 * callbacks drive the updates: each visible strip position's week is fetched from SmaDb once and
 * cached by position. The lowest visible position becomes the checked bar, its Sleep becomes mData
 * for the grid, and its label is sent to the host activity as the title. The host must be a
 * SleepDetailActivity, and the date passed to newInstance sets which week the strip opens on.
 */
package com.valrevia.sma_new.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.activity.SleepDetailActivity;
import com.valrevia.sma_new.base.BaseFragment;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.entity.Sleep;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.view.GridItemDecoration;
import com.valrevia.sma_new.view.MyTextView.TextViewhm;
import com.valrevia.sma_new.view.chart.SleepItemView;

public class SleepWeekFragment extends BaseFragment {

    /**
     * Host activity, cast from mContext in init; it receives the title of the checked week.
     */
    private SleepDetailActivity mActivity;
    private SmaDb mSmaDb;
    private RecyclerView rv;
    /**
     * Cache of weekly Sleep keyed by strip position. The scroll listener fills it lazily and
     * nothing clears it, so each week is queried at most once per fragment instance.
     */
    private SparseArray<Sleep> mMap = new SparseArray<>();
    /**
     * Result of Utils.getWeekOffset for the selected date; it is combined with a strip position to
     * form the week offset passed to querySleepOnWeek.
     */
    private int mWeekOffset;
    private MyAdapter2 mAdapter2;
    /**
     * Number of strip positions refreshed each time; -1 until the first onScrolled measures it.
     */
    private int mVisibleCount;
    private LinearLayoutManager mLinearLayoutManager;
    private String mTitle;
    private String mDate;
    /**
     * Week shown in the grid; it starts as an empty Sleep so the grid can bind before any query
     * result arrives.
     */
    private Sleep mData = new Sleep();
    /**
     * Lowest visible strip position at the last refresh; initComplete sets its first real value.
     */
    private int mPosition = -1;

    /**
     * Stores the date under "date" in the arguments, which init reads back, so instances should be
     * created through this method.
     */
    public static SleepWeekFragment newInstance(String selectedDate) {
        SleepWeekFragment sleepWeekFragment = new SleepWeekFragment();

        Bundle bundle = new Bundle();
        bundle.putString("date", selectedDate);
        sleepWeekFragment.setArguments(bundle);

        return sleepWeekFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sleep_week;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mSmaDb = new SmaDb(mContext);

        // The cast throws ClassCastException if any other activity hosts this fragment.
        mActivity = (SleepDetailActivity) mContext;

        mDate = getArguments().getString("date");

        mWeekOffset = Utils.getWeekOffset(mDate);
    }

    @Override
    protected void initView() {
        // Marks the visible count as unmeasured so the first onScrolled computes it.
        mVisibleCount = -1;

        rv = mView.findViewById(R.id.rv);
        MyAdapter adapter = new MyAdapter();
        rv.setAdapter(adapter);
        // reverseLayout true puts position 0 at the right edge. Higher positions appear to the
        // left, and they pass more negative offsets to querySleepOnWeek.
        mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true);
        rv.setLayoutManager(mLinearLayoutManager);

        RecyclerView rv2 = mView.findViewById(R.id.rv2);
        mAdapter2 = new MyAdapter2();
        rv2.setAdapter(mAdapter2);
        // Two columns and four items form a 2x2 grid; MyAdapter2 sizes each cell to half the
        // grid's height.
        rv2.setLayoutManager(new GridLayoutManager(mContext, 2));
        rv2.addItemDecoration(new GridItemDecoration(mContext));
    }

    @Override
    protected void initAdapter() {
    }

    @Override
    protected void initListener() {
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The block below runs only once: the first scroll event after layout measures how
                // many bars fit and fills them. Later refreshes happen in onScrollStateChanged
                // when scrolling stops.
                int pos1 = mLinearLayoutManager.findFirstVisibleItemPosition();
                int pos2 = mLinearLayoutManager.findLastVisibleItemPosition();
                if (mVisibleCount == -1) {
                    // One more than the visible span, so a partly shown bar at the far edge is
                    // filled too; e.g. first 5 and last 10 give 7 positions, 5 through 11.
                    mVisibleCount = pos2 - pos1 + 2;
                    mPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                    for (int i = 0; i < mVisibleCount; i++) {
                        int pos = mPosition + i;
                        Sleep sleep;
                        // Null for positions with no laid-out view; the Sleep is still cached in
                        // that case.
                        SleepItemView sv = (SleepItemView) mLinearLayoutManager.findViewByPosition(pos);

                        if (mMap.get(pos) == null) {
                            // Strip position p maps to week offset -p - mWeekOffset relative to
                            // mDate. At the opening position -mWeekOffset this gives 0, so the
                            // strip opens on the selected date's week.
                            sleep = mSmaDb.querySleepOnWeek(mDate, -pos - mWeekOffset);
                            mMap.put(pos, sleep);
                        } else {
                            sleep = mMap.get(pos);
                        }

                        if (sv != null) {
                            // Only the lowest visible bar (i == 0) is checked; all the others are
                            // unchecked.
                            sv.setChecked(i == 0);
                            sv.setData(sleep);
                        }

                        // The lowest visible bar is the selected week: it supplies the activity
                        // title and the grid data.
                        if (i == 0) {
                            // Position 0 gets the current-week string; every other position uses
                            // the year and range fields of its Sleep.
                            if (pos == 0) {
                                mTitle = getString(R.string.current_week);
                            } else {
                                mTitle = sleep.year + " " + sleep.range;
                            }
                            mActivity.updateTitle(mTitle);

                            mData = sleep;
                            mAdapter2.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Refreshes only when the strip comes to rest, reusing the count measured in
                // onScrolled. If onScrolled has not run yet, the count is still -1 and the loop
                // does nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                    for (int i = 0; i < mVisibleCount; i++) {
                        int pos = mPosition + i;
                        Sleep sleep;
                        SleepItemView sv = (SleepItemView) mLinearLayoutManager.findViewByPosition(pos);

                        if (mMap.get(pos) == null) {
                            sleep = mSmaDb.querySleepOnWeek(mDate, -pos - mWeekOffset);
                            mMap.put(pos, sleep);
                        } else {
                            sleep = mMap.get(pos);
                        }

                        if (sv != null) {
                            sv.setChecked(i == 0);
                            sv.setData(sleep);
                        }

                        if (i == 0) {
                            if (pos == 0) {
                                mTitle = getString(R.string.current_week);
                            } else {
                                mTitle = sleep.year + " " + sleep.range;
                            }
                            mActivity.updateTitle(mTitle);

                            mData = sleep;
                            mAdapter2.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // Opens on the strip position whose query offset is 0, the week of the selected date; e.g.
        // if getWeekOffset returned -3, the strip scrolls to position 3.
        mPosition = -mWeekOffset;
        rv.scrollToPosition(mPosition);
    }

    /**
     * Last title sent to the activity, or null before the first refresh.
     */
    public String getTitle() {
        return mTitle;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        SleepItemView sv;

        MyHolder(View itemView) {
            super(itemView);
            sv = (SleepItemView) itemView;
        }
    }

    /**
     * Adapter of the week strip: it creates bare SleepItemViews and only sets their checked state.
     * Week data is pushed into the views by the scroll listener.
     */
    class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            SleepItemView sv = new SleepItemView(mContext);
            return new MyHolder(sv);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            // Checks the bar at the lowest visible position. While nothing is laid out yet,
            // findFirstVisibleItemPosition returns -1 and every bar is checked, so the opening bar
            // shows as checked before the first scroll event.
            holder.sv.setChecked(mLinearLayoutManager.findFirstVisibleItemPosition() == position || mLinearLayoutManager.findFirstVisibleItemPosition() == -1);
        }

        @Override
        public int getItemCount() {
            // Integer.MAX_VALUE items make the strip effectively unbounded.
            return Integer.MAX_VALUE;
        }
    }

    private class ValueHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextViewhm tv_duration;

        ValueHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.detail_title);

            tv_duration = itemView.findViewById(R.id.tv_duration);
        }
    }

    private class StateHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_state;

        StateHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.detail_title);

            tv_state = itemView.findViewById(R.id.tv_state);
        }
    }

    /**
     * Grid for the selected week: positions 0 to 2 are value cells and position 3 is the
     * quality-rating cell.
     */
    private class MyAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            if (position <= 2)
                return 0;
            else return 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_detail_sleep_value, parent, false);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // Each cell is half the parent's measured height minus 2, so two rows fill the
                // grid with room for the item decoration. This relies on the parent being measured
                // before holders are created.
                lp.height = parent.getMeasuredHeight() / 2 - 2;
                view.setLayoutParams(lp);

                return new ValueHolder(view);
            } else {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_detail_state, parent, false);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = parent.getMeasuredHeight() / 2 - 2;
                view.setLayoutParams(lp);

                return new StateHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each value cell reads one average from mData: total, deep or light minutes.
            if (getItemViewType(position) == 0) {
                String title = "";
                int minutes = 0;
                if (position == 0) {
                    title = getString(R.string.avg_duration);
                    minutes = mData.avgTotalMinutes;
                } else if (position == 1) {
                    title = getString(R.string.avg_deep);
                    minutes = mData.avgDeep;
                } else if (position == 2) {
                    title = getString(R.string.avg_light);
                    minutes = mData.avgLight;
                }
                ValueHolder vh = (ValueHolder) holder;

                vh.tv_title.setText(title);

                vh.tv_duration.setMinutes(minutes);
            } else {
                // Rating thresholds: more than 9 h counts as sleepyhead. Above 6 h, the rating
                // depends on deep sleep, with at least 4 h rated good and at least 3 h rated
                // general. 6 h or less is rated bad. Between 6 and 9 h with under 3 h of deep
                // sleep, the rating is also bad.
                if (mData.avgTotalMinutes > 9 * 60) {
                    ((StateHolder) holder).tv_state.setText(R.string.sleepyhead);
                } else if (mData.avgTotalMinutes > 6 * 60) {
                    // E.g. 7 h total (420 min) with 3.5 h deep (210 min) is above 6 h but under 4
                    // h deep, so it is rated general.
                    if (mData.avgDeep >= 4 * 60)
                        ((StateHolder) holder).tv_state.setText(R.string.good);
                    else if (mData.avgDeep >= 3 * 60)
                        ((StateHolder) holder).tv_state.setText(R.string.general);
                    else
                        ((StateHolder) holder).tv_state.setText(R.string.bad);
                } else ((StateHolder) holder).tv_state.setText(R.string.bad);

                StateHolder sh = (StateHolder) holder;

                // Every rating uses the same lv colour.
                sh.tv_state.setTextColor(ContextCompat.getColor(mContext, R.color.lv));

                sh.tv_title.setText(R.string.sleep_quality);
            }
        }

        @Override
        public int getItemCount() {
            // Fixed four cells: three averages and one rating.
            return 4;
        }
    }
}
