// Stand-in for the ScrollableLayout library (com.scrollablelayout), not served by the registry:
// a vertical layout whose first child (the header) scrolls away before the inner list scrolls.
// Dragging up first hides the header; dragging down shows it again once the inner view set
// through getHelper() is at its top. The children below the header get the full height.
package com.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class ScrollableLayout extends LinearLayout {
    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final int mTouchSlop;
    private int mMaxY;
    private float mDownY, mLastY;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
        mMaxY = header.getMeasuredHeight();
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Measured one header taller, so that with the header scrolled away the rest fills the view.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + mMaxY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), height);
        if (getScrollY() > mMaxY) {
            scrollTo(0, mMaxY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mDownY;
                if (Math.abs(dy) > mTouchSlop && canScroll(dy)) {
                    mLastY = y;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                int scrollY = (int) (getScrollY() - (y - mLastY));
                scrollTo(0, Math.max(0, Math.min(mMaxY, scrollY)));
                mLastY = y;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Finger going up (dy < 0) while the header still shows, or down while the inner view is at
     * its top and the header is hidden.
     */
    private boolean canScroll(float dy) {
        return dy < 0 ? getScrollY() < mMaxY : getScrollY() > 0 && mHelper.isTop();
    }
}
