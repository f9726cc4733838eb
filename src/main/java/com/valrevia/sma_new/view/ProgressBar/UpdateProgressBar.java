/*
 * Draws a circular percentage indicator: a thin translucent white ring, with a thicker
 * round-capped white arc over it that grows clockwise from the right as setProgress is called.
 * Only the view's width sizes the drawing, so the circle stays whole in a square view.
 */
package com.valrevia.sma_new.view.ProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valrevia.sma_new.utils.ScreenHelper;

public class UpdateProgressBar extends View {

    private Paint mP1, mP2;
    private RectF mRect;
    private int mProgress = 0, mWidth;

    public UpdateProgressBar(Context context) {
        this(context, null);
    }

    public UpdateProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpdateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mP1 = new Paint();
        mP1.setDither(true);
        mP1.setAntiAlias(true);
        mP1.setColor(Color.parseColor("#C0FFFFFF"));
        mP1.setStrokeWidth(ScreenHelper.dp2px(context, 4));
        mP1.setStyle(Paint.Style.STROKE);

        mP2 = new Paint();
        mP2.setDither(true);
        mP2.setAntiAlias(true);
        mP2.setColor(Color.parseColor("#FFFFFF"));
        mP2.setStrokeWidth(ScreenHelper.dp2px(context, 10));
        mP2.setStyle(Paint.Style.STROKE);
        mP2.setStrokeCap(Paint.Cap.ROUND);

        mRect = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = getMeasuredWidth();
        // Bounds are inset by half the 10dp stroke on each side, so the arc's outer edge meets the
        // view edge instead of being clipped. The height is taken to equal the width.
        mRect.set(mP2.getStrokeWidth() / 2, mP2.getStrokeWidth() / 2, mWidth - mP2.getStrokeWidth() / 2, mWidth - mP2.getStrokeWidth() / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track has the same radius as the arc, so the thin ring runs along the middle of the
        // thick arc.
        canvas.drawCircle(mWidth / 2, mWidth / 2, mWidth / 2 - mP2.getStrokeWidth() / 2, mP1);
        // Percent to degrees: 25 gives 90 and 100 gives a full 360.
        int angle = (int) (mProgress * 3.6f);
        canvas.drawArc(mRect, 0, angle, false, mP2);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        // Input is clamped to 0..100 so the arc never passes one full turn.
        if (mProgress < 0) {
            mProgress = 0;
        }
        if (mProgress > 100) {
            mProgress = 100;
        }
        invalidate();
    }
}
