package com.valrevia.sma_new.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;

import com.valrevia.sma_new.R;

/**
 * One weekday label of WeekPicker: state 1 (selected) draws a filled circle with white text,
 * state 0 a grey ring with grey text.
 */
public class LabelView extends AppCompatTextView {
    /**
     * Any state other than 1 draws like 0.
     */
    private int mState;
    private Paint mPaint = new Paint();
    private int mColorLan;

    public LabelView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);
        mColorLan = ContextCompat.getColor(context, R.color.lan);
        setTextColor(Color.GRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One pixel less than half the smaller side, so the ring's 2 px stroke, centred on the
        // circle, stays inside the view.
        float radius = Math.min(getWidth(), getHeight()) / 2f - 1;
        if (mState == 1) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mColorLan);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.GRAY);
        }
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        // super draws the text after the circle, so the text sits on top.
        super.onDraw(canvas);
    }

    public int getState() {
        return mState;
    }

    /**
     * WeekPicker pushes the state on every draw, so only a change redraws.
     */
    public void setState(int state) {
        if (mState == state) return;

        mState = state;
        setTextColor(state == 1 ? Color.WHITE : Color.GRAY);
        invalidate();
    }

    public void switchState() {
        // Any state other than 1 becomes 1.
        setState(mState == 1 ? 0 : 1);
    }
}
