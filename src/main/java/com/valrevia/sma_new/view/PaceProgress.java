package com.valrevia.sma_new.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.valrevia.sma_new.R;

/**
 * One pace row of TrackerPaceFragment: a bar filled to progress (0 to 1, the best time divided by
 * this segment's time) with the pace text inside it at the left.
 */
public class PaceProgress extends View {
    private Paint mPaint = new Paint();
    private RectF mRectF = new RectF();
    private float mProgress;
    private String mText = "";
    private int mColorLan;

    public PaceProgress(Context context) {
        this(context, null);
    }

    public PaceProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaceProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mColorLan = ContextCompat.getColor(context, R.color.lan);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2;
        // Values outside 0 to 1 are clamped so the bar stays inside the view.
        float progress = Math.max(0, Math.min(1, mProgress));
        // Never narrower than the height, so a small progress still shows a full circle. Height
        // 40, width 300 and progress 0.1 give 40 instead of 30.
        mRectF.set(0, 0, Math.max(height, getWidth() * progress), height);
        mPaint.setColor(mColorLan);
        canvas.drawRoundRect(mRectF, radius, radius, mPaint);

        mPaint.setColor(Color.WHITE);
        // The text is 60% of the bar height.
        mPaint.setTextSize(height * 0.6f);
        // Starting one radius in keeps the text clear of the rounded end; subtracting half of
        // ascent plus descent centres it vertically.
        canvas.drawText(mText, radius, height / 2 - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }
}
