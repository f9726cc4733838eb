/*
 * Connects the view fields of a TrackerFragment to views found by id under a given root, and later
 * clears them. The constructor looks up each id through Utils.findRequiredViewAsType, which fails
 * when a view is missing or of another class and names the quoted field in the error. unbind then
 * drops the fragment reference and sets every field back to null. The two steps are meant to run
 * once each, in that order, since unbind throws when the reference is already gone.
 */
package com.valrevia.sma_new.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.sma_new.R;

public class TrackerFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields were filled; it is null once unbind has run, which is how a repeated
   * unbind is detected.
   */
  private TrackerFragment target;

  public TrackerFragment_ViewBinding(TrackerFragment target, View source) {
    this.target = target;

    // The quoted text is used only in the failure message; the id and the class must match the
    // layout, or binding stops at this lookup.
    target.flFgMap = Utils.findRequiredViewAsType(source, R.id.fl_fg_map, "field 'flFgMap'", FrameLayout.class);
    target.pbFgTracker = Utils.findRequiredViewAsType(source, R.id.pb_fg_tracker, "field 'pbFgTracker'", ProgressBar.class);
    target.tvFgTime = Utils.findRequiredViewAsType(source, R.id.tv_fg_time, "field 'tvFgTime'", TextView.class);
    target.fgTrackerTime = Utils.findRequiredViewAsType(source, R.id.fg_tracker_time, "field 'fgTrackerTime'", TextView.class);
    target.tvFgTrackerLeft = Utils.findRequiredViewAsType(source, R.id.tv_fg_tracker_left, "field 'tvFgTrackerLeft'", TextView.class);
    target.tvFgTrackerLeftValue = Utils.findRequiredViewAsType(source, R.id.tv_fg_tracker_left_value, "field 'tvFgTrackerLeftValue'", TextView.class);
    target.tvFgTrackerLeftUnit = Utils.findRequiredViewAsType(source, R.id.tv_fg_tracker_left_unit, "field 'tvFgTrackerLeftUnit'", TextView.class);
    target.tvFgTrackerCenter = Utils.findRequiredViewAsType(source, R.id.tv_fg_tracker_center, "field 'tvFgTrackerCenter'", TextView.class);
    target.tvFgTrackerCenterData = Utils.findRequiredViewAsType(source, R.id.tv_fg_tracker_center_data, "field 'tvFgTrackerCenterData'", TextView.class);
    target.tvFgTrackerCenterUnit = Utils.findRequiredViewAsType(source, R.id.tv_fg_tracker_center_unit, "field 'tvFgTrackerCenterUnit'", TextView.class);
    target.tvFgTrackerRight = Utils.findRequiredViewAsType(source, R.id.tv_fg_tracker_right, "field 'tvFgTrackerRight'", TextView.class);
    target.tvFgTrackerRightData = Utils.findRequiredViewAsType(source, R.id.tv_fg_tracker_right_data, "field 'tvFgTrackerRightData'", TextView.class);
    target.tvFgTrackerRightUnit = Utils.findRequiredViewAsType(source, R.id.tv_fg_tracker_right_unit, "field 'tvFgTrackerRightUnit'", TextView.class);
    target.llFgTrackerBottom = Utils.findRequiredViewAsType(source, R.id.ll_fg_tracker_bottom, "field 'llFgTrackerBottom'", LinearLayout.class);
    target.rlFgTrackerContent = Utils.findRequiredViewAsType(source, R.id.rl_fg_tracker_content, "field 'rlFgTrackerContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TrackerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above makes unbind single-use.
    this.target = null;

    // Nulling each field lets the fragment stop holding views of a layout that is going away.
    target.flFgMap = null;
    target.pbFgTracker = null;
    target.tvFgTime = null;
    target.fgTrackerTime = null;
    target.tvFgTrackerLeft = null;
    target.tvFgTrackerLeftValue = null;
    target.tvFgTrackerLeftUnit = null;
    target.tvFgTrackerCenter = null;
    target.tvFgTrackerCenterData = null;
    target.tvFgTrackerCenterUnit = null;
    target.tvFgTrackerRight = null;
    target.tvFgTrackerRightData = null;
    target.tvFgTrackerRightUnit = null;
    target.llFgTrackerBottom = null;
    target.rlFgTrackerContent = null;
  }
}
