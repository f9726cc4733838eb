/*
 * Binds the views of HealthCareSetActivity's layout to its fields and routes their clicks to its
 * single onViewClicked handler, using ButterKnife's helpers. The constructor looks up each view by
 * id under a root view and casts it into the matching field of the target. For clickable views it
 * also keeps its own reference, so unbind can detach the listener later. unbind must run at most
 * once, after binding; it clears the target's view fields and removes every listener set here.
 */
package com.valrevia.sma_new.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.sma_new.R;
import com.zcw.togglebutton.ToggleButton;

/**
 * Holds the activity until unbind. The nine click-view fields exist only so their listeners can be
 * removed; title_left is bound to no target field.
 */
public class HealthCareSetActivity_ViewBinding implements Unbinder {
  private HealthCareSetActivity target;

  private View pop1ClickView;

  private View pop2ClickView;

  private View llDay1ClickView;

  private View llDay2ClickView;

  private View llDay3ClickView;

  private View llDay4ClickView;

  private View llDay5ClickView;

  private View llDay6ClickView;

  private View titleLeftClickView;

  public HealthCareSetActivity_ViewBinding(HealthCareSetActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public HealthCareSetActivity_ViewBinding(final HealthCareSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the quoted description only
    // names the field and method in that error message. castView then fails if the view is not an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.iv_health_care_pop_1, "field 'ivHealthCarePop1' and method 'onViewClicked'");
    target.ivHealthCarePop1 = Utils.castView(view, R.id.iv_health_care_pop_1, "field 'ivHealthCarePop1'", ImageView.class);
    pop1ClickView = view;
    // Each clickable view gets its own DebouncingOnClickListener, which ignores a second click
    // arriving before the first has been handled. All of them forward the clicked view, so
    // onViewClicked tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and cast in one step and need no saved reference
    // here.
    target.tbHealthCare = Utils.findRequiredViewAsType(source, R.id.tb_health_care, "field 'tbHealthCare'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.iv_health_care_pop_2, "field 'ivHealthCarePop2' and method 'onViewClicked'");
    target.ivHealthCarePop2 = Utils.castView(view, R.id.iv_health_care_pop_2, "field 'ivHealthCarePop2'", ImageView.class);
    pop2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDay1 = Utils.findRequiredViewAsType(source, R.id.tv_day_1, "field 'tvDay1'", TextView.class);
    target.tvDay2 = Utils.findRequiredViewAsType(source, R.id.tv_day_2, "field 'tvDay2'", TextView.class);
    target.tvDay3 = Utils.findRequiredViewAsType(source, R.id.tv_day_3, "field 'tvDay3'", TextView.class);
    target.tvDay4 = Utils.findRequiredViewAsType(source, R.id.tv_day_4, "field 'tvDay4'", TextView.class);
    target.tvDay5 = Utils.findRequiredViewAsType(source, R.id.tv_day_5, "field 'tvDay5'", TextView.class);
    target.tvDay6 = Utils.findRequiredViewAsType(source, R.id.tv_day_6, "field 'tvDay6'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_day_1, "field 'llDay1' and method 'onViewClicked'");
    target.llDay1 = Utils.castView(view, R.id.ll_day_1, "field 'llDay1'", RelativeLayout.class);
    llDay1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_day_2, "field 'llDay2' and method 'onViewClicked'");
    target.llDay2 = Utils.castView(view, R.id.ll_day_2, "field 'llDay2'", RelativeLayout.class);
    llDay2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_day_3, "field 'llDay3' and method 'onViewClicked'");
    target.llDay3 = Utils.castView(view, R.id.ll_day_3, "field 'llDay3'", RelativeLayout.class);
    llDay3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_day_4, "field 'llDay4' and method 'onViewClicked'");
    target.llDay4 = Utils.castView(view, R.id.ll_day_4, "field 'llDay4'", RelativeLayout.class);
    llDay4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_day_5, "field 'llDay5' and method 'onViewClicked'");
    target.llDay5 = Utils.castView(view, R.id.ll_day_5, "field 'llDay5'", RelativeLayout.class);
    llDay5ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_day_6, "field 'llDay6' and method 'onViewClicked'");
    target.llDay6 = Utils.castView(view, R.id.ll_day_6, "field 'llDay6'", RelativeLayout.class);
    llDay6ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // title_left only has a click handler, so the view is kept solely to clear its listener in
    // unbind.
    view = Utils.findRequiredView(source, R.id.title_left, "method 'onViewClicked'");
    titleLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HealthCareSetActivity target = this.target;
    // The target reference doubles as the bound flag: a second unbind finds it null and throws
    // instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops the activity's references to the views, so nothing keeps
    // the old layout reachable after unbinding.
    target.ivHealthCarePop1 = null;
    target.tbHealthCare = null;
    target.ivHealthCarePop2 = null;
    target.tvDay1 = null;
    target.tvDay2 = null;
    target.tvDay3 = null;
    target.tvDay4 = null;
    target.tvDay5 = null;
    target.tvDay6 = null;
    target.root = null;
    target.llDay1 = null;
    target.llDay2 = null;
    target.llDay3 = null;
    target.llDay4 = null;
    target.llDay5 = null;
    target.llDay6 = null;

    // Listeners are removed because each anonymous listener holds the target; leaving one attached
    // would keep the activity reachable through its view.
    pop1ClickView.setOnClickListener(null);
    pop1ClickView = null;
    pop2ClickView.setOnClickListener(null);
    pop2ClickView = null;
    llDay1ClickView.setOnClickListener(null);
    llDay1ClickView = null;
    llDay2ClickView.setOnClickListener(null);
    llDay2ClickView = null;
    llDay3ClickView.setOnClickListener(null);
    llDay3ClickView = null;
    llDay4ClickView.setOnClickListener(null);
    llDay4ClickView = null;
    llDay5ClickView.setOnClickListener(null);
    llDay5ClickView = null;
    llDay6ClickView.setOnClickListener(null);
    llDay6ClickView = null;
    titleLeftClickView.setOnClickListener(null);
    titleLeftClickView = null;
  }
}
