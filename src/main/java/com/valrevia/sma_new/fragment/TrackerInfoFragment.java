/*
 * Displays the summary of one tracker record and lets it be shared as an image. newInstance stores
 * the record in the argument bundle under "tracker_record", and init reads it back into
 * mTrackerInfoData. initView binds the views, fills or hides one row per metric string through
 * checkShowParse, then hides each metric group whose rows are all hidden. shareScreen draws the
 * scroll view into a bitmap with getBitmapByView, saves it as a PNG on external storage and passes
 * the file to ScreenHelper.shareIntent. The view fields are usable only between the bind in
 * initView and the unbind in onDestroyView.
 */
package com.valrevia.sma_new.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bestmafen.easeblelib.util.L;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseFragment;
import com.valrevia.sma_new.entity.TrackerInfoData;
import com.valrevia.sma_new.utils.ScreenHelper;

import java.io.File;

public class TrackerInfoFragment extends BaseFragment {
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_tracker_time)
    TextView tvTrackerTime;
    @BindView(R.id.tv_halt_time)
    TextView tvHaltTime;
    @BindView(R.id.ll_tv_halt_time)
    LinearLayout llTvHaltTime;

    @BindView(R.id.tv_distance_item_data)
    TextView tvDistanceItemData;
    @BindView(R.id.ll_distance_item)
    LinearLayout llDistanceItem;
    @BindView(R.id.ll_k_cal_item_data)
    TextView llKCalItemData;
    @BindView(R.id.ll_k_cal_item)
    LinearLayout llKCalItem;

    @BindView(R.id.ll_heart_average_item_data)
    TextView llHeartAverageItemData;
    @BindView(R.id.ll_heart_average_item)
    LinearLayout llHeartAverageItem;
    @BindView(R.id.ll_heart_max_item_data)
    TextView llHeartMaxItemData;
    @BindView(R.id.ll_heart_max_item)
    LinearLayout llHeartMaxItem;
    @BindView(R.id.ll_heart_last_item_data)
    TextView llHeartLastItemData;
    @BindView(R.id.ll_heart_last_item)
    LinearLayout llHeartLastItem;
    @BindView(R.id.ll_heart)
    LinearLayout llHeart;

    @BindView(R.id.ll_step_item_data)
    TextView llStepItemData;
    @BindView(R.id.ll_step_item)
    LinearLayout llStepItem;
    @BindView(R.id.ll_step_average_item_data)
    TextView llStepAverageItemData;
    @BindView(R.id.ll_step_average_item)
    LinearLayout llStepAverageItem;
    @BindView(R.id.ll_step_max_item_data)
    TextView llStepMaxItemData;
    @BindView(R.id.ll_step_max_item)
    LinearLayout llStepMaxItem;
    @BindView(R.id.ll_step)
    LinearLayout llStep;

    @BindView(R.id.ll_speed_average_item_data)
    TextView llSpeedAverageItemData;
    @BindView(R.id.ll_speed_average_item)
    LinearLayout llSpeedAverageItem;
    @BindView(R.id.ll_speed_average_item_2_data)
    TextView llSpeedAverageItem2Data;
    @BindView(R.id.ll_speed_average_item_2)
    LinearLayout llSpeedAverageItem2;
    @BindView(R.id.ll_speed)
    LinearLayout llSpeed;


    @BindView(R.id.ll_altitude_average_item_data)
    TextView llAltitudeAverageItemData;
    @BindView(R.id.ll_altitude_average_item)
    LinearLayout llAltitudeAverageItem;
    @BindView(R.id.ll_altitude_max_item_data)
    TextView llAltitudeMaxItemData;
    @BindView(R.id.ll_altitude_max_item)
    LinearLayout llAltitudeMaxItem;
    @BindView(R.id.ll_altitude)
    LinearLayout llAltitude;

    @BindView(R.id.ll_fg_tracker_info)
    LinearLayout llFgTrackerInfo;

    @BindView(R.id.ll_air_pressure_average_item_data)
    TextView llAirPressureAverageItemData;
    @BindView(R.id.ll_air_pressure_average_item)
    LinearLayout llAirPressureAverageItem;

    @BindView(R.id.ll_air_pressure_max_item_data)
    TextView llAirPressureMaxItemData;
    @BindView(R.id.ll_air_pressure_max_item)
    LinearLayout llAirPressureMaxItem;
    @BindView(R.id.ll_air_pressure)
    LinearLayout llAirPressure;
    @BindView(R.id.ll_altitude_climb_item_data)
    TextView llAltitudeClimbItemData;
    @BindView(R.id.ll_altitude_climb_item)
    LinearLayout llAltitudeClimbItem;
    @BindView(R.id.ll_altitude_max_last_data)
    TextView llAltitudeMaxLastData;
    @BindView(R.id.ll_altitude_last_item)
    LinearLayout llAltitudeLastItem;
    @BindView(R.id.ll_air_pressure_last_data)
    TextView llAirPressureLastData;
    @BindView(R.id.ll_air_pressure_last_item)
    LinearLayout llAirPressureLastItem;
    @BindView(R.id.tracker_info_root)
    NestedScrollView trackerInfoRoot;

    /**
     * Record read in init; when it is null, initView hides the whole info block instead of filling
     * rows.
     */
    private TrackerInfoData mTrackerInfoData;
    /**
     * Set by the bind in initView and released in onDestroyView, which expects it to be non-null.
     */
    Unbinder unbinder;

    public static TrackerInfoFragment newInstance(TrackerInfoData trackerInfoData) {
        TrackerInfoFragment trackerInfoFragment = new TrackerInfoFragment();
        Bundle bundle = new Bundle();
        // The key must match the one init reads; a null record is stored as null and ends up
        // hiding the info block.
        bundle.putParcelable("tracker_record", trackerInfoData);
        trackerInfoFragment.setArguments(bundle);
        return trackerInfoFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_tracker_info;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Relies on the fragment having been made with newInstance, since getArguments() gives
        // null unless arguments were set some other way.
        mTrackerInfoData = getArguments().getParcelable("tracker_record");
    }

    @Override
    protected void initView() {
        // Binding must come before any view field is touched below; the returned Unbinder is kept
        // for onDestroyView.
        unbinder = ButterKnife.bind(this, mView);
        // With no record, only the outer block is hidden, and the group containers are left as the
        // layout defines them.
        if (mTrackerInfoData == null) {
            llFgTrackerInfo.setVisibility(View.GONE);
            return;
        } else {
            llFgTrackerInfo.setVisibility(View.VISIBLE);
        }
        L.d(mTrackerInfoData.toString());
        // A null layout means the value has no row to hide, so an empty time just leaves the text
        // view's existing text.
        checkShowParse(null, tvTime, mTrackerInfoData.getTime());
        checkShowParse(null, tvTrackerTime, mTrackerInfoData.getTrackerTime());

        checkShowParse(llTvHaltTime, tvHaltTime, mTrackerInfoData.getRestTime());

        checkShowParse(llDistanceItem, tvDistanceItemData, mTrackerInfoData.getDistance());
        checkShowParse(llKCalItem, llKCalItemData, mTrackerInfoData.getKcal());

        checkShowParse(llHeartAverageItem, llHeartAverageItemData, mTrackerInfoData.getAvgHR());
        checkShowParse(llHeartMaxItem, llHeartMaxItemData, mTrackerInfoData.getMaxHR());
        checkShowParse(llHeartLastItem, llHeartLastItemData, mTrackerInfoData.getLastHR());

        checkShowParse(llStepItem, llStepItemData, mTrackerInfoData.getStep());
        checkShowParse(llStepAverageItem, llStepAverageItemData, mTrackerInfoData.getAvgSpm());
        checkShowParse(llStepMaxItem, llStepMaxItemData, mTrackerInfoData.getMaxSpm());

        checkShowParse(llSpeedAverageItem, llSpeedAverageItemData, mTrackerInfoData.getAvgPace());
        checkShowParse(llSpeedAverageItem2, llSpeedAverageItem2Data, mTrackerInfoData.getAvgSpeed());

        checkShowParse(llAltitudeAverageItem, llAltitudeAverageItemData, mTrackerInfoData.getAvgAltitude());
        checkShowParse(llAltitudeMaxItem, llAltitudeMaxItemData, mTrackerInfoData.getMaxAltitude());
        checkShowParse(llAltitudeClimbItem, llAltitudeClimbItemData, mTrackerInfoData.getAltitudeClimb());
        checkShowParse(llAirPressureAverageItem,llAirPressureAverageItemData,mTrackerInfoData.getAvgAirPressure());
        checkShowParse(llAirPressureMaxItem,llAirPressureMaxItemData,mTrackerInfoData.getMaxAirPressure());
        checkShowParse(llAltitudeLastItem,llAltitudeMaxLastData,mTrackerInfoData.getLastAltitude());
        checkShowParse(llAirPressureLastItem,llAirPressureLastData,mTrackerInfoData.getLastAirPressure());
        // Runs after all checkShowParse calls because it reads the visibility they set. A group is
        // hidden only when every one of its rows is GONE. For example, an average heart rate of
        // "72" with empty maximum and last values leaves one row visible, so llHeart stays
        // VISIBLE.
        if (llHeartAverageItem.getVisibility() == View.GONE && llHeartMaxItem.getVisibility() == View.GONE && llHeartLastItem.getVisibility() == View.GONE) {
            llHeart.setVisibility(View.GONE);
        } else {
            llHeart.setVisibility(View.VISIBLE);
        }

        if (llStepItem.getVisibility() == View.GONE && llStepAverageItem.getVisibility() == View.GONE && llStepMaxItem.getVisibility() == View.GONE) {
            llStep.setVisibility(View.GONE);
        } else {
            llStep.setVisibility(View.VISIBLE);
        }

        // The pace and speed rows make up the speed group; the distance and calorie rows have no
        // group check and are shown or hidden on their own.
        if (llSpeedAverageItem.getVisibility() == View.GONE && llSpeedAverageItem2.getVisibility() == View.GONE) {
            llSpeed.setVisibility(View.GONE);
        } else {
            llSpeed.setVisibility(View.VISIBLE);
        }

        // Four rows decide the altitude group, including climb and last altitude.
        if (llAltitudeAverageItem.getVisibility() == View.GONE && llAltitudeMaxItem.getVisibility() == View.GONE
                && llAltitudeClimbItem.getVisibility() == View.GONE && llAltitudeLastItem.getVisibility() == View.GONE) {
            llAltitude.setVisibility(View.GONE);
        } else {
            llAltitude.setVisibility(View.VISIBLE);
        }
        if (llAirPressureAverageItem.getVisibility() == View.GONE && llAirPressureMaxItem.getVisibility() == View.GONE
                && llAirPressureLastItem.getVisibility() == View.GONE ) {
            llAirPressure.setVisibility(View.GONE);
        } else {
            llAirPressure.setVisibility(View.VISIBLE);
        }
    }


    /**
     * TextUtils.isEmpty counts both null and "" as empty. Empty data hides the row and leaves the
     * text untouched. Any other string, such as "5.2", shows the row and becomes the text.
     * textView must be non-null in the non-empty case.
     */
    private void checkShowParse(LinearLayout layout, TextView textView, String data) {
        if (TextUtils.isEmpty(data)) {
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        } else {
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
            }
            textView.setText(data);
        }
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs once per created view; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

    public void shareScreen() {
        LogUtils.d("shareScreen");
        // The current time in milliseconds makes the name differ on each call; the file goes in
        // the root of external storage.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "share" + System.currentTimeMillis() + ".png");
        ImageUtils.save(getBitmapByView(trackerInfoRoot), file, Bitmap.CompressFormat.PNG);

        // Shares only when the save produced a file; otherwise nothing is sent.
        if (file.exists()) {
            ScreenHelper.shareIntent(mContext, file);
        }
    }


    /**
     * Captures the full scroll content, not only the visible part: the bitmap is as wide as the
     * scroll view and as tall as the sum of its children's heights. For example, a 1080-pixel-wide
     * view whose single child is 2400 pixels tall yields a 1080 x 2400 bitmap.
     */
    public Bitmap getBitmapByView(NestedScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;

        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // RGB_565 has no alpha channel, so areas without a background would come out black;
            // each child gets a white background, which stays on the live views after the capture.
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // If the view has not been laid out, the width or height is 0 and createBitmap throws
        // IllegalArgumentException.
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        // Draws the view and its children onto the bitmap through the canvas.
        scrollView.draw(canvas);
        return bitmap;

    }
}
