/*
 * Splits a recorded track into segments of one kilometre or one mile, depending on the saved user
 * unit, and shows each segment's time as a pace or a speed in a list of bars. init walks the
 * SmaTracker points passed in the arguments and adds up the distance between neighbouring points.
 * It closes a segment when that sum reaches the segment length or when the last point is reached,
 * and fills mTimes, mMin and mAvg as it goes. initView reads those fields to build the labels, the
 * list and the summary values, so it depends on init having run first. shareScreen saves a picture
 * of the root layout and hands it to a share intent.
 */
package com.valrevia.sma_new.fragment;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.bestmafen.smablelib.entity.SmaTracker;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseFragment;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.ScreenHelper;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.view.PaceProgress;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TrackerPaceFragment extends BaseFragment {
    @BindView(R.id.tv_avg_title)
    TextView tvAvgTitle;
    @BindView(R.id.tv_avg_value)
    TextView tvAvgValue;
    @BindView(R.id.tv_max_title)
    TextView tvMaxTitle;
    @BindView(R.id.tv_max_value)
    TextView tvMaxValue;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_value)
    TextView tvValue;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.pace_root)
    ConstraintLayout paceRoot;
    private Unbinder mUnbinder;
    /**
     * Duration of each closed segment, in track order; the last entry may cover less than a full
     * segment.
     */
    private List<Long> mTimes = new ArrayList<>();
    /**
     * Shortest segment duration, meaning the fastest segment; it stays Long.MAX_VALUE when no
     * segment is closed.
     */
    private long mMin = Long.MAX_VALUE;
    /**
     * Holds the sum of all segment durations after init, and becomes the average only in initView.
     */
    private long mAvg = 0;
    /**
     * 0 selects kilometres; any other value selects miles.
     */
    private int mUnit;
    /**
     * Segment length in metres, compared against the summed point-to-point distances.
     */
    private float mDistance;
    private int mType;

    /**
     * Packs the track points and TYPE_PACE or TYPE_SPEED into the arguments, which init reads back
     * under the same keys.
     */
    public static TrackerPaceFragment newInstance(ArrayList<SmaTracker> list, int type) {
        TrackerPaceFragment paceFragment = new TrackerPaceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("tracker_record_list", list);
        bundle.putInt("type", type);
        paceFragment.setArguments(bundle);
        return paceFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_tracker_pace;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mUnit = PreferenceHelper.getEntity(mContext, User.class).getUnit();
        if (mUnit == 0) {
            mDistance = 1000;
        } else {
            // One mile converted through Utils.mile2km and scaled by 1000, to match the metre
            // distances summed below.
            mDistance = 1000 * Utils.mile2km(1);
        }
        ArrayList<SmaTracker> records = getArguments().getParcelableArrayList("tracker_record_list");
        mType = getArguments().getInt("type");
        // One segment needs at least one pair of points; with fewer than two points, mTimes stays
        // empty.
        if (records != null && records.size() > 1) {
            float sum = 0;
            long tempTime = -1;
            Location l1 = new Location("");
            Location l2 = new Location("");
            // The distance method is chosen once, from the first point only. Every pair then uses
            // AMapUtils when that point lies inside AMap's data area, and Location.distanceTo
            // otherwise; both give metres.
            boolean quanMap = CoordinateConverter.isAMapDataAvailable(records.get(0).latitude, records.get(0).longitude);
            for (int i = 0; i < records.size() - 1; i++) {
                // A tempTime of -1 marks that a new segment starts at point i, so that point's
                // time becomes the segment start.
                if (tempTime == -1) {
                    tempTime = records.get(i).time;
                }
                float delta = 0;
                if (quanMap) {
                    delta = AMapUtils.calculateLineDistance(new LatLng(records.get(i).latitude, records.get(i).longitude),
                            new LatLng(records.get(i + 1).latitude, records.get(i + 1).longitude));
                } else {
                    l1.setLatitude(records.get(i).latitude);
                    l1.setLongitude(records.get(i).longitude);
                    l2.setLatitude(records.get(i + 1).latitude);
                    l2.setLongitude(records.get(i + 1).longitude);
                    delta = l1.distanceTo(l2);
                }
                sum += delta;
                // Also closes a segment at the final pair, so a trailing partial distance still
                // gives an entry. Example in km: steps of 600 m then 500 m close one segment at
                // the second step, with time t2 - t0.
                if (sum >= mDistance || i == records.size() - 2) {
                    long currentTime = records.get(i + 1).time - tempTime;
                    mTimes.add(currentTime);
                    // A partial last segment can set mMin only when it is the only segment, for
                    // example a two-point track of 300 m. This keeps a short tail from counting as
                    // the fastest full segment.
                    if (currentTime < mMin && (sum >= mDistance || mTimes.size() == 1)) {
                        mMin = currentTime;
                    }
                    mAvg += currentTime;
                    // Distance past the segment length is dropped rather than carried over, and
                    // the next segment starts at point i+1, where this one ended.
                    sum = 0;
                    tempTime = -1;
                }
            }
        }
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // The views exist only after this bind; onDestroy releases them through this Unbinder.
        mUnbinder = ButterKnife.bind(this, mView);
        // Headers depend on type and unit; a type other than TYPE_PACE or TYPE_SPEED leaves the
        // labels from the layout unchanged.
        if (mType == TYPE_PACE) {
            if (mUnit == 0) {
                tvAvgTitle.setText(getString(R.string.avg_pace)+"(/"+getString(R.string.km)+")");
                tvMaxTitle.setText(getString(R.string.max_pace)+"(/"+getString(R.string.km)+")");
                tvDistance.setText(R.string.km);
                tvValue.setText(getString(R.string.pace)+"(/"+getString(R.string.km)+")");
            } else {
                tvAvgTitle.setText(getString(R.string.avg_pace)+"(/"+getString(R.string.mile)+")");
                tvMaxTitle.setText(getString(R.string.max_pace)+"(/"+getString(R.string.mile)+")");
                tvDistance.setText(R.string.mile);
                tvValue.setText(getString(R.string.pace)+"(/"+getString(R.string.mile)+")");
            }
        } else if (mType == TYPE_SPEED) {
            if (mUnit == 0) {
                tvAvgTitle.setText(getString(R.string.avg_speed)+"(/"+getString(R.string.format_speed_km_h,"")+")");
                tvMaxTitle.setText(getString(R.string.max_speed)+"(/"+getString(R.string.format_speed_km_h,"")+")");
                tvDistance.setText(R.string.km);
                tvValue.setText(getString(R.string.speed_per_hour)+"(/"+getString(R.string.format_speed_km_h,"")+")");
            } else {
                tvAvgTitle.setText(getString(R.string.avg_speed)+"(/"+getString(R.string.format_speed_mile_h,"")+")");
                tvMaxTitle.setText(getString(R.string.max_speed)+"(/"+getString(R.string.format_speed_mile_h,"")+")");
                tvDistance.setText(R.string.mile);
                tvValue.setText(getString(R.string.speed_per_hour)+"(/"+getString(R.string.format_speed_mile_h,"")+")");
            }
        }
        if (mTimes.size() > 0) {
            List<Item> items = new ArrayList<>();
            for (Long time : mTimes) {
                if (mType == TYPE_PACE) {
                    // Bar length is mMin / time, so the fastest segment gets 1.0 and slower
                    // segments get less. For example, mMin 300 and time 400 give 0.75.
                    items.add(new Item(1.0f * mMin / time, Utils.getPace(mContext, time)));
                } else if (mType == TYPE_SPEED) {
                    items.add(new Item(1.0f * mMin / time, Utils.getSpeed(mContext, time, mUnit)));
                }
            }
            if (mTimes.size() > 0) {
                // Turns the sum from init into the mean duration; segments of 300, 330 and 360
                // give 330. Integer division drops any remainder.
                mAvg = mAvg / mTimes.size();
            }
            listView.setAdapter(new CommonAdapter<Item>(mContext, R.layout.item_pace, items) {
                @Override
                protected void convert(ViewHolder holder, Item item, int position) {
                    // Rows are numbered from 1 by list position.
                    holder.setText(R.id.tv, String.valueOf(position + 1));
                    PaceProgress progress = holder.getView(R.id.progress);
                    progress.setProgress(item.mProgress);
                    progress.setText(item.mPace);
                }
            });
        }
        // With no segments, these show values formatted from mAvg 0 and mMin Long.MAX_VALUE.
        if (mType == TYPE_PACE) {
            tvAvgValue.setText(Utils.getPace(mContext, mAvg));
            tvMaxValue.setText(Utils.getPace(mContext, mMin));
        } else if (mType == TYPE_SPEED) {
            tvAvgValue.setText(Utils.getSpeed(mContext, mAvg, mUnit));
            tvMaxValue.setText(Utils.getSpeed(mContext, mMin, mUnit));
        }
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onDestroy() {
        // mUnbinder is assigned in initView, so this relies on initView having run.
        mUnbinder.unbind();
        super.onDestroy();
    }

    public void shareScreen() {
        LogUtils.d("shareScreen");
        // A new file name is made for each share from the current time, in the root of external
        // storage.
        File imagePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "share" + System.currentTimeMillis() + ".png");
        paceRoot.setDrawingCacheEnabled(true);
        paceRoot.buildDrawingCache();
        // The cache is copied before it is disabled, because disabling the drawing cache releases
        // the cached bitmap.
        Bitmap bmp = Bitmap.createBitmap(paceRoot.getDrawingCache());
        paceRoot.setDrawingCacheEnabled(false);
        ImageUtils.save(bmp,imagePath, Bitmap.CompressFormat.PNG);
        // Shares only when the save actually produced the file.
        if (imagePath.exists()){
            ScreenHelper.shareIntent(mContext,imagePath);
        }
    }

    /**
     * One list row: the bar fraction and the formatted pace or speed text.
     */
    static class Item {
        float mProgress;
        String mPace;

        public Item(float progress, String pace) {
            mProgress = progress;
            mPace = pace;
        }
    }

    /**
     * Values for the type argument; they decide whether initView formats durations with
     * Utils.getPace or with Utils.getSpeed.
     */
    public static final int TYPE_PACE = 0;
    public static final int TYPE_SPEED = 1;

}
