/*
 * A ScrollView with a pull-down refresh header, taken from the first child of its single inner
 * layout. After each size change it rests at scrollY = 2 × header height; pulling down lowers
 * scrollY, and below one header height the arrow flips and the text changes. Releasing there parks
 * the view at one header height, marks it refreshing and calls the listener's startRefresh(true);
 * a shallower pull just scrolls back. The caller must then call completeRefresh, which shows the
 * result and, 750 ms later, clears the refreshing state and scrolls back to rest.
 */
package com.valrevia.sma_new.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valrevia.sma_new.R;

/**
 * 下拉刷新
 */
public class PullToRefreshLayout extends ScrollView {
    private OnRefreshListener mOnRefreshListener;
    private int mHeaderHeight;
    private int mHeight;

    private boolean isDown = true;
    /**
     * Created with the constructing thread's looper; completeRefresh posts its delayed reset here.
     */
    private Handler mHandler = new Handler();
    private ImageView arrowView;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Set when a release starts a refresh and cleared only by the runnable posted from
     * completeRefresh; while set, onScrollChanged changes nothing.
     */
    private boolean isRefreshing;
    /**
     * Defaults to false, so until enabled every release only calls startRefresh(false).
     */
    private boolean canRefresh;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public boolean getCanRefresh() {
        return canRefresh;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header views are found by position, so the inner layout's first child must be a
        // RelativeLayout with the text at index 0, the arrow at 1 and the progress bar at 2; any
        // other order fails the casts.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获得容器组件
        ViewGroup innerLayout = (ViewGroup) getChildAt(0);
        // 获得头部高度
        mHeaderHeight = innerLayout.getChildAt(0).getMeasuredHeight();
        RelativeLayout header = (RelativeLayout) innerLayout.getChildAt(0);
        // 箭头部分
        arrowView = (ImageView) header.getChildAt(1);
        // 进度条
        progressBar = (ProgressBar) header.getChildAt(2);
        // 说明文字
        textView = (TextView) header.getChildAt(0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only a changed layout resets the scroll, so ordinary relayouts keep the position the
        // user is at.
        if (changed) {
            scrollTo(0, 2 * mHeaderHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // With no listener, a release is consumed and nothing else happens.
                if (mOnRefreshListener == null) return true;
                mOnRefreshListener.preRefresh();
                // Only releases above the resting position are handled; preRefresh has already run
                // for every release.
                if (getScrollY() < mHeaderHeight * 2) {
                    if (canRefresh) {
                        if (!isRefreshing) {
                            // With a header height of 100: a release at scrollY 150 snaps back to
                            // 200, while one at 80 settles at 100 and starts a refresh.
                            if (getScrollY() > mHeaderHeight) {
                                smoothScrollTo(0, mHeaderHeight * 2);
                            } else {
                                // 滑回到保持显示高度
                                smoothScrollTo(0, mHeaderHeight);
                                isRefreshing = true;
                                // 刷新逻辑
                                if (progressBar != null) {
                                    progressBar.setVisibility(VISIBLE);
                                    // The arrow is hidden and rotated back to 0° so it points down
                                    // again when completeRefresh shows it.
                                    arrowView.setVisibility(GONE);
                                    ObjectAnimator animator = ObjectAnimator.ofFloat(arrowView, "rotation", 180f, 0f);
                                    animator.setDuration(200);
                                    animator.start();
                                    textView.setText(R.string.refreshing);
                                }
                                mOnRefreshListener.startRefresh(true);
                            }
                        } else {
                            // A release during a refresh keeps the header shown at one header
                            // height.
                            smoothScrollTo(0, mHeaderHeight);
                        }
                    } else {
                        mOnRefreshListener.startRefresh(false);
                        smoothScrollTo(0, 2 * mHeaderHeight);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public void completeRefresh(final boolean isSucceed) {
        try {
            // If the header views are not bound yet, the NullPointerException is logged and no
            // reset is posted.
            progressBar.setVisibility(GONE);
            if (isSucceed) {
                textView.setText(R.string.refresh_succeed);
            } else {
                textView.setText(R.string.refresh_failed);
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isRefreshing = false;
                    arrowView.setVisibility(VISIBLE);
                    smoothScrollTo(0, mHeaderHeight * 2);
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.completeRefresh(isSucceed);
                    }
                }
            }, 750);
        } catch (NullPointerException e) {
            Log.e("PullToRefreshLayout", ">>> NullPointerException");
        }
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
        super.onScrollChanged(scrollX, scrollY, oldX, oldY);
        if (isRefreshing)
            return;
        // isDown flips only when scrollY crosses the header height, so each arrow animation runs
        // once per crossing; scrollY exactly equal to the header height changes nothing.
        if (scrollY < mHeaderHeight) {
            if (isDown) {
                isDown = false;
                ObjectAnimator animator = ObjectAnimator.ofFloat(arrowView, "rotation", 0f, 180f);
                animator.setDuration(200);
                animator.start();
                textView.setText(R.string.release_to_refresh);
            }
        } else if (scrollY > mHeaderHeight) {
            if (!isDown) {
                isDown = true;
                ObjectAnimator animator = ObjectAnimator.ofFloat(arrowView, "rotation", 180f, 0f);
                animator.setDuration(200);
                animator.start();
                textView.setText(R.string.pull_to_refresh);
            }
        }
    }

    @Override
    public void fling(int velocityY) {
        // Scales flings down; a velocity of 4000 becomes 500.
        velocityY /= 8;
        super.fling(velocityY);
    }

    /**
     * preRefresh runs on every handled release, startRefresh reports whether a refresh began, and
     * completeRefresh runs after the delayed reset.
     */
    public interface OnRefreshListener {
        void preRefresh();

        void startRefresh(boolean canRefresh);

        void completeRefresh(boolean isSucceed);
    }
}
