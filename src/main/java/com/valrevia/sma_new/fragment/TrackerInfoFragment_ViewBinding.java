/*
 * Fills the view fields of a TrackerInfoFragment from the root view passed in and clears them
 * again on unbind. Each field is looked up by its layout id through Utils.findRequiredViewAsType,
 * which fails when the view is missing or of another class and quotes the field name in the error.
 * Because every id is read, the layout passed in must contain all of them, including rows the
 * fragment may hide later. The fragment keeps this object as its Unbinder from initView and calls
 * unbind in onDestroyView. unbind drops the fragment reference before nulling the fields, so each
 * binding can be cleared only once.
 */
package com.valrevia.sma_new.fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.sma_new.R;

/**
 * The constructor and unbind cover the same fields, so after unbind the fragment holds none of
 * these views.
 */
public class TrackerInfoFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; that state is what the repeated-unbind check reads.
   */
  private TrackerInfoFragment target;

  /**
   * source is the root of the inflated layout, and every lookup searches under it; target is
   * stored so unbind can reach the same fragment.
   */
  public TrackerInfoFragment_ViewBinding(TrackerInfoFragment target, View source) {
    this.target = target;

    // The quoted text appears only in the failure message; the id and the class must agree with
    // the layout, or construction stops at this lookup.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTrackerTime = Utils.findRequiredViewAsType(source, R.id.tv_tracker_time, "field 'tvTrackerTime'", TextView.class);
    // The halt time text is looked up here and its row further down; both are needed because
    // initView hides the row and writes the text.
    target.tvHaltTime = Utils.findRequiredViewAsType(source, R.id.tv_halt_time, "field 'tvHaltTime'", TextView.class);
    target.tvDistanceItemData = Utils.findRequiredViewAsType(source, R.id.tv_distance_item_data, "field 'tvDistanceItemData'", TextView.class);
    // Each metric row and its text view are bound as a pair, since checkShowParse shows or hides
    // the row and writes the text.
    target.llDistanceItem = Utils.findRequiredViewAsType(source, R.id.ll_distance_item, "field 'llDistanceItem'", LinearLayout.class);
    target.llKCalItemData = Utils.findRequiredViewAsType(source, R.id.ll_k_cal_item_data, "field 'llKCalItemData'", TextView.class);
    target.llKCalItem = Utils.findRequiredViewAsType(source, R.id.ll_k_cal_item, "field 'llKCalItem'", LinearLayout.class);
    target.llHeartAverageItemData = Utils.findRequiredViewAsType(source, R.id.ll_heart_average_item_data, "field 'llHeartAverageItemData'", TextView.class);
    target.llHeartAverageItem = Utils.findRequiredViewAsType(source, R.id.ll_heart_average_item, "field 'llHeartAverageItem'", LinearLayout.class);
    target.llHeartMaxItemData = Utils.findRequiredViewAsType(source, R.id.ll_heart_max_item_data, "field 'llHeartMaxItemData'", TextView.class);
    target.llHeartMaxItem = Utils.findRequiredViewAsType(source, R.id.ll_heart_max_item, "field 'llHeartMaxItem'", LinearLayout.class);
    target.llHeartLastItemData = Utils.findRequiredViewAsType(source, R.id.ll_heart_last_item_data, "field 'llHeartLastItemData'", TextView.class);
    target.llHeartLastItem = Utils.findRequiredViewAsType(source, R.id.ll_heart_last_item, "field 'llHeartLastItem'", LinearLayout.class);
    // Group container for the heart rows; initView sets its visibility from theirs, so it has to
    // be bound along with them.
    target.llHeart = Utils.findRequiredViewAsType(source, R.id.ll_heart, "field 'llHeart'", LinearLayout.class);
    target.llStepItemData = Utils.findRequiredViewAsType(source, R.id.ll_step_item_data, "field 'llStepItemData'", TextView.class);
    target.llStepItem = Utils.findRequiredViewAsType(source, R.id.ll_step_item, "field 'llStepItem'", LinearLayout.class);
    target.llStepAverageItemData = Utils.findRequiredViewAsType(source, R.id.ll_step_average_item_data, "field 'llStepAverageItemData'", TextView.class);
    target.llStepAverageItem = Utils.findRequiredViewAsType(source, R.id.ll_step_average_item, "field 'llStepAverageItem'", LinearLayout.class);
    target.llStepMaxItemData = Utils.findRequiredViewAsType(source, R.id.ll_step_max_item_data, "field 'llStepMaxItemData'", TextView.class);
    target.llStepMaxItem = Utils.findRequiredViewAsType(source, R.id.ll_step_max_item, "field 'llStepMaxItem'", LinearLayout.class);
    target.llStep = Utils.findRequiredViewAsType(source, R.id.ll_step, "field 'llStep'", LinearLayout.class);
    target.llSpeedAverageItemData = Utils.findRequiredViewAsType(source, R.id.ll_speed_average_item_data, "field 'llSpeedAverageItemData'", TextView.class);
    target.llSpeedAverageItem = Utils.findRequiredViewAsType(source, R.id.ll_speed_average_item, "field 'llSpeedAverageItem'", LinearLayout.class);
    // Second speed row, filled with the average speed while the first holds the average pace.
    target.llSpeedAverageItem2Data = Utils.findRequiredViewAsType(source, R.id.ll_speed_average_item_2_data, "field 'llSpeedAverageItem2Data'", TextView.class);
    target.llSpeedAverageItem2 = Utils.findRequiredViewAsType(source, R.id.ll_speed_average_item_2, "field 'llSpeedAverageItem2'", LinearLayout.class);
    target.llSpeed = Utils.findRequiredViewAsType(source, R.id.ll_speed, "field 'llSpeed'", LinearLayout.class);
    target.llAltitudeAverageItemData = Utils.findRequiredViewAsType(source, R.id.ll_altitude_average_item_data, "field 'llAltitudeAverageItemData'", TextView.class);
    target.llAltitudeAverageItem = Utils.findRequiredViewAsType(source, R.id.ll_altitude_average_item, "field 'llAltitudeAverageItem'", LinearLayout.class);
    target.llAltitudeMaxItemData = Utils.findRequiredViewAsType(source, R.id.ll_altitude_max_item_data, "field 'llAltitudeMaxItemData'", TextView.class);
    target.llAltitudeMaxItem = Utils.findRequiredViewAsType(source, R.id.ll_altitude_max_item, "field 'llAltitudeMaxItem'", LinearLayout.class);
    target.llAltitude = Utils.findRequiredViewAsType(source, R.id.ll_altitude, "field 'llAltitude'", LinearLayout.class);
    // Outer block that initView hides when the fragment has no record.
    target.llFgTrackerInfo = Utils.findRequiredViewAsType(source, R.id.ll_fg_tracker_info, "field 'llFgTrackerInfo'", LinearLayout.class);
    target.llTvHaltTime = Utils.findRequiredViewAsType(source, R.id.ll_tv_halt_time, "field 'llTvHaltTime'", LinearLayout.class);
    target.llAirPressureAverageItemData = Utils.findRequiredViewAsType(source, R.id.ll_air_pressure_average_item_data, "field 'llAirPressureAverageItemData'", TextView.class);
    target.llAirPressureAverageItem = Utils.findRequiredViewAsType(source, R.id.ll_air_pressure_average_item, "field 'llAirPressureAverageItem'", LinearLayout.class);
    target.llAirPressureMaxItemData = Utils.findRequiredViewAsType(source, R.id.ll_air_pressure_max_item_data, "field 'llAirPressureMaxItemData'", TextView.class);
    target.llAirPressureMaxItem = Utils.findRequiredViewAsType(source, R.id.ll_air_pressure_max_item, "field 'llAirPressureMaxItem'", LinearLayout.class);
    target.llAirPressure = Utils.findRequiredViewAsType(source, R.id.ll_air_pressure, "field 'llAirPressure'", LinearLayout.class);
    target.llAltitudeClimbItemData = Utils.findRequiredViewAsType(source, R.id.ll_altitude_climb_item_data, "field 'llAltitudeClimbItemData'", TextView.class);
    target.llAltitudeClimbItem = Utils.findRequiredViewAsType(source, R.id.ll_altitude_climb_item, "field 'llAltitudeClimbItem'", LinearLayout.class);
    // Text view for the last-altitude row, filled from the last altitude value in initView.
    target.llAltitudeMaxLastData = Utils.findRequiredViewAsType(source, R.id.ll_altitude_max_last_data, "field 'llAltitudeMaxLastData'", TextView.class);
    target.llAltitudeLastItem = Utils.findRequiredViewAsType(source, R.id.ll_altitude_last_item, "field 'llAltitudeLastItem'", LinearLayout.class);
    // Last air pressure text, paired with its row on the next line; initView hides that row when
    // the value is empty.
    target.llAirPressureLastData = Utils.findRequiredViewAsType(source, R.id.ll_air_pressure_last_data, "field 'llAirPressureLastData'", TextView.class);
    target.llAirPressureLastItem = Utils.findRequiredViewAsType(source, R.id.ll_air_pressure_last_item, "field 'llAirPressureLastItem'", LinearLayout.class);
    // Scroll view that shareScreen draws into a bitmap for sharing.
    target.trackerInfoRoot = Utils.findRequiredViewAsType(source, R.id.tracker_info_root, "field 'trackerInfoRoot'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    TrackerInfoFragment target = this.target;
    // A second call, after the reference was cleared, fails here instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first; the local copy keeps the fragment reachable for the nulling below.
    this.target = null;

    // Setting each field to null lets the fragment stop holding views from a destroyed layout.
    target.tvTime = null;
    target.tvTrackerTime = null;
    target.tvHaltTime = null;
    target.tvDistanceItemData = null;
    target.llDistanceItem = null;
    target.llKCalItemData = null;
    target.llKCalItem = null;
    target.llHeartAverageItemData = null;
    target.llHeartAverageItem = null;
    target.llHeartMaxItemData = null;
    target.llHeartMaxItem = null;
    target.llHeartLastItemData = null;
    target.llHeartLastItem = null;
    target.llHeart = null;
    target.llStepItemData = null;
    target.llStepItem = null;
    target.llStepAverageItemData = null;
    target.llStepAverageItem = null;
    target.llStepMaxItemData = null;
    target.llStepMaxItem = null;
    target.llStep = null;
    target.llSpeedAverageItemData = null;
    target.llSpeedAverageItem = null;
    target.llSpeedAverageItem2Data = null;
    target.llSpeedAverageItem2 = null;
    target.llSpeed = null;
    target.llAltitudeAverageItemData = null;
    target.llAltitudeAverageItem = null;
    target.llAltitudeMaxItemData = null;
    target.llAltitudeMaxItem = null;
    target.llAltitude = null;
    target.llFgTrackerInfo = null;
    target.llTvHaltTime = null;
    target.llAirPressureAverageItemData = null;
    target.llAirPressureAverageItem = null;
    target.llAirPressureMaxItemData = null;
    target.llAirPressureMaxItem = null;
    target.llAirPressure = null;
    target.llAltitudeClimbItemData = null;
    target.llAltitudeClimbItem = null;
    target.llAltitudeMaxLastData = null;
    target.llAltitudeLastItem = null;
    target.llAirPressureLastData = null;
    target.llAirPressureLastItem = null;
    // Last field cleared; after this the fragment holds none of the views listed in the
    // constructor.
    target.trackerInfoRoot = null;
  }
}
