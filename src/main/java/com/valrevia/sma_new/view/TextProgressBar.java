/*
 * A view that draws a horizontal progress bar with a percentage label over it. A gray track runs
 * from x = 80 to width − 80 at mid-height, and a colored line over it covers the fraction set by
 * setProgress. The line thickness and text size both follow the measured height.
 */
package com.valrevia.sma_new.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.utils.FormatHelper;

/**
 * 带文字的进度条
 */
public class TextProgressBar extends View {

    private Paint mPaintLine;
    private Paint mPaintText;

    private int mWidth;
    private int mHeight;
    private int mXStart;
    private int mXEnd;

    /**
     * Kept so that onDraw can look up the foreground color resource.
     */
    private Context mContext;
    private double mProgress;

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // The 80-pixel insets leave room for the round caps, which add half the stroke width past
        // each end.
        mXStart = 80;
        mXEnd = mWidth - 80;
        // The stroke fills the full height, so the track is as thick as the view.
        mPaintLine.setStrokeWidth(mHeight);
        mPaintText.setTextSize(mHeight * 0.8f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 背景线
        mPaintLine.setColor(Color.GRAY);
        canvas.drawLine(mXStart, mHeight / 2, mXEnd, mHeight / 2, mPaintLine);
        // 前景线
        mPaintLine.setColor(ContextCompat.getColor(mContext, R.color.lan));
        // The end is scaled across the track; with a width of 1000 and progress 0.25 the line ends
        // at 80 + 840 × 0.25 = 290.
        canvas.drawLine(mXStart, mHeight / 2, (float) (mXStart + (mXEnd - mXStart) * mProgress), mHeight / 2, mPaintLine);
        // 文字
        canvas.drawText(FormatHelper.formatDecimal(mProgress * 100, 1) + "%", mWidth / 2, mHeight * 0.8f, mPaintText);
    }

    private void init() {
        mPaintLine = new Paint();
        mPaintLine.setAntiAlias(true);
        mPaintLine.setDither(true);
        mPaintLine.setStyle(Paint.Style.FILL);
        mPaintLine.setStrokeCap(Paint.Cap.ROUND);
        mPaintText = new Paint();
        mPaintText.setAntiAlias(true);
        mPaintText.setDither(true);
        mPaintText.setColor(Color.WHITE);
        mPaintText.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(double progress) {
        // The value is clamped to 0..1: −0.2 draws as 0 and 1.5 draws as 1.
        mProgress = progress;
        if (mProgress < 0) {
            mProgress = 0;
        }
        if (mProgress > 1) {
            mProgress = 1;
        }
        invalidate();
    }
}
