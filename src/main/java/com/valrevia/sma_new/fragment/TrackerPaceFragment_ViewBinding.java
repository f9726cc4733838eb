/*
 * Connects the TrackerPaceFragment fields marked with BindView to views found by id under the
 * given root, and clears them again on unbind. Each lookup goes through findRequiredViewAsType,
 * which throws an exception naming the field when the id is missing or the view has another type.
 */
package com.valrevia.sma_new.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.sma_new.R;

public class TrackerPaceFragment_ViewBinding implements Unbinder {
  private TrackerPaceFragment target;

  @UiThread
  public TrackerPaceFragment_ViewBinding(TrackerPaceFragment target, View source) {
    // Kept so that unbind can reach the same fragment later.
    this.target = target;

    target.tvAvgTitle = Utils.findRequiredViewAsType(source, R.id.tv_avg_title, "field 'tvAvgTitle'", TextView.class);
    target.tvAvgValue = Utils.findRequiredViewAsType(source, R.id.tv_avg_value, "field 'tvAvgValue'", TextView.class);
    target.tvMaxTitle = Utils.findRequiredViewAsType(source, R.id.tv_max_title, "field 'tvMaxTitle'", TextView.class);
    target.tvMaxValue = Utils.findRequiredViewAsType(source, R.id.tv_max_value, "field 'tvMaxValue'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.paceRoot = Utils.findRequiredViewAsType(source, R.id.pace_root, "field 'paceRoot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackerPaceFragment target = this.target;
    // A second unbind throws, because the first one set target to null; nulling the fields drops
    // the fragment's references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAvgTitle = null;
    target.tvAvgValue = null;
    target.tvMaxTitle = null;
    target.tvMaxValue = null;
    target.tvDistance = null;
    target.tvValue = null;
    target.listView = null;
    target.paceRoot = null;
  }
}
