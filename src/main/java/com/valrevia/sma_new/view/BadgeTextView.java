/*
 * Draws a text view with an optional small red dot in its top-right corner. show() sets the flag
 * that onDraw reads and requests a redraw.
 */
package com.valrevia.sma_new.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.valrevia.sma_new.utils.ScreenHelper;

public class BadgeTextView extends AppCompatTextView {
    private Paint badgePaint = new Paint();
    private boolean isShow;

    private int mRadius;

    public BadgeTextView(Context context) {
        this(context, null);
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        badgePaint.setAntiAlias(true);
        badgePaint.setDither(true);
        badgePaint.setColor(Color.RED);
        badgePaint.setStyle(Paint.Style.FILL);

        mRadius = ScreenHelper.dp2px(context, 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShow) {
            // The dot's center is two radii in from the right edge and one radius down. With the
            // 4dp radius the dot touches the top edge and spans from 12dp to 4dp left of the right
            // edge.
            canvas.drawCircle(getMeasuredWidth() - mRadius * 2, mRadius, mRadius, badgePaint);
        }
    }

    public void show(boolean isShow) {
        this.isShow = isShow;
        invalidate();
    }
}
