/*
 * A view that draws one node of a vertical timeline. It draws a ring of 4 dp radius at the center,
 * and setMode chooses which 2 dp vertical segments join it. DOWN draws a line from the node to the
 * bottom edge, UP draws one to the top edge, BOTH draws both, and NONE draws only the ring.
 */
package com.valrevia.sma_new.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valrevia.sma_new.utils.ScreenHelper;

/**
 * 时间线
 */
public class TimeLineView extends View {

    private Mode mMode = Mode.NONE;
    private int mColor = Color.RED;
    private Paint mPaint = new Paint();

    public enum Mode {
        NONE, DOWN, UP, BOTH
    }

    public TimeLineView(Context context) {
        this(context, null);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(mColor);
        // The stroke width is applied to both the lines and the ring.
        mPaint.setStrokeWidth(ScreenHelper.dp2px(getContext(), 2.0f));
        mPaint.setStyle(Paint.Style.FILL);
        switch (mMode) {
            case NONE:
                break;
            case DOWN:
                // The segments start 12 pixels from the center, so they do not run into the ring.
                canvas.drawLine(getMeasuredWidth() / 2, getMeasuredHeight() / 2 + 12, getMeasuredWidth() / 2, getMeasuredHeight(), mPaint);
                break;
            case UP:
                canvas.drawLine(getMeasuredWidth() / 2, getMeasuredHeight() / 2 - 12, getMeasuredWidth() / 2, 0, mPaint);
                break;
            case BOTH:
                canvas.drawLine(getMeasuredWidth() / 2, getMeasuredHeight() / 2 + 12, getMeasuredWidth() / 2, getMeasuredHeight(), mPaint);
                canvas.drawLine(getMeasuredWidth() / 2, getMeasuredHeight() / 2 - 12, getMeasuredWidth() / 2, 0, mPaint);
                break;
        }
        // The STROKE style draws the ring as an outline rather than a filled dot.
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, ScreenHelper.dp2px(getContext(), 4.0f), mPaint);
    }

    public void setColor(int color) {
        // Does not invalidate, so a new color shows only at the next redraw, for example after
        // setMode.
        mColor = color;
    }

    public void setMode(Mode mode) {
        mMode = mode;
        invalidate();
    }
}
