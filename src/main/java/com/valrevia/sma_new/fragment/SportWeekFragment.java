/*
 * Shows sport summaries for whole weeks or whole months, one period per item, in a horizontal list
 * that can be scrolled back without end. The date and the week/month type come from the arguments
 * built by newInstance. init turns the date into an offset that initComplete uses to scroll to the
 * matching item. As scrolling changes the first visible item, that item is marked checked, the
 * title bar shows its period, and its Sport becomes mData. A fixed two-by-two grid then shows
 * average steps, distance, calories and sit time for mData.
 */
package com.valrevia.sma_new.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bestmafen.smablelib.component.SmaManager;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseFragment;
import com.valrevia.sma_new.biz.ProductManager;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.entity.Sport;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.view.GridItemDecoration;
import com.valrevia.sma_new.view.MyTextView.TextViewhm;
import com.valrevia.sma_new.view.chart.SportItemView;

import java.math.RoundingMode;

public class SportWeekFragment extends BaseFragment {

	private String               mTitle                = "";
	public final static  int     TYPE_WEEK             = 0;
	public final static  int     TYPE_MONTH            = 1;
	private float                mHeight;
	private float                mWeight;
	private int                  mType;
	private SmaDb                mSmaDb;
	private int                  mOffset;
	private String               mDate;
	/**
	 * Caches the Sport loaded for each adapter position, so rebinding a recycled position reads
	 * the cache instead of querying SmaDb again.
	 */
	private SparseArray<Sport>   mMap                  = new SparseArray<>();
	/**
	 * The period chosen by scrolling, which all four grid cells read; it stays an empty Sport
	 * until the first scroll callback replaces it.
	 */
	private Sport                mData                 = new Sport();
	private TextView             tv_title;
	private RecyclerView         rv;
	private MyAdapter2           mAdapter2;
	/**
	 * Starts at -1, which no real position equals, so the first scroll callback always counts as a
	 * change.
	 */
	private int                  mPosition             = -1;
	private LinearLayoutManager  mLinearLayoutManager;
	private boolean isShowSportStatus;
    private User mUser;

	public static SportWeekFragment newInstance(String date, int type) {
		SportWeekFragment fragment = new SportWeekFragment();
		Bundle            bundle   = new Bundle();
		bundle.putString("date", date);
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		mSmaDb = new SmaDb(mContext);

		// Height and weight are read once here, so the distance and calorie cells use the stored
		// user values as they were when the fragment was created.
		mUser = PreferenceHelper.getEntity(mContext, User.class);
		mHeight = mUser.getHeight();
		mWeight = mUser.getWeight();
		mDate = getArguments().getString("date");
		mType = getArguments().getInt("type");
		// Only the two known types set mOffset; any other type leaves it at 0.
		if (mType == TYPE_WEEK) {
			mOffset = Utils.getWeekOffset(mDate);
		} else if (mType == TYPE_MONTH) {
			mOffset = Utils.getMonthOffset(mDate);
		}
		// Decides whether the sit cell shows real minutes or 0, based on the saved device name.
		isShowSportStatus = ProductManager.isShowSportStatus(SmaManager.getInstance().getSavedName());
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_sport_week;
	}

	@Override
	protected void initView() {
		tv_title = (TextView) mView.findViewById(R.id.title_centre);
		tv_title.setText(mTitle);
		rv = (RecyclerView) mView.findViewById(R.id.rv);
		// reverseLayout is true, so position 0 sits at the trailing edge and higher positions
		// extend toward the start.
		mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true);
		rv.setLayoutManager(mLinearLayoutManager);
		MyAdapter myAdapter = new MyAdapter();
		rv.setAdapter(myAdapter);

