package com.valrevia.sma_new.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Screen root that keeps one view visible when the soft keyboard shrinks the window: if the
 * view set with setScrollViewId ends below the layout's bottom, the content is scrolled up until
 * its bottom edge shows; when the keyboard hides, the content scrolls back.
 */
public class KeyboardLinearLayout extends LinearLayout {
    private int mScrollViewId = View.NO_ID;
    private Rect mRect = new Rect();

    public KeyboardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewId(int id) {
        mScrollViewId = id;
        // Relayout so the new view is checked at once.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View view = mScrollViewId == View.NO_ID ? null : findViewById(mScrollViewId);
        if (view == null) return;

        view.getDrawingRect(mRect);
        // The drawing rect is in the view's own coordinates; converting it lets its bottom be
        // compared with this layout's height.
        offsetDescendantRectToMyCoords(view, mRect);
        // Scrolls by how far the view's bottom passes the layout's bottom, or back to 0 when it
        // fits. A bottom at 900 in a 700 high layout scrolls 200.
        scrollTo(0, Math.max(0, mRect.bottom - getHeight()));
    }
}
