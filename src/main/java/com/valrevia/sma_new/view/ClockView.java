/*
 * Draws an analog clock face sized to the smaller view dimension, with numbers at 3, 6, 9 and 12,
 * tick marks for the other hours, and hands chosen by a Mode. The setters validate and store the
 * time fields and request a redraw, and onDraw reads those fields on each frame. The draw methods
 * share one Paint, so each sets its own stroke width and color before drawing.
 */
package com.valrevia.sma_new.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.utils.ScreenHelper;

public class ClockView extends View {
    private Mode mMode = Mode.HOUR_MINUTE;
    private Rect mRect;
    private int mRadius;
    private Paint mPaint;
    private int mWidth, mHeight;
    private Context mContext;
    private int mHour, mMinute, mSecond;
    private boolean is24 = true;

    public ClockView(Context context) {
        this(context, null);
    }

    public ClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mRect = new Rect();
    }

    public enum Mode {
        HOUR,
        MINUTE,
        SECOND,
        HOUR_MINUTE,
        HOUR_MINUTE_SECOND
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        // The radius is 90% of half the smaller dimension, so a 200 by 300 view gives 90.
        mRadius = mWidth > mHeight ? (int) (mHeight * 0.9f / 2) : (int) (mWidth * 0.9f / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画外圆
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(10);
        canvas.drawCircle(mWidth / 2, mHeight / 2, mRadius, mPaint);

        //画刻度
        mPaint.setStyle(Paint.Style.FILL);
        // The text size is reset on every frame because drawHour leaves the paint at 10sp.
        mPaint.setTextSize(ScreenHelper.sp2px(mContext, 12));
        for (int i = 1; i < 13; i++) {
            if (i % 3 == 0) {
                String w = String.valueOf(i);
                mPaint.getTextBounds(w, 0, w.length(), mRect);
                float tw = mRect.width();
                float th = mRect.height();
                if (i == 12) {
                    // Numbers are center-aligned and pushed 8px inside the ring. 12 and 6 adjust
                    // the baseline, while 3 and 9 shift sideways by the text width.
                    canvas.drawText(String.valueOf(i), mWidth / 2, mHeight / 2 - mRadius + th + 8, mPaint);
                } else if (i == 3) {
                    canvas.drawText(String.valueOf(i), mWidth / 2 + mRadius - tw - 8, mHeight / 2 + th / 2f, mPaint);
                } else if (i == 6) {
                    canvas.drawText(String.valueOf(i), mWidth / 2, mHeight / 2 + mRadius - 8, mPaint);
                } else if (i == 9) {
                    canvas.drawText(String.valueOf(i), mWidth / 2 - mRadius + tw + 8, mHeight / 2 + th / 2f, mPaint);
                }
            } else {
                // Each other hour gets a 12px tick running inward from the ring at i * 30 degrees.
                // Sine gives x and negative cosine gives y, so 0 degrees points up and angles run
                // clockwise. The line inherits the 10px stroke set for the outer circle.
                canvas.drawLine((int) (mWidth / 2 + mRadius * Math.sin(i * 30 * Math.PI / 180)),
                        (int) (mHeight / 2 - mRadius * Math.cos(i * 30 * Math.PI / 180)),
                        (int) (mWidth / 2 + (mRadius - 12) * Math.sin(i * 30 * Math.PI / 180)),
                        (int) (mHeight / 2 - (mRadius - 12) * Math.cos(i * 30 * Math.PI / 180)), mPaint);
            }
        }

        switch (mMode) {
            // HOUR_MINUTE_SECOND has no break and falls through to draw the minute and hour hands
            // as well, so the hour hand ends up on top.
            case HOUR_MINUTE_SECOND:
                drawSecond(canvas);
            case HOUR_MINUTE:
                drawMinute(canvas);
                drawHour(canvas);
                break;
            case HOUR:
                drawHour(canvas);
                break;
            case MINUTE:
                drawMinute(canvas);
                break;
            case SECOND:
                drawSecond(canvas);
                break;
        }

        //画中心点
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(2);
        canvas.drawCircle(mWidth / 2, mHeight / 2, 12, mPaint);
    }

    public void drawHour(Canvas canvas) {
        //画时针
        mPaint.setStrokeWidth(16);
        mPaint.setColor(Color.parseColor("#C181FD"));
        // The hour angle is 30 degrees per hour plus half a degree per minute, so 3:30 points at
        // 90 + 15 = 105 degrees. The hand's length is 40% of the radius.
        canvas.drawLine(mWidth / 2, mHeight / 2,
                (float) (mWidth / 2 + mRadius * 0.4f
                        * Math.sin((mHour % 12) * Math.PI * 30 / 180 + mMinute * Math.PI / 180 / 2)),
                (float) (mHeight / 2 - mRadius * 0.4f
                        * Math.cos((mHour % 12) * Math.PI * 30 / 180 + mMinute * Math.PI / 180 / 2)),
                mPaint);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(ScreenHelper.sp2px(mContext, 10));
        // The AM or PM label, chosen by whether the hour is below 12, is drawn only while is24 is
        // true, at 40% of the radius down from the view's top.
        if (is24) {
            if (mHour < 12) {
                canvas.drawText(mContext.getResources().getString(R.string.am), getWidth() / 2, mRadius * 0.4f, mPaint);
            } else {
                canvas.drawText(mContext.getResources().getString(R.string.pm), getWidth() / 2, mRadius * 0.4f, mPaint);
            }
        }
    }

    public void drawMinute(Canvas canvas) {
        //画分针
        mPaint.setStrokeWidth(16);
        mPaint.setColor(Color.WHITE);
        canvas.drawLine(mWidth / 2, mHeight / 2,
                (float) (mWidth / 2 + mRadius * 0.55f * Math.sin(mMinute * Math.PI * 6 / 180)),
                (float) (mHeight / 2 - mRadius * 0.55f * Math.cos(mMinute * Math.PI * 6 / 180)),
                mPaint);
    }

    public void drawSecond(Canvas canvas) {
        //画秒针
        mPaint.setStrokeWidth(8);
        mPaint.setColor(Color.WHITE);
        canvas.drawLine(mWidth / 2, mHeight / 2,
                (float) (mWidth / 2 + mRadius * 0.65f * Math.sin(mSecond * Math.PI * 6 / 180)),
                (float) (mHeight / 2 - mRadius * 0.65f * Math.cos(mSecond * Math.PI * 6 / 180)),
                mPaint);
    }

    public void setTime(int h, int m, int s) {
        // Out-of-range values are replaced by 0, not clamped, so minute 75 becomes 0.
        m = (m < 0 || m > 59) ? 0 : m;
        s = (s < 0 || s > 59) ? 0 : s;
        mHour = (h < 0 || h > 23) ? 0 : h;
        mMinute = m;
        mSecond = s;
        invalidate();
    }

    public void setTime(int h, int m) {
        m = (m < 0 || m > 59) ? 0 : m;
        mHour = (h < 0 || h > 23) ? 0 : h;
        mMinute = m;
        invalidate();
    }

    public void setHour(int h) {
        mHour = (h < 0 || h > 23) ? 0 : h;
        invalidate();
    }

    public void setMinute(int m) {
        mMinute = (m < 0 || m > 59) ? 0 : m;
        invalidate();
    }

    public void setSecond(int s) {
        mSecond = (s < 0 || s > 59) ? 0 : s;
        invalidate();
    }

    /**
     * Does not request a redraw, so the new mode appears on the next draw.
     */
    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setIs24(boolean is24) {
        this.is24 = is24;
        invalidate();
    }
}
