/*
 * Butter Knife binder for TrackerInfoActivity. The constructor looks up the title text, tab layout
 * and view pager into the activity's fields and routes clicks on the title's left and right views
 * to onViewClicked. Both clicked views are kept so unbind can detach their listeners and null
 * every bound field; after that, a second unbind throws.
 */
package com.valrevia.sma_new.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.sma_new.R;

public class TrackerInfoActivity_ViewBinding implements Unbinder {
    private TrackerInfoActivity target;
    private View titleLeftView;
    private View titleRightView;

    /**
     * Uses the window's decor view as the lookup root, so views anywhere in the activity layout
     * are found.
     */
    public TrackerInfoActivity_ViewBinding(TrackerInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TrackerInfoActivity_ViewBinding(final TrackerInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field description if the id is missing or
        // has another type.
        target.titleCenter = Utils.findRequiredViewAsType(source, R.id.title_centre, "field 'titleCenter'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.title_left, "method 'onViewClicked'");
        titleLeftView = view;
        // DebouncingOnClickListener drops clicks that come right after one it has just handled, so
        // a double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_right, "method 'onViewClicked'");
        titleRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        TrackerInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated unbind hits the check above instead
        // of touching the activity again.
        this.target = null;

        target.titleCenter = null;
        target.tabLayout = null;
        target.viewPager = null;

        titleLeftView.setOnClickListener(null);
        titleLeftView = null;
        titleRightView.setOnClickListener(null);
        titleRightView = null;
    }
}
