/*
 * Connects DeviceLightSetActivity to its layout. It assigns the text, toggle and layout fields and
 * routes clicks on the time row, the title back view and the bottom button to onViewClicked. On
 * unbind it clears those fields and detaches the listeners.
 */
package com.valrevia.sma_new.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.sma_new.R;
import com.zcw.togglebutton.ToggleButton;

public class DeviceLightSetActivity_ViewBinding implements Unbinder {
  private DeviceLightSetActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View llTime1View;

  private View titleLeftView;

  private View tvBottomView;

  public DeviceLightSetActivity_ViewBinding(DeviceLightSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceLightSetActivity_ViewBinding(final DeviceLightSetActivity target, View source) {
    this.target = target;

    target.tvStart1 = Utils.findRequiredViewAsType(source, R.id.tv_start1, "field 'tvStart1'", TextView.class);
    target.tvEnd1 = Utils.findRequiredViewAsType(source, R.id.tv_end1, "field 'tvEnd1'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tb1 = Utils.findRequiredViewAsType(source, R.id.tb1, "field 'tb1'", ToggleButton.class);
    View view;
    // ll_time1 is looked up once and serves both as the llTime1 field and as a click source;
    // castView checks that it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_time1, "field 'llTime1' and method 'onViewClicked'");
    target.llTime1 = Utils.castView(view, R.id.ll_time1, "field 'llTime1'", LinearLayout.class);
    llTime1View = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still being
    // dispatched, so a quick double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    // title_left and tv_bottom have no field here; they are looked up only to attach the shared
    // click handler.
    view = Utils.findRequiredView(source, R.id.title_left, "method 'onViewClicked'");
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom, "method 'onViewClicked'");
    tvBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceLightSetActivity target = this.target;
    // Calling unbind twice throws, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStart1 = null;
    target.tvEnd1 = null;
    target.tv1 = null;
    target.tb1 = null;
    target.llTime1 = null;
    target.root = null;

    // Listeners are removed so the views stop holding handlers that reference the activity.
    llTime1View.setOnClickListener(null);
    llTime1View = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    tvBottomView.setOnClickListener(null);
    tvBottomView = null;
  }
}
