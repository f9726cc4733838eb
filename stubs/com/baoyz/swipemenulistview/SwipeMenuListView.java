// Stand-in for the SwipeMenuListView library (com.baoyz), not served by the registry: a ListView
// whose rows, swiped left, slide open a menu made by the SwipeMenuCreator. A tap on a menu
// button tells the listener the row's position and the button's index; unless the listener
// returns true the row closes again. One row is open at a time.
package com.baoyz.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private float mStartOffset;
    private boolean isSwiping;
    private RowLayout mTouchRow;
    private RowLayout mOpenRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (checkSwipe(ev)) return true;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isSwiping || checkSwipe(ev)) {
                    mTouchRow.moveTo(mStartOffset + mDownX - ev.getX());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isSwiping) {
                    isSwiping = false;
                    mTouchRow.settle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        isSwiping = false;
        int position = pointToPosition((int) mDownX, (int) mDownY);
        View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        mTouchRow = row instanceof RowLayout ? (RowLayout) row : null;
        // Touching another row closes the open one.
        if (mOpenRow != null && mOpenRow != mTouchRow) {
            mOpenRow.animateTo(0);
        }
        mStartOffset = mTouchRow == null ? 0 : mTouchRow.mOffset;
    }

    /**
     * A sideways move past the touch slop on a row with a menu starts a swipe.
     */
    private boolean checkSwipe(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (isSwiping || mTouchRow == null || mTouchRow.mMenuWidth == 0
                || Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return isSwiping;
        }
        isSwiping = true;
        getParent().requestDisallowInterceptTouchEvent(true);
        // The list forgets the press, so the swipe neither clicks the row nor scrolls the list.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    public interface OnMenuItemClickListener {
        /**
         * @return true to keep the row open
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * A row: the adapter's view, with the menu waiting beyond its right edge.
     */
    private class RowLayout extends FrameLayout {
        private final SwipeMenu mMenu = new SwipeMenu();
        private final LinearLayout mMenuView;
        private View mContentView;
        private int mMenuWidth;
        private float mOffset;
        private int mPosition;
        private ValueAnimator mAnimator;

        RowLayout(Context context) {
            super(context);
            if (mMenuCreator != null) {
                mMenuCreator.create(mMenu);
            }
            mMenuView = new LinearLayout(context);
            for (int i = 0; i < mMenu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = mMenu.getMenuItems().get(i);
                // Each button shows only the item's background and icon; the library's menu view
                // also lays out an item's title text, for which this stub's item has no field.
                ImageView button = new ImageView(context);
                button.setBackground(item.mBackground);
                if (item.mIcon != 0) {
                    button.setImageResource(item.mIcon);
                }
                button.setScaleType(ImageView.ScaleType.CENTER);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuClick(index);
                    }
                });
                mMenuView.addView(button, new LinearLayout.LayoutParams(item.mWidth, LayoutParams.MATCH_PARENT));
                mMenuWidth += item.mWidth;
            }
            addView(mMenuView, new LayoutParams(mMenuWidth, LayoutParams.MATCH_PARENT, Gravity.END));
            moveTo(0);
        }

        void setContentView(View content) {
            if (content == mContentView) return;
            if (mContentView != null) {
                removeView(mContentView);
            }
            mContentView = content;
            addView(content, 0);
        }

        private void onMenuClick(int index) {
            boolean keepOpen = mOnMenuItemClickListener != null
                    && mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
            if (!keepOpen) {
                animateTo(0);
            }
        }

        /**
         * offset pixels of the menu shown, between 0 and its width.
         */
        void moveTo(float offset) {
            mOffset = Math.max(0, Math.min(mMenuWidth, offset));
            if (mContentView != null) {
                mContentView.setTranslationX(-mOffset);
            }
            mMenuView.setTranslationX(mMenuWidth - mOffset);
        }

        /**
         * Opens fully past half the menu width, else closes.
         */
        void settle() {
            // This decides only by where the row stands: past half the menu width it opens,
            // otherwise it closes. The library's row also opens on a fast sideways fling, however
            // short, which this stub does not detect.
            animateTo(mOffset > mMenuWidth / 2f ? mMenuWidth : 0);
        }

        void animateTo(float offset) {
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            mOpenRow = offset > 0 ? this : (mOpenRow == this ? null : mOpenRow);
            mAnimator = ValueAnimator.ofFloat(mOffset, offset);
            mAnimator.setDuration(200);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    moveTo((float) animation.getAnimatedValue());
                }
            });
            mAnimator.start();
        }
    }

    /**
     * Wraps the app's adapter: each of its views is put into a RowLayout.
     */
    private class MenuAdapter extends BaseAdapter {
        /**
         * The library's wrapper is a WrapperListAdapter and forwards getItemViewType and
         * getViewTypeCount, so each view type gets its own menu. This stub does neither, so
         * BaseAdapter reports a single view type, and a recycled row's content view can come from
         * an item of any type.
         */
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowLayout row = convertView instanceof RowLayout ? (RowLayout) convertView : new RowLayout(getContext());
            row.setContentView(mAdapter.getView(position, row.mContentView, row));
            row.mPosition = position;
            // A recycled row shows its new item closed.
            if (row.mAnimator != null) {
                row.mAnimator.cancel();
            }
            if (mOpenRow == row) {
                mOpenRow = null;
            }
            row.moveTo(0);
            return row;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }
}