		RecyclerView rv2 = (RecyclerView) mView.findViewById(R.id.rv2);
		mAdapter2 = new MyAdapter2();
		rv2.setAdapter(mAdapter2);
		// Two columns, so MyAdapter2's four cells form two rows.
		rv2.setLayoutManager(new GridLayoutManager(mContext, 2));
		rv2.addItemDecoration(new GridItemDecoration(mContext));
	}

	@Override
	protected void initAdapter() {

	}

	@Override
	protected void initListener() {
		mView.findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});

		rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// This runs on every scroll step; the mPosition check lets the selection, title
				// and grid change only when the first visible item changes.
				int position = mLinearLayoutManager.findFirstVisibleItemPosition();
				if (mPosition == position) {
					return;
				}
				mPosition = position;
				SportItemView sv = (SportItemView) mLinearLayoutManager.findViewByPosition(position);
				sv.setChecked(true);
				// Only the neighbour at position + 1 is unchecked, which covers the item that was
				// first visible before a one-step scroll.
				SportItemView sv2 = (SportItemView) mLinearLayoutManager.findViewByPosition(position + 1);
				sv2.setChecked(false);
				// Position 0 gets the fixed current-period label; any other position shows its
				// year followed by its range.
				if (position == 0) {
					if (mType == TYPE_WEEK) {
						mTitle = getString(R.string.current_week);
					} else if (mType == TYPE_MONTH) {
						mTitle = getString(R.string.current_month);
					}
				} else {
					mTitle = sv.getData().year + " " + sv.getData().range;
				}
				tv_title.setText(mTitle);
                // The grid reads mData on rebind, so notifyDataSetChanged must follow the
                // assignment.
                mData = sv.getData();
                mAdapter2.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void initComplete(Bundle savedInstanceState) {
		// Scrolls to the item that holds the period of mDate: if mOffset is -3, this is position
		// 3, whose query offset in onBindViewHolder is -3 - (-3) = 0.
		rv.scrollToPosition(-mOffset);
	}

	class MyAdapter extends RecyclerView.Adapter<MyHolder> {

		@Override
		public MyHolder onCreateViewHolder(ViewGroup parent, int position) {
			SportItemView sv = new SportItemView(mContext);
			MyHolder      h  = new MyHolder(sv);
			return h;
		}

		@Override
		public void onBindViewHolder(MyHolder holder, int position) {
			Sport data;
			// Queries by period offset -position - mOffset from mDate; with mOffset 0, position 2
			// asks for offset -2.
			if (mMap.get(position) == null) {
				if (mType == TYPE_WEEK) {
					data = mSmaDb.querySportOnWeek(mDate, -position - mOffset);
				} else {
					data = mSmaDb.querySportOnMonth(mDate, -position - mOffset);
				}
				mMap.put(position, data);
			} else {
				data = mMap.get(position);
			}
			// Runs on every bind, so it also overwrites the range of a cached Sport at position 0.
			if (position == 0) {
				if (mType == TYPE_WEEK) {
					data.range = getString(R.string.current_week);
				} else {
					data.range = getString(R.string.current_month);
				}
			}
            holder.sv.setData(data);
            // findFirstVisibleItemPosition returns -1 while nothing is laid out yet, so every item
            // bound during the first layout is drawn checked.
            holder.sv.setChecked(mLinearLayoutManager.findFirstVisibleItemPosition() == position
                    || mLinearLayoutManager.findFirstVisibleItemPosition() == -1);
		}

		@Override
		public int getItemCount() {
			// Integer.MAX_VALUE makes the list end in practice unreachable, so the user can keep
			// scrolling back through earlier periods.
			return Integer.MAX_VALUE;
		}
	}

	class MyHolder extends RecyclerView.ViewHolder {
		SportItemView sv;

		MyHolder(View itemView) {
			super(itemView);
			sv = (SportItemView) itemView;
		}
	}


	private class MyAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == 0) {
				View v = LayoutInflater.from(mContext).inflate(R.layout.item_detail_heart_value, parent, false);
				ViewGroup.LayoutParams lp = v.getLayoutParams();
				// Each cell is half the grid's measured height less 2 pixels, so the two rows fill
				// the grid.
				lp.height = parent.getMeasuredHeight() / 2 - 2;
				v.setLayoutParams(lp);
				return new ValueHolder(v);
			} else {
				View v = LayoutInflater.from(mContext).inflate(R.layout.item_detail_hm, parent, false);
				ViewGroup.LayoutParams lp = v.getLayoutParams();
				lp.height = parent.getMeasuredHeight() / 2 - 2;
				v.setLayoutParams(lp);
				return new HmHolder(v);
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions 0 to 2 are value cells; position 3 is the sit-time cell.
            if (getItemViewType(position) == 0) {
				String title = "";
				String value = "";
				String unit  = "";
				if (position == 0) {
					title = getString(R.string.avg_steps);
					value = mData.avgStep + "";
					unit = "";
				} else if (position == 1) {
					title = getString(R.string.distance);
					// Distance is worked out from height and average steps, converted by km2mile
					// unless unit is 0, then divided by 1000 before formatting with
					// RoundingMode.DOWN; for example, 2345 becomes 2.345 and is shown as 2.3.
					double distance = Utils.getDistance2(mHeight, mData.avgStep);
					if (mUser.getUnit() == 0) {
						unit = getString(R.string.km);
					} else {
						distance = Utils.km2mile((float) distance);
						unit = getString(R.string.mile);
					}
					value = FormatHelper.formatDecimal(distance / 1000, 1, RoundingMode.DOWN);
				} else if (position == 2) {
					title = getString(R.string.avg_calorie);
					value = Utils.getKCal(mWeight, mData.avgStep, mUser.getGender()) + "";
					unit = getString(R.string.kcal);
				}
				ValueHolder holder2 = (ValueHolder) holder;
				holder2.tv_title.setText(title);
				holder2.tv_value.setText(value);
				holder2.tv_unit.setText(unit);
			} else {
				HmHolder holder2 = (HmHolder) holder;
				holder2.tv_title.setText(R.string.sit);
				// When the product does not show sport status, the cell shows 0 minutes whatever
				// mData holds.
				if (isShowSportStatus) {
                    holder2.tv_hm.setMinutes(mData.minutes);
                } else {
                    holder2.tv_hm.setMinutes(0);
                }
            }
		}

		@Override
		public int getItemViewType(int position) {
			// This split is what decides which layout onCreateViewHolder inflates and which holder
			// type onBindViewHolder casts to.
			if (position <= 2) {
				return 0;
			} else {
				return 1;
			}
		}

		@Override
		public int getItemCount() {
			return 4;
		}
	}

	private class ValueHolder extends RecyclerView.ViewHolder {
		TextView tv_title;
		TextView tv_value;
		TextView tv_unit;

		ValueHolder(View itemView) {
			super(itemView);
			tv_title = (TextView) itemView.findViewById(R.id.detail_title);
			tv_value = (TextView) itemView.findViewById(R.id.tv_value);
			tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
		}
	}

	private class HmHolder extends RecyclerView.ViewHolder {
		TextView   tv_title;
		TextViewhm tv_hm;

		HmHolder(View itemView) {
			super(itemView);
			tv_title = (TextView) itemView.findViewById(R.id.detail_title);
			tv_hm = (TextViewhm) itemView.findViewById(R.id.tv_hm);
		}
	}
}
