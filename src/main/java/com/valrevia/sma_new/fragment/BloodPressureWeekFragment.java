/*
 * Shows blood pressure history as a horizontally scrolling strip of week or month columns, with a
 * summary grid for whichever column is first visible. newInstance puts the reference date and
 * period type in the arguments, and init turns the date into an offset. The strip adapter queries
 * SmaDb lazily for each position and caches the result in mMap. A scroll listener tracks the first
 * visible column, marks it checked, pushes a title to the hosting detail activity and swaps mData,
 * which the second adapter reads to fill the average, maximum, minimum and state cells.
 */
package com.valrevia.sma_new.fragment;

import android.os.Bundle;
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
import com.valrevia.sma_new.activity.BloodPressureDetailActivity;
import com.valrevia.sma_new.base.BaseFragment;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.entity.BloodPressure;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.view.GridItemDecoration;
import com.valrevia.sma_new.view.chart.BloodPressureItemView;
import com.valrevia.sma_new.view.chart.HeartItemLeftView;

public class BloodPressureWeekFragment extends BaseFragment {

    private BloodPressureDetailActivity mActivity;

    private RecyclerView rv;
    /**
     * Values for the type argument; any other value leaves mOffset at zero and, in the strip
     * adapter, falls through to the month query.
     */
    public static final int TYPE_WEEK = 0;
    public static final int TYPE_MONTH = 1;

    /**
     * Stores the date string and type in the arguments bundle so they survive fragment
     * re-creation; init reads them back under the same keys.
     */
    public static BloodPressureWeekFragment newInstance(String date, int type) {
        BloodPressureWeekFragment fragment = new BloodPressureWeekFragment();
        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Per-position cache of queried periods, so scrolling back to a column reuses the same
     * BloodPressure object instead of querying SmaDb again.
     */
    private SparseArray<BloodPressure> mMap = new SparseArray<>();
    private SmaDb mSmaDb;
    private String mDate;
    private int mType;
    /**
     * Offset of mDate's period as computed by Utils; position p of the strip queries period -p -
     * mOffset relative to mDate.
     */
    private int mOffset;

    private String mTitle;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_blood_pressure_week;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mSmaDb = new SmaDb(mContext);
        // The cast means this fragment only works inside BloodPressureDetailActivity, whose
        // updateTitle the scroll listener calls.
        mActivity = (BloodPressureDetailActivity) mContext;
        mDate = getArguments().getString("date");
        mType = getArguments().getInt("type");
        if (mType == TYPE_WEEK)
            mOffset = Utils.getWeekOffset(mDate);
        else if (mType == TYPE_MONTH)
            mOffset = Utils.getMonthOffset(mDate);
    }

