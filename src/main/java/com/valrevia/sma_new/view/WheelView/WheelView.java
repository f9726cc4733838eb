package com.valrevia.sma_new.view.WheelView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.utils.ScreenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of String items. Items sit mItemHeight apart and mOffset is the scroll distance
 * in pixels from item 0 to the centre line. A drag or fling ends by snapping to the nearest item,
 * which becomes the selected one and is reported to the listener. By default the items loop
 * (after the last comes the first again); setNotLoop stops at both ends.
 */
public class WheelView extends View {
    private List<String> mItems = new ArrayList<>();
    private int mVisibleCount = 7;
    private boolean isLoop = true;
    private float mTextSize;
    private int mCentreColor, mOuterColor;
    /**
     * Starts at 1 and is never set below 1, so divisions by it cannot hit zero before the first
     * measure.
     */
    private int mItemHeight = 1;
    /**
     * In loop mode this can go below 0 or past the last item during a drag or fling; settle brings
     * it back into the first round.
     */
    private int mOffset;
    private int mSelectedIndex;
    private int mLastY;
    /**
     * The Scroller's last Y; computeScroll adds only the change since this value.
     */
    private int mScrollerOffset;
    private int mMinFlingVelocity;
    private Paint mPaint;
    private Scroller mScroller;
    private ValueAnimator mAnimator;
    private VelocityTracker mVelocityTracker;
    private OnItemSelectedListener mListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStrokeWidth(2);
        mScroller = new Scroller(context);
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        mTextSize = ScreenHelper.sp2px(context, 18);
        mCentreColor = ContextCompat.getColor(context, R.color.lan);
        mOuterColor = ContextCompat.getColor(context, R.color.wheel_text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mPaint.setTextSize(mTextSize);
        float textWidth = 0;
        for (String item : mItems) {
            textWidth = Math.max(textWidth, mPaint.measureText(item));
        }
        // Each row is twice the text size high unless the layout fixes the height.
        int width = resolveSize((int) (textWidth + mTextSize) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (mTextSize * 2) * mVisibleCount + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);

        // Integer row height, leftover pixels ignored: 300 px of content with 7 rows gives 42 px
        // per row.
        mItemHeight = Math.max(1, (height - getPaddingTop() - getPaddingBottom()) / mVisibleCount);
        // Keeps the selected item on the centre line after a size change, but leaves a running
        // fling or snap alone.
        if (!isMoving()) {
            mOffset = mSelectedIndex * mItemHeight;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = mItems.size();
        float centreY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centreX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;

        mPaint.setColor(mOuterColor);
        // The two lines mark the selection band, half a row above and below the centre; they are
        // drawn even with no items.
        canvas.drawLine(getPaddingLeft(), centreY - mItemHeight / 2f, getWidth() - getPaddingRight(), centreY - mItemHeight / 2f, mPaint);
        canvas.drawLine(getPaddingLeft(), centreY + mItemHeight / 2f, getWidth() - getPaddingRight(), centreY + mItemHeight / 2f, mPaint);
        if (n == 0) return;

        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // floorDiv, not /, so negative offsets in loop mode pick the row above: offset -10 with
        // rows of 40 gives -1, not 0.
        int base = floorDiv(mOffset, mItemHeight);
        // One extra row on each side, so rows partly scrolled into view are drawn too: 7 visible
        // rows give half 4, 9 rows drawn.
        int half = mVisibleCount / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int position = base + k;
            // Without looping, positions outside the list leave blank rows.
            if (!isLoop && (position < 0 || position >= n)) continue;

            float y = centreY + position * mItemHeight - mOffset;
            float distance = Math.abs(y - centreY);
            // The centre row is full size in the centre colour; the others shrink and fade with
            // their distance from it.
            float fraction = Math.min(1, distance / (mItemHeight * half));
            // At fraction 1 the text is 75% of full size.
            mPaint.setTextSize(mTextSize * (1 - 0.25f * fraction));
            // Only a row within half a row of the centre line gets the centre colour.
            mPaint.setColor(distance < mItemHeight / 2f ? mCentreColor : mOuterColor);
            // Alpha falls from 255 at the centre to 102 at fraction 1.
            mPaint.setAlpha((int) (255 * (1 - 0.6f * fraction)));
            float baseline = y - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(mItems.get(wrap(position)), centreX, baseline, mPaint);
        }
        mPaint.setAlpha(255);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the touch is not consumed, so it goes to the parent.
        if (mItems.isEmpty()) return false;

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a running fling or snap where it is.
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                mScroller.forceFinished(true);
                // Keeps a scrolling parent (dialog, popup) from taking the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Finger moving up gives a positive dy, which scrolls toward later items.
                mOffset += mLastY - y;
                clampOffset();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getYVelocity();
                // Recycled on every UP or CANCEL; the next DOWN obtains a new tracker.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // Slower releases snap straight to the nearest item.
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    // Flings run from a zero origin; computeScroll adds each step's change.
                    mScrollerOffset = 0;
                    // Velocity is negated so a finger flung upward raises mOffset, as in
                    // ACTION_MOVE. The Y range is unbounded; clampOffset stops the fling at the
                    // ends when not looping.
                    mScroller.fling(0, 0, 0, (int) -velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                    postInvalidate();
                } else {
                    settle();
                }
                break;
        }
        // Stored after every event, so the first MOVE measures from the DOWN position.
        mLastY = y;
        return true;
    }

    @Override
    public void computeScroll() {
        // Runs each frame while a fling is active; postInvalidate brings the next frame.
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            mOffset += y - mScrollerOffset;
            mScrollerOffset = y;
            // Reaching an end stops the fling, so the snap below starts at once.
            if (clampOffset()) {
                mScroller.forceFinished(true);
            }
            postInvalidate();
            if (mScroller.isFinished()) {
                settle();
            }
        }
    }

    /**
     * Snaps to the nearest item, then selects and reports it.
     */
    private void settle() {
        // Nearest multiple of the row height: offset 100 with rows of 40 gives round(2.5) = 3, so
        // 120.
        final int target = Math.round((float) mOffset / mItemHeight) * mItemHeight;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // An animator calls onAnimationEnd after onAnimationCancel as well; this flag keeps a
            // cancelled snap from selecting or reporting.
            private boolean isCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                isCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isCancelled) return;

                // target is a multiple of mItemHeight, so the division is exact; wrap maps loop
                // positions into the list, so -1 with 10 items gives 9.
                mSelectedIndex = wrap(target / mItemHeight);
                // In loop mode the offset is brought back into the first round of items.
                mOffset = mSelectedIndex * mItemHeight;
                invalidate();
                if (mListener != null) {
                    mListener.onItemSelected(mSelectedIndex);
                }
            }
        });
        mAnimator.start();
    }

    /**
     * Without looping the offset stays between the first and the last item; true when it was cut.
     */
    private boolean clampOffset() {
        if (isLoop) return false;

        // 5 items 40 px apart allow 0 to 160. With an empty list max is negative and the offset
        // becomes 0.
        int max = (mItems.size() - 1) * mItemHeight;
        int offset = Math.max(0, Math.min(max, mOffset));
        boolean isClamped = offset != mOffset;
        mOffset = offset;
        return isClamped;
    }

    private boolean isMoving() {
        // Moving while a fling runs or a snap is animating.
        return !mScroller.isFinished() || (mAnimator != null && mAnimator.isRunning());
    }

    /**
     * Index into the items: wrapped around when looping, else kept inside the list.
     */
    private int wrap(int position) {
        int n = mItems.size();
        if (n == 0) return 0;
        // Adding n keeps negative remainders in range: -1 with 10 items gives 9.
        if (isLoop) return (position % n + n) % n;
        return Math.max(0, Math.min(n - 1, position));
    }

    private static int floorDiv(int a, int b) {
        int q = a / b;
        // Rounds toward minus infinity: floorDiv(-10, 40) is -1, while -10 / 40 is 0.
        return (a % b != 0 && (a < 0) != (b < 0)) ? q - 1 : q;
    }

    public void setItems(List<String> items) {
        // The given list itself is kept, so later changes to it show at the next draw or measure.
        mItems = items == null ? new ArrayList<String>() : items;
        // Re-applies the old index so it is wrapped or clamped to the new list size.
        setInitPosition(mSelectedIndex);
        requestLayout();
    }

    /**
     * Selects an item without telling the listener; an index outside the list wraps when looping
     * and is clamped otherwise (a goal of 0 gives -1, which becomes the first item).
     */
    public void setInitPosition(int index) {
        // Cancelled first, so a pending snap cannot overwrite the new selection when it ends.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mScroller.forceFinished(true);
        mSelectedIndex = wrap(index);
        // Before the first measure mItemHeight is 1; onMeasure recomputes the offset from
        // mSelectedIndex.
        mOffset = mSelectedIndex * mItemHeight;
        invalidate();
    }

    public int getSelectedItem() {
        return mSelectedIndex;
    }

    public void setListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setNotLoop() {
        isLoop = false;
        // Re-applied so an index that was wrapped for looping is clamped into the list.
        setInitPosition(mSelectedIndex);
    }

    /**
     * Size in sp, like TextView.setTextSize.
     */
    public void setTextSize(float size) {
        // Converted to pixels here; rows default to twice the text size, hence the relayout.
        mTextSize = ScreenHelper.sp2px(getContext(), size);
        requestLayout();
        invalidate();
    }

    public void setCentreColor(int color) {
        mCentreColor = color;
        invalidate();
    }

    public void setVisibleCount(int count) {
        // At least 1, since onMeasure divides the height by it.
        mVisibleCount = Math.max(1, count);
        requestLayout();
    }

    public void setViewPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }
}
