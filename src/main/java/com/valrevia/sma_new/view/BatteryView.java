/*
 * Draws an upright battery icon scaled to the view: a cap on top, an outlined body, and a fill
 * that rises from the bottom with the level passed to setBattery.
 */
package com.valrevia.sma_new.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.valrevia.sma_new.R;

public class BatteryView extends View {
    private Paint mPaint = new Paint();
    /**
     * -1 means the level is unknown, so the cap is drawn gray and no fill is drawn.
     */
    private int mPercent = -1;

    private int mHeight;
    private int mWidth;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeWidth(4);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPercent < 0) {
            mPaint.setColor(0xFFdadada);
        } else {
            mPaint.setColor(ContextCompat.getColor(getContext(), R.color.battery_color));
        }
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0.34f * mWidth, 0, 0.66f * mWidth, 0.12f * mHeight, mPaint);
        if (mPercent > 0) {
            // The fill covers 88% of the height scaled by the level, measured up from the bottom.
            // With a height of 100 and a level of 50, the fill's top is at 100 - 44 = 56.
            canvas.drawRect(0.25f * mWidth, mHeight - 0.88f * mHeight * 1f * mPercent / 100, 0.75f * mWidth, mHeight, mPaint);
        }

        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(0.25f * mWidth, 0.128f * mHeight, 0.75f * mWidth, mHeight, mPaint);
    }

    public void setBattery(int p) {
        // Only values above 100 are capped. A negative value shows the gray unknown state, and 0
        // shows the colored cap with no fill.
        mPercent = p > 100 ? 100 : p;
        invalidate();
    }
}
