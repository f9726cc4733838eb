/*
 * Horizontal ruler picker: ticks labelled startValue, startValue+step and so on scroll past a
 * fixed centre line, and the tick nearest that line is the picked value. The scroll position is a
 * pixel offset, mOffset. Dragging, a Scroller fling read in computeScroll, and a short snap
 * ValueAnimator all change it, and each keeps it between the first and last tick. After a fling or
 * a slow release, end() animates the offset to the nearest tick. The listener hears the value on
 * each drag step, each fling frame and when the snap ends. setParams relies on the tick spacing
 * found in onMeasure.
 */
package com.valrevia.sma_new.view.ValuePicker;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

public class HValuePicker extends View {

    private Paint mPaint;
    /**
     * mOffset is how many pixels tick 0 lies to the left of the centre line. mScrollerOffset is
     * the Scroller x already applied during the current fling.
     */
    private int mCentreX, mOffset, mTotalCounts, mValuePer, mValueStart, mItemWidth, mScrollerOffset;
    private int mLastX;
    private int largeHeight,smallHeight,largeTextSize,smallTextSize;
    private Scroller mScroller;
    private MyUpdateListener mUpdateListener;
    private ValueAnimator mVa;
    private MyListener mListener;
    private VelocityTracker mVelocityTracker;
    private OnValuePickedListener mOnValuePickedListener;

    public HValuePicker(Context context) {
        this(context, null);
    }

