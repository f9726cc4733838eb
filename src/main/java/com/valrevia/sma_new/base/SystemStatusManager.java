/*
 * Builds a full-width view as tall as the status bar, adds it hidden to the top of the activity's
 * decor view, and later shows it and paints its background. Color and drawable are applied only
 * while tinting is enabled, so setStatusBarTintEnabled(true) must come first; a color set while
 * disabled is dropped, not remembered.
 */
package com.valrevia.sma_new.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valrevia.sma_new.utils.ScreenHelper;

/**
 * Tints the translucent status bar: a view of the status bar's height laid over the top of the
 * window's decor view, shown once tinting is enabled.
 */
public class SystemStatusManager {
    private final View mStatusBarTintView;
    private boolean mStatusBarTintEnabled;

    public SystemStatusManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        mStatusBarTintView = new View(activity);
        // FrameLayout params fit the decor view, which is a FrameLayout, so gravity TOP pins the
        // view to the window's top edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenHelper.getStatusHeight(activity));
        params.gravity = Gravity.TOP;
        mStatusBarTintView.setLayoutParams(params);
        // GONE takes no space until tinting is enabled.
        mStatusBarTintView.setVisibility(View.GONE);
        decorView.addView(mStatusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintEnabled = enabled;
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        if (mStatusBarTintEnabled) {
            // Replaces any drawable set earlier, just as setBackground replaces an earlier color.
            mStatusBarTintView.setBackgroundColor(color);
        }
    }

    public void setStatusBarTintDrawable(Drawable drawable) {
        if (mStatusBarTintEnabled) {
            mStatusBarTintView.setBackground(drawable);
        }
    }
}