    @Override
    protected void initView() {
        HeartItemLeftView leftView = (HeartItemLeftView) mView.findViewById(R.id.left_view);
        leftView.setStandardValue(90);
        rv = mView.findViewById(R.id.rv);
        // Reverse layout places position 0 at the opposite edge from a normal horizontal list;
        // each step up in position lowers the queried period offset by one.
        mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true);
        rv.setLayoutManager(mLinearLayoutManager);
        rv.setAdapter(new MyAdapter());
        RecyclerView rv2 = mView.findViewById(R.id.rv2);
        rv2.setAdapter(mAdapter2 = new MyAdapter2());
        rv2.setLayoutManager(new GridLayoutManager(mContext, 2));
        rv2.addItemDecoration(new GridItemDecoration(mContext));
    }

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Last first-visible position handled by the scroll listener; starting at -1 lets the first
     * callback with a real position go through.
     */
    private int mPosition = -1;

    @Override
    protected void initAdapter() {
    }

    private MyAdapter2 mAdapter2;

    /**
     * Summary read by the grid; it stays an empty BloodPressure until the first scroll callback
     * replaces it with the first visible column's data.
     */
    private BloodPressure mData = new BloodPressure();

    @Override
    protected void initListener() {
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int position = mLinearLayoutManager.findFirstVisibleItemPosition();
                // Scrolling inside the same column fires many callbacks; only a change of the
                // first visible column updates the checks, title and grid.
                if (mPosition == position) return;
                mPosition = position;
                BloodPressureItemView v = (BloodPressureItemView) mLinearLayoutManager.findViewByPosition(position);
                v.setChecked(true);
                ((BloodPressureItemView) mLinearLayoutManager.findViewByPosition(position + 1)).setChecked
                        (false);
                // Position 0 is titled with the current week or month string instead of year and
                // range, matching the label the strip adapter gives that column.
                if (position == 0) {
                    if (mType == TYPE_WEEK)
                        mTitle = getString(R.string.current_week);
                    else if (mType == TYPE_MONTH)
                        mTitle = getString(R.string.current_month);
                } else {
                    mTitle = v.getData().year + " " + v.getData().range;
                }
                mActivity.updateTitle(mTitle);
                // MyAdapter2 reads mData while binding, so it has to be replaced before
                // notifyDataSetChanged.
                mData = v.getData();
                mAdapter2.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // Starts on position -mOffset, the column whose query offset -p - mOffset is 0, which is
        // mDate's own period; e.g. mOffset = -3 scrolls to position 3, while position 0 queries
        // offset 3.
        rv.scrollToPosition(-mOffset);
    }

    public String getTitle() {
        return mTitle;
    }

    class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BloodPressureItemView bv = new BloodPressureItemView(mContext);
            return new MyHolder(bv);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            BloodPressure data;
            // Queries once per position; e.g. with mOffset = -3, position 5 asks SmaDb for period
            // offset -5 + 3 = -2.
            if (mMap.get(position) == null) {
                if (mType == TYPE_WEEK)
                    data = mSmaDb.queryBloodPressureOnWeek(mDate, -position - mOffset);
                else
                    data = mSmaDb.queryBloodPressureOnMonth(mDate, -position - mOffset);
                mMap.put(position, data);
            }
            else
                data = mMap.get(position);
            // Writes the label into the cached object's range, so it is kept on every later rebind
            // of position 0.
            if (position == 0) {
                if (mType == TYPE_WEEK)
                    data.range = getString(R.string.current_week);
                else
                    data.range = getString(R.string.current_month);
            }
            holder.bv.setData(data);
            // Checked when this position is first visible, or when nothing is laid out yet (-1),
            // which holds for items bound during the initial layout.
            holder.bv.setChecked(mLinearLayoutManager.findFirstVisibleItemPosition() == position || mLinearLayoutManager.findFirstVisibleItemPosition() == -1);
        }

        @Override
        public int getItemCount() {
            // Effectively endless list: columns exist only as positions, and their data is fetched
            // on bind.
            return Integer.MAX_VALUE;
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {

        BloodPressureItemView bv;

        MyHolder(View itemView) {
            super(itemView);
            bv = (BloodPressureItemView) itemView;
        }
    }


    /**
     * Fills the two-column grid with four cells: positions 0 to 2 are value cells and position 3
     * is the state cell, as getItemViewType decides.
     */
    private class MyAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View v = LayoutInflater.from(mContext).inflate(R.layout.item_detail_heart_value, parent, false);
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                // Each cell takes half the grid's measured height less 2 pixels so two rows fit,
                // which depends on the parent having been measured already.
                lp.height = parent.getMeasuredHeight() / 2 - 2;
                v.setLayoutParams(lp);
                return new ValueHolder(v);
            } else {
                View v = LayoutInflater.from(mContext).inflate(R.layout.item_detail_state, parent, false);
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                lp.height = parent.getMeasuredHeight() / 2 - 2;
                v.setLayoutParams(lp);
                return new StateHolder(v);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                String title = "";
                String value = "0/0";
                if (position == 0) {
                    title = getString(R.string.bp_avg);
                    // Values come from mData, so they follow whichever column the scroll listener
                    // last selected.
                    value = getString(R.string.format_systolic_diastolic, mData.syAvg, mData.diaAvg);
                } else if (position == 1) {
                    title = getString(R.string.bp_max);
                    value = getString(R.string.format_systolic_diastolic, mData.syMax, mData.diaMax);
                } else if (position ==2) {
                    title = getString(R.string.bp_min);
                    value = getString(R.string.format_systolic_diastolic, mData.syMin, mData.diaMin);
                }
                ValueHolder valueHolder = (ValueHolder) holder;
                valueHolder.tv_title.setText(title);
                valueHolder.tv_value.setText(String.valueOf(value));
            } else {

                // Both averages must be above 90 and 60 to avoid low, then both below 140 and 90
                // for normal; e.g. 120/80 is normal, 150/80 high, and 90/70 low because 90 is not
                // above 90.
                if (mData.syAvg > 90 && mData.diaAvg > 60) {
                    if (mData.syAvg < 140 && mData.diaAvg < 90) {
                        ((StateHolder) holder).tv_state.setText(R.string.normal);
                    } else {
                        ((StateHolder) holder).tv_state.setText(R.string.high);
                    }
                } else {
                    ((StateHolder) holder).tv_state.setText(R.string.low);
                }
                StateHolder stateHolder = (StateHolder) holder;
                stateHolder.tv_title.setText(R.string.avg_monitor);
                // The colour is set on every bind, whichever state text was chosen.
                stateHolder.tv_state.setTextColor(ContextCompat.getColor(mContext, R.color.qiancheng));
            }
        }

        @Override
        public int getItemCount() {
            return 3 + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 0 to 2 get view type 0 (value cell); position 3 and beyond get type 1
            // (state cell).
            return position <= 2 ? 0 : 1;
        }
    }

    private class ValueHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_value;
        TextView tv_unit;

        ValueHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.detail_title);
            tv_value = itemView.findViewById(R.id.tv_value);
            tv_unit = itemView.findViewById(R.id.tv_unit);
            // Every value cell shows pressures, so the unit is set once when the holder is created
            // rather than on each bind.
            tv_unit.setText(R.string.mmhg);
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
}
