package com.valrevia.sma_new.view.springview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.valrevia.sma_new.utils.ScreenHelper;

/**
 * Elastic container around one content view (its XML child). When the content is at its top a
 * pull down moves it down, when at its bottom a pull up moves it up, at half the finger's
 * distance. Released past the limit height, a pull down calls onRefresh and a pull up calls
 * onLoadmore; a footer (DragHander) then stays in sight at its spring height until
 * onFinishFreshAndLoad. Released before the limit, or with no footer, the content springs back.
 */
public class SpringView extends ViewGroup {
    private View mContentView;
    private View mFooterView;
    private DragHander mFooter;
    /**
     * Called on every release past the limit, with or without a footer.
     */
    private OnFreshListener mListener;
    private Type mType = Type.FOLLOW;
    /**
     * Content displacement in pixels: positive while pulled down, negative while pulled up.
     */
    private float mDrag;
    /**
     * mDownY is where the touch went down and is used for the slop test. mLastY is the last
     * handled position, and each move adds half the change since it.
     */
    private float mDownY, mLastY;
    private boolean isDragging;
    /**
     * True from a loading release until onFinishFreshAndLoad. While set, every touch is left to
     * the content.
     */
    private boolean isBusy;
    /**
     * Last over-limit state, so the footer is told only on a change.
     */
    private boolean isOverLimit;
    private int mTouchSlop;
    private ValueAnimator mAnimator;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The first child added (the XML child) is the content.
     */
    @Override
    public void addView(View child, int index, LayoutParams params) {
        // Any later child, including the footer, is not taken as content. setFooter therefore has
        // to run after the XML child is added, or the footer becomes the content.
        super.addView(child, index, params);
        if (mContentView == null) {
            mContentView = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view's own size comes from its specs. The content is then forced to exactly that
        // size, and the footer gets full width with a free height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (mContentView != null) {
            mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (mFooterView != null) {
            mFooterView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (mContentView != null) {
            mContentView.layout(0, 0, width, height);
        }
        // The footer waits just below the content and comes up with it.
        if (mFooterView != null) {
            mFooterView.layout(0, height, width, height + mFooterView.getMeasuredHeight());
        }
        // Layout does not move the views by the drag. This gives a newly added footer the current
        // offset too.
        moveTo(mDrag);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a load is running, touches always go to the content.
        if (mContentView == null || isBusy) return false;

        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = y;
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point. A pull down counts only when the content cannot
                // scroll further up, and a pull up only when it cannot scroll further down.
                float dy = y - mDownY;
                if (dy > mTouchSlop && !mContentView.canScrollVertically(-1)
                        || dy < -mTouchSlop && !mContentView.canScrollVertically(1)) {
                    // The drag then starts from here, so the slop distance is not added as a jump.
                    mLastY = y;
                    isDragging = true;
                }
                break;
        }
        // Stays true until the gesture ends in onTouchEvent or a new down arrives, so the rest of
        // the gesture comes here.
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mContentView == null || isBusy) return false;

        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the down. The finger takes over from wherever
                // the running spring-back stopped.
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                mDownY = mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Half the finger distance: a 100px move shifts the content 50px.
                float drag = mDrag + (y - mLastY) / 2;
                mLastY = y;
                // A pull keeps its direction: it stops at 0 instead of turning into the other one.
                if (mDrag > 0 && drag < 0 || mDrag < 0 && drag > 0) {
                    drag = 0;
                }
                // Only a pull up with a footer has a cap. A pull down is never capped.
                int max = drag < 0 && mFooter != null ? mFooter.getDragMaxHeight(mFooterView) : 0;
                if (max > 0 && -drag > max) {
                    drag = -max;
                }
                moveTo(drag);
                // Worked out on every move, but only a pull up with a footer reports the crossing.
                boolean over = Math.abs(drag) >= getLimitHeight(drag);
                if (over != isOverLimit && drag < 0 && mFooter != null) {
                    mFooter.onLimitDes(mFooterView, over);
                }
                isOverLimit = over;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                release();
                return true;
        }
        // Other actions, such as extra pointers, get the default handling.
        return super.onTouchEvent(event);
    }

    private void release() {
        // A tap without any pull calls no listener.
        if (mDrag == 0) return;

        // Released under the limit: spring back with no callback.
        if (Math.abs(mDrag) < getLimitHeight(mDrag)) {
            animateTo(0);
            return;
        }
        boolean isUp = mDrag < 0;
        // Reset so the next pull reports its crossing again.
        isOverLimit = false;
        if (isUp && mFooter != null) {
            // The footer stays shown at its spring height until the load is finished.
            isBusy = true;
            int spring = mFooter.getDragSpringHeight(mFooterView);
            // With spring 0 it rests at the limit. For example, a limit of 0 and a 150px footer
            // rests at -150.
            animateTo(-(spring > 0 ? spring : getLimitHeight(mDrag)));
            mFooter.onStartAnim();
        } else {
            // A pull down, or a pull up without a footer, springs straight back while its listener
            // call still follows.
            animateTo(0);
        }
        if (mListener != null) {
            if (isUp) {
                mListener.onLoadmore();
            } else {
                mListener.onRefresh();
            }
        }
    }

    /**
     * Pull distance that starts a refresh or load: the footer's own limit, else its height, else
     * 60dp.
     */
    private int getLimitHeight(float drag) {
        if (drag < 0 && mFooter != null) {
            int limit = mFooter.getDragLimitHeight(mFooterView);
            if (limit > 0) return limit;
            // mFooterView is set whenever mFooter is, by setFooter.
            if (mFooterView.getMeasuredHeight() > 0) return mFooterView.getMeasuredHeight();
        }
        return ScreenHelper.dp2px(getContext(), 60);
    }

    private void moveTo(float drag) {
        // Only translation changes. Content and footer move by the same amount, so the footer
        // stays just below the content.
        mDrag = drag;
        if (mContentView != null) {
            mContentView.setTranslationY(drag);
        }
        if (mFooterView != null) {
            mFooterView.setTranslationY(drag);
        }
    }

    private void animateTo(float drag) {
        if (mAnimator != null) {
            // Cancelled first so two animations never drive mDrag at once.
            mAnimator.cancel();
        }
        // Starts from the current offset, wherever a drag or earlier animation left it.
        mAnimator = ValueAnimator.ofFloat(mDrag, drag);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    /**
     * Ends a refresh or load: the footer stops and the content springs back.
     */
    public void onFinishFreshAndLoad() {
        // The footer is stopped only if a load was started. After a refresh this just springs
        // back.
        if (isBusy && mFooter != null) {
            mFooter.onFinishAnim();
        }
        isBusy = false;
        animateTo(0);
    }

    public void setFooter(DragHander footer) {
        // footer must not be null. A replaced footer's view is taken out before the new one is
        // added.
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mFooter = footer;
        mFooterView = footer.getView(LayoutInflater.from(getContext()), this);
        // Goes through addView above, which keeps the earlier content.
        addView(mFooterView);
    }

    public void setListener(OnFreshListener listener) {
        mListener = listener;
    }

    /**
     * FOLLOW, the only mode: the footer moves with the content.
     */
    public void setType(Type type) {
        mType = type;
        // Re-lays out the children, which reapplies the current drag.
        requestLayout();
    }

    public enum Type {
        FOLLOW
    }

    /**
     * A header or footer of the SpringView. The view passed to the height methods is the one
     * getView returned; a height of 0 keeps SpringView's default.
     */
    public interface DragHander {
        /**
         * Called once per setFooter. The view returned is then passed to every other method.
         */
        View getView(LayoutInflater inflater, ViewGroup viewGroup);

        /**
         * Heights are in pixels. Limit is the pull that starts a load; 0 falls back to the view
         * height.
         */
        int getDragLimitHeight(View rootView);

        /**
         * Largest pull-up distance; 0 means no cap.
         */
        int getDragMaxHeight(View rootView);

        /**
         * Offset kept while loading; 0 uses the limit height.
         */
        int getDragSpringHeight(View rootView);

        /**
         * Told when the pull goes past (true) or back under (false) the limit height.
         */
        void onLimitDes(View rootView, boolean isOverLimit);

        /**
         * Called when a load starts, after the release animation has begun.
         */
        void onStartAnim();

        /**
         * Called from onFinishFreshAndLoad, only if a load was started.
         */
        void onFinishAnim();
    }

    public interface OnFreshListener {
        /**
         * onRefresh follows a pull down past the limit, and onLoadmore a pull up.
         */
        void onRefresh();

        void onLoadmore();
    }
}
