/*
 * Shows weekly or monthly heart-rate summaries in a horizontal strip, plus a 2×2 grid of figures
 * for the period currently first in view. The strip has Integer.MAX_VALUE positions, and position
 * p queries SmaDb with offset -p - mOffset, caching each HeartRate in mMap. Scrolling the strip
 * marks the first visible item as checked and copies its data into mData. It also sets the
 * activity title and refreshes the grid adapter, which reads mData for average, resting and max
 * values and a low/normal/high state. The type argument chooses the week or month queries and
 * labels throughout.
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
import com.valrevia.sma_new.activity.HeartDetailActivity;
import com.valrevia.sma_new.base.BaseFragment;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.entity.HeartRate;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.view.GridItemDecoration;
import com.valrevia.sma_new.view.chart.HeartItemView;

public class HeartWeekFragment extends BaseFragment {
    public static final int TYPE_WEEK = 0;
    public static final int TYPE_MONTH = 1;

    private HeartDetailActivity mActivity;
    private String mTitle;
    /**
     * Week or month offset of mDate, from Utils; it is 0 when the type is neither TYPE_WEEK nor
     * TYPE_MONTH.
     */
    private int mOffset;
    private String mDate;
    private int mType;
    /**
     * -1 means no item has been handled yet, so the first scroll callback always updates the title
     * and grid.
     */
    private int mPosition = -1;
    /**
     * Data for the period the grid shows; it is replaced on scroll, and the grid reads it on every
     * bind.
     */
    private HeartRate mData = new HeartRate();

    private RecyclerView rv;
    private MyAdapter2 mAdapter2;
    private SmaDb mSmaDb;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Summaries keyed by strip position, so rebinding a recycled item does not query the database
     * again.
     */
    private SparseArray<HeartRate> mMap = new SparseArray<>();

    public static HeartWeekFragment newInstance(String date, int type) {
        HeartWeekFragment fragment = new HeartWeekFragment();
        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_heart_week;
    }

    @Override
    protected void init(Bundle bundle) {
        mSmaDb = new SmaDb(mContext);
        mActivity = (HeartDetailActivity) mContext;
        mDate = getArguments().getString("date");
        mType = getArguments().getInt("type");
        if (mType == TYPE_WEEK) {
            mOffset = Utils.getWeekOffset(mDate);
        } else if (mType == TYPE_MONTH) {
            mOffset = Utils.getMonthOffset(mDate);
        }
    }

    @Override
    protected void initView() {
        rv = ((RecyclerView) mView.findViewById(R.id.rv));
        // reverseLayout is true, so position 0 is laid out at the end edge and higher positions
        // extend toward the start.
        mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true);
        rv.setLayoutManager(mLinearLayoutManager);
        rv.setAdapter(new MyAdapter());

        RecyclerView rv2 = ((RecyclerView) mView.findViewById(R.id.rv2));
        rv2.setAdapter(mAdapter2 = new MyAdapter2());
        // Two columns over four items gives two rows; onCreateViewHolder sizes each cell to half
        // the grid height.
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
                int firstPost = mLinearLayoutManager.findFirstVisibleItemPosition();
                // Scroll events fire continuously; this skips all work until a different item
                // becomes first visible.
                if (mPosition == firstPost) return;

                mPosition = firstPost;
                HeartItemView hv_first = (HeartItemView) mLinearLayoutManager.findViewByPosition(firstPost);
                // Only the first visible item and its neighbour are toggled; items further away
                // keep their checked state from binding.
                hv_first.setChecked(true);
                HeartItemView hv_second = (HeartItemView) mLinearLayoutManager.findViewByPosition(firstPost + 1);
                hv_second.setChecked(false);
                // Position 0 gets the "current" label; any other position is titled from its own
                // year and range fields.
                if (firstPost == 0) {
                    if (mType == TYPE_WEEK) {
                        mTitle = getString(R.string.current_week);
                    } else if (mType == TYPE_MONTH) {
                        mTitle = getString(R.string.current_month);
                    }
                } else {
                    mTitle = hv_first.getData().year + " " + hv_first.getData().range;
                }

                mActivity.updateTitle(mTitle);
                // The grid then shows the figures of the period now first in view.
                mData = hv_first.getData();

                mAdapter2.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // Example with mOffset = -3: the strip scrolls to position 3, which queries -3 - (-3) = 0,
        // which is mDate's own period; position 0 queries offset 3.
        rv.scrollToPosition(-mOffset);
    }

    public String getTitle() {
        return mTitle;
    }

    class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            HeartItemView hv = new HeartItemView(mContext);
            return new MyHolder(hv);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            HeartRate data;
            if (mMap.get(position, null) == null) {
                if (mType == TYPE_WEEK) {
                    data = mSmaDb.queryHeartOnWeek(mDate, -position - mOffset);
                } else {
                    data = mSmaDb.queryHeartOnMonth(mDate, -position - mOffset);
                }
                // A fetched summary is cached even when empty, so the same position is never
                // queried twice.
                mMap.put(position, data);
            } else {
                data = mMap.get(position);
            }
            // This overwrites range on the cached object, so position 0 keeps the label on later
            // binds and when the scroll listener builds a title.
            if (position == 0) {
                if (mType == TYPE_WEEK) {
                    data.range = getString(R.string.current_week);
                } else {
                    data.range = getString(R.string.current_month);
                }
            }
            holder.hv.setData(data);
            // The item is checked if it is first visible, or if nothing is laid out yet (-1),
            // which happens during the first binds.
            holder.hv.setChecked(mLinearLayoutManager.findFirstVisibleItemPosition() == position || mLinearLayoutManager.findFirstVisibleItemPosition() == -1);
        }

        @Override
        public int getItemCount() {
            // Effectively unbounded, so the user can keep scrolling into older periods.
            return Integer.MAX_VALUE;
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        HeartItemView hv;

        MyHolder(View v) {
            super(v);
            hv = ((HeartItemView) v);
        }
    }

    private class MyAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            View v;
            if (viewType == 0) {
                v = LayoutInflater.from(mContext).inflate(R.layout.item_detail_heart_value, parent, false);
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                // Half the grid's measured height less 2 px; for example, a 402 px grid gives 199
                // px cells, so the two rows fit.
                layoutParams.height = parent.getMeasuredHeight() / 2 - 2;
                v.setLayoutParams(layoutParams);
                holder = new ValueHolder(v);
            } else {
                v = LayoutInflater.from(mContext).inflate(R.layout.item_detail_state, parent, false);
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = parent.getMeasuredHeight() / 2 - 2;
                v.setLayoutParams(layoutParams);
                holder = new StateHolder(v);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType == 0) {
                String title = "";
                int DVal = 0;
                // Only positions 0 to 2 reach this branch, through getItemViewType, so the empty
                // title and zero value are only defaults.
                if (position == 0) {
                    title = getString(R.string.avg_heart);
                    DVal = mData.avg;
                } else if (position == 1) {
                    title = getString(R.string.avg_resting);
                    DVal = mData.resting;
                } else if (position == 2) {
                    title = getString(R.string.avg_max);
                    DVal = mData.max;
                }
                ValueHolder holder2 = (ValueHolder) holder;
                holder2.tv_title.setText(title);
                holder2.tv_value.setText(String.valueOf(DVal));
            } else {
                // Average below 60 is low, above 100 is high, and 60 to 100 inclusive is normal;
                // for example, 100 is normal and 101 is high.
                if (mData.avg < 60) {
                    ((StateHolder) holder).tv_state.setText(R.string.low);
                } else if (mData.avg > 100) {
                    ((StateHolder) holder).tv_state.setText(R.string.high);
                } else {
                    ((StateHolder) holder).tv_state.setText(R.string.normal);
                }
                StateHolder holder2 = (StateHolder) holder;
                holder2.tv_title.setText(R.string.avg_monitor);
                holder2.tv_state.setTextColor(ContextCompat.getColor(mContext, R.color.hong));
            }
        }

        @Override
        public int getItemCount() {
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 0 to 2 are numeric value cells; position 3, the last of four, is the state
            // cell.
            return position <= 2 ? 0 : 1;
        }
    }

    private class ValueHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_value;

        ValueHolder(View v) {
            super(v);
            tv_title = ((TextView) v.findViewById(R.id.detail_title));
            tv_value = ((TextView) v.findViewById(R.id.tv_value));
        }
    }

    private class StateHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_state;

        StateHolder(View v) {
            super(v);
            tv_title = ((TextView) v.findViewById(R.id.detail_title));
            tv_state = ((TextView) v.findViewById(R.id.tv_state));
        }
    }
}
