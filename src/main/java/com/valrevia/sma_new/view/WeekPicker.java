/*
 * Shows seven weekday labels in a row as toggles whose on/off states make up a bitmask, mRepeat,
 * where bit i stands for label i. The labels are created on the first measure pass and then sized
 * and placed by hand. A press or drag toggles the label under the finger once each time it enters
 * a new cell, rebuilds the mask from all the labels and reports it to the listener. Each draw
 * copies the mask back into the labels, so a value from setRepeat shows up on the next draw.
 */
package com.valrevia.sma_new.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.valrevia.sma_new.R;

import java.util.ArrayList;
import java.util.List;

public class WeekPicker extends RelativeLayout {
    /**
     * For example, 0b101 means labels 0 and 2 are on.
     */
    private int mRepeat;
    /**
     * addLabels reads indices 0 to 6, so the weekdays resource must hold at least seven entries.
     */
    private String[] mWeekdays;
    private int mItemWidth, mSpace;

    private List<LabelView> mLabelViews = new ArrayList<>();

    private OnRepeatChangeListener mOnRepeatChangeListener;

    /**
     * Cell toggled last in the current gesture, or -1 when there is none. It stops one label from
     * flipping again on every move event inside the same cell.
     */
    private int mIndex = -1;

    public WeekPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mWeekdays = context.getResources().getStringArray(R.array.weekdays);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // mLabelViews is filled only here and never cleared, so the labels are created only once.
        if (mLabelViews.size() < 1) {
            // When the view is wide, each label is 0.6 of the height and the rest of the width is
            // split into seven gaps. For example, 700×60 gives labels of 36 and gaps of
            // (700-252)/7 = 64.
            if (getMeasuredWidth() >= getMeasuredHeight() * 7 * 0.6f) {
                mItemWidth = (int) (getMeasuredHeight() * 0.6f);
                mSpace = (getMeasuredWidth() - mItemWidth * 7) / 7;
            } else {
                // When the view is narrow, seven labels plus seven half-size gaps take up 10.5
                // label widths, which fills the width.
                mItemWidth = (int) (getMeasuredWidth()/10.5f);
                mSpace = mItemWidth / 2;
            }

            addLabels();
        }
        for (int i = 0; i < 7; i++) {
            View child = getChildAt(i);
            // Adding the EXACTLY mode bits to the size gives an exact square spec. The loop
            // assumes the first seven children are the labels.
            child.measure(mItemWidth + MeasureSpec.EXACTLY, mItemWidth + MeasureSpec.EXACTLY);
        }
    }

    private void addLabels() {
        LabelView labelView;
        for (int i = 0; i < 7; i++) {
            labelView = new LabelView(getContext());
            labelView.setText(mWeekdays[i]);
            mLabelViews.add(labelView);

            addView(labelView);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < 7; i++) {
            View child = getChildAt(i);
            
            // Each label starts half a gap into its cell and is centered vertically. With a label
            // size of 36 and a gap of 64, label 1 spans x from 132 to 168.
            child.layout((int) (mItemWidth * i + mSpace * (i + 0.5f)), getMeasuredHeight()/2 - mItemWidth/2, (int) (mItemWidth * (i + 1) + mSpace * (i + 0.5f)), getMeasuredHeight() / 2 + mItemWidth / 2);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (int i = 0; i < 7; i++) {
            // ANDing with 2^i and shifting right by i gives bit i as 0 or 1.
            mLabelViews.get(i).setState((mRepeat & (int)Math.pow(2, i)) >> i);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = getIndexByX(ev.getX());
                if (mIndex != index) {
                    // mIndex is reset on up or cancel, so tapping the same label again in a new
                    // gesture toggles it once more.
                    mLabelViews.get(index).switchState();

                    mIndex = index;

                    int day = 0;
                    for (int i = 0; i < 7; i++) {
                        // The mask is rebuilt from every label's state, so it always matches what
                        // the labels show.
                        day += mLabelViews.get(i).getState() << i;
                    }

                    mRepeat = day;

                    if (mOnRepeatChangeListener != null) {
                        mOnRepeatChangeListener.onRepeatChange(day);
                    }
                }

                // Press and drag events are consumed here and are not passed on to the children.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // There is no break, so this falls through to default and then reaches the
                // superclass dispatch.
                mIndex = -1;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnRepeatChangeListener(OnRepeatChangeListener onRepeatChangeListener) {
        mOnRepeatChangeListener = onRepeatChangeListener;
    }

    private int getIndexByX(float x) {
        // Cells are label width plus gap wide and start at x = 0. With cells 100 wide, x = 150
        // falls in cell 1. Touches beyond either end of the row are clamped to 0 or 6.
        int index = (int) (x / (mItemWidth + mSpace));
        if (index < 0) {
            index = 0;
        } else if (index > 6) {
            index = 6;
        }
        return index;
    }

    public void setRepeat(int repeat) {
        // Only the mask is stored here; the labels pick up the new value in the next dispatchDraw.
        mRepeat = repeat;
    }

    public interface OnRepeatChangeListener {
        void onRepeatChange(int repeat);
    }
}
