/*
 * Draws mCount dots in the normal colour, spaced mSpace apart and centred as a group. A
 * selected-colour dot is then drawn on top at mPosition plus mOffset. Feeding pager scroll
 * callbacks into setPosition makes that dot glide between dots. setCount and reset change the dot
 * count and request a new layout, because the wanted width depends on that count.
 */
package com.valrevia.sma_new.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.utils.ScreenHelper;

/**
 * Row of dots under a ViewPager. The selected dot slides between two dots as the pager scrolls:
 * page 1 with offset 0.5 puts it halfway between dots 1 and 2.
 */
public class PagerIndicator extends View {
    private Paint mPaint = new Paint();
    private int mCount;
    private int mPosition;
    private float mOffset;
    private int mRadius, mSpace;
    private int mColorNormal, mColorSelected;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mRadius = ScreenHelper.dp2px(context, 3);
        // Centre to centre distance of two dots.
        mSpace = ScreenHelper.dp2px(context, 14);
        mColorNormal = ContextCompat.getColor(context, R.color.indicator_normal);
        mColorSelected = ContextCompat.getColor(context, R.color.lan);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wanted width is one spacing per dot, with at least one: 5 dots 14 dp apart need 70 dp
        // plus padding. The wanted height is two dot diameters plus padding.
        int width = resolveSize(mSpace * Math.max(mCount, 1) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(mRadius * 4 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCount < 1) return;

        // The dots are centred as a group.
        float startX = getWidth() / 2f - mSpace * (mCount - 1) / 2f;
        float y = getHeight() / 2f;
        mPaint.setColor(mColorNormal);
        // Dot i sits at startX + i * mSpace. With 3 dots 14 px apart in a 100 px wide view, startX
        // is 50 - 14 = 36, so the dots sit at 36, 50 and 64.
        for (int i = 0; i < mCount; i++) {
            canvas.drawCircle(startX + i * mSpace, y, mRadius, mPaint);
        }
        mPaint.setColor(mColorSelected);
        // The position is fractional mid-scroll: position 1 with offset 0.25 and the numbers above
        // gives 36 + 1.25 * 14 = 53.5.
        canvas.drawCircle(startX + (mPosition + mOffset) * mSpace, y, mRadius, mPaint);
    }

    public void setCount(int count) {
        mCount = count;
        // The measured width depends on the count, so a new layout is needed. invalidate redraws
        // even when the size stays the same.
        requestLayout();
        invalidate();
    }

    /**
     * New number of dots, with the first selected.
     */
    public void reset(int count) {
        // Cleared before setCount, so the redraw it triggers already shows the first dot selected.
        mPosition = 0;
        mOffset = 0;
        setCount(count);
    }

    /**
     * Stored as given, with no clamping, so the caller must keep position between 0 and count - 1.
     */
    public void setPosition(int position, float offset) {
        mPosition = position;
        mOffset = offset;
        invalidate();
    }
}