    public HValuePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HValuePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mUpdateListener = new MyUpdateListener();
        mListener = new MyListener();
        mScroller = new Scroller(getContext());
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStrokeWidth(12f);
        mPaint.setColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Tick spacing is a seventh of the width, so about seven ticks are visible. Tick heights
        // are one fifth and two fifths of the view height, and text sizes are 0.8 and 1.6 times
        // the short tick height.
        mCentreX = getMeasuredWidth() / 2;
        smallHeight = getMeasuredHeight() / 5;
        largeHeight = smallHeight * 2;
        smallTextSize = (int) (smallHeight * 0.8f);
        largeTextSize = smallTextSize * 2;
        mItemWidth = getMeasuredWidth() / 7;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int drawX;
        int height, textSize;
        for (int i = 0; i <= mTotalCounts; i++) {
            drawX = mCentreX + i * mItemWidth - mOffset;
            // Ticks beyond either side of the view are skipped, though the loop still visits every
            // tick.
            if (drawX < 0 || drawX > (2 * mCentreX))
                continue;
            // Within two spacings of the centre, height and text size shrink linearly with
            // distance. With spacing 100, a tick 50px off centre gets the large height less a
            // quarter of the short height.
            if (drawX > (mCentreX - 2 * mItemWidth) && drawX < (mCentreX + 2 * mItemWidth)) {
                height = largeHeight - (smallHeight * Math.abs(drawX - mCentreX) / (2 * mItemWidth));
                textSize = largeTextSize - (largeTextSize - smallTextSize) * Math.abs(drawX - mCentreX) / (2 * mItemWidth);
                mPaint.setTextSize(textSize);
            } else {
                height = smallHeight;
                mPaint.setTextSize(smallTextSize);
            }
            // The label's baseline sits at the large text size plus the tick height, just below
            // the tick.
            canvas.drawText((mValueStart + i * mValuePer) + "", drawX, largeTextSize + height, mPaint);
            canvas.drawLine(drawX, 0, drawX, height, mPaint);
        }
    }

    public void setParams(int startValue, int endValue, int step, int defValue) {
        mValueStart = startValue;
        mValuePer = step;
        // step must not be zero, since it is a divisor here and in the next line. For example, 40
        // to 200 by 5 gives 32 spacings, so 33 ticks.
        mTotalCounts = Math.abs(endValue - startValue) / step;
        // Puts the default value under the centre: with spacing 100, default 60 from start 40 by 5
        // gives offset 400, which is tick 4. Before the first measure the spacing is 0, so the
        // offset comes out 0.
        mOffset = (defValue - startValue) * mItemWidth / mValuePer;
        invalidate();
    }

    public void setOnValuePickedListener(OnValuePickedListener onValuePickedListener) {
        this.mOnValuePickedListener = onValuePickedListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int dx;
        int x = (int) event.getX();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any snap or fling and resets the fling baseline.
                mScrollerOffset = 0;
                if (mVa != null) {
                    mVa.cancel();
                }
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging left raises the offset and so the value; the offset is then clamped
                // between tick 0 and the last tick.
                dx = mLastX - x;
                mOffset += dx;
                if (mOffset < 0) {
                    mOffset = 0;
                }
                if (mOffset > (mItemWidth * mTotalCounts)) {
                    mOffset = mItemWidth * mTotalCounts;
                }
                returnValue();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per half second. Above 50 the fling takes over in
                // computeScroll; otherwise the ruler snaps at once.
                mVelocityTracker.computeCurrentVelocity(500);
                float mX = mVelocityTracker.getXVelocity();
                if (Math.abs(mX) > 50) {
                    mScroller.fling(0, 0, (int) mX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                    postInvalidate();
                } else {
                    end();
                }
                // Returns before mLastX is updated; the next ACTION_DOWN sets it again before any
                // move uses it.
                return false;
        }
        // Recorded after DOWN and after each MOVE, so the next MOVE measures its delta from here.
        mLastX = x;
        return true;
    }

    private void end() {
        // Rounds the offset to the nearest tick, with a remainder of exactly half rounding down.
        // For example, spacing 100 and offset 260 leave 60, so it snaps to tick 3 at 300.
        int start = mOffset % mItemWidth > mItemWidth / 2 ? mOffset / mItemWidth + 1 : mOffset / mItemWidth;
        start *= mItemWidth;
        if (start < 0) {
            start = 0;
        }
        if (start > mItemWidth * mTotalCounts) {
            start = mItemWidth * mTotalCounts;
        }
        if (mVa != null) {
            mVa.cancel();
        }
        mVa = ValueAnimator.ofInt(mOffset, start);
        mVa.setDuration(200);
        mVa.start();
        mVa.addUpdateListener(mUpdateListener);
        mVa.addListener(mListener);
    }

    @Override
    public void computeScroll() {
        // The Scroller starts at x 0 and moves with the finger's velocity. Each frame subtracts
        // only the new movement from the offset, so a rightward fling lowers the value.
        if (mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            int dx = x - mScrollerOffset;
            mOffset -= dx;
            // Reaching either end stops the fling there; both ends are tick positions, so no snap
            // follows.
            if (mOffset < 0) {
                mOffset = 0;
                mScroller.forceFinished(true);
            }
            if (mOffset > mItemWidth * mTotalCounts) {
                mOffset = mItemWidth * mTotalCounts;
                mScroller.forceFinished(true);
            }
            returnValue();
            postInvalidate();
            mScrollerOffset = x;
            // A fling that ran out between the ends is then snapped to the nearest tick.
            if (mScroller.getCurrX() == mScroller.getFinalX() && mOffset > 0 && mOffset < mItemWidth * mTotalCounts) {
                end();
            }
        }
    }

    private class MyUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Snap frames only move the ruler; the value is reported once, when the snap ends,
            // through MyListener.
            mOffset = (int) animation.getAnimatedValue();
            postInvalidate();
        }
    }

    private class MyListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            returnValue();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    private void returnValue() {
        if (mOnValuePickedListener != null) {
            mOnValuePickedListener.onValueSelected(getValue());
        }
    }

    private float getValue() {
        // Integer division floors the offset, so the value is the tick at or left of the centre.
        // Offset 260 with spacing 100 gives start plus two steps.
        return mValueStart + mValuePer * ((mOffset / mItemWidth));
    }
}
