/*
 * Draws a heart-rate curve over five coloured zone bands. The constructor prepares the paint, the
 * band colours and six boundary labels, and onSizeChanged derives the band height, text height and
 * horizontal plot range. onDraw paints the bands and labels, then the readings. Each reading's x
 * comes from its time relative to the first and last readings, and its y from getY's piecewise
 * band mapping. setData stores the list and redraws.
 */
package com.valrevia.sma_new.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.bestmafen.smablelib.entity.SmaHeartRate;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.utils.ScreenHelper;

import java.util.List;

public class ExerciseStageView extends View {
    private Paint mPaint;
    private Context mContext;
    /**
     * Expected in ascending time order: the first and last entries define the time span, so other
     * entries must fall between them to land inside mStartX..mEndX.
     */
    private List<SmaHeartRate> mHeartRates;
    /**
     * Band colours from top to bottom; index 0 is the top band, which getY maps to 140–168.
     */
    private int[] mStageColors;
    private int mWidth;
    private int mHeight;
    private int mStartX;
    private int mEndX;
    private int mItemHeight;
    /**
     * Six band-boundary labels from top to bottom: heart rates on the left, percentages on the
     * right. Entry i labels the line at i * mItemHeight.
     */
    private String[] mLefts;
    private String[] mRights;
    private int mTextHeight;

    public ExerciseStageView(Context context) {
        this(context, null);
    }

    public ExerciseStageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExerciseStageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(ScreenHelper.sp2px(context,14));
        mPaint.setStrokeWidth(ScreenHelper.dp2px(context,2));
        mPaint.setStyle(Paint.Style.FILL);

        mStageColors = new int[5];
        mStageColors[0] = ContextCompat.getColor(context, R.color.stage1);
        mStageColors[1] = ContextCompat.getColor(context, R.color.stage2);
        mStageColors[2] = ContextCompat.getColor(context, R.color.stage3);
        mStageColors[3] = ContextCompat.getColor(context, R.color.stage4);
        mStageColors[4] = ContextCompat.getColor(context, R.color.stage5);

        mLefts = new String[6];
        mLefts[0] = "168";
        mLefts[1] = "140";
        mLefts[2] = "114";
        mLefts[3] = "90";
        mLefts[4] = "80";
        mLefts[5] = "60";
        mRights = new String[6];
        mRights[0] = "100%";
        mRights[1] = "90%";
        mRights[2] = "80%";
        mRights[3] = "70%";
        mRights[4] = "60%";
        mRights[5] = "50%";
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // Integer division: a 503 px view gets 100 px bands, leaving 3 px at the bottom unpainted,
        // while getY still measures from mHeight.
        mItemHeight = mHeight / 5;

        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        mTextHeight = (int) (fontMetrics.bottom - fontMetrics.top);

        // The curve's x range is inset on both sides by the width of the widest right-hand label.
        mStartX = (int) mPaint.measureText("100%");
        mEndX = mWidth - mStartX;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < 5; i++) {
            mPaint.setColor(mStageColors[i]);
            canvas.drawRect(0, i * mItemHeight, mWidth, (i + 1) * mItemHeight, mPaint);
        }

        // This white colour stays on the paint and is also used for the curve drawn below.
        mPaint.setColor(ContextCompat.getColor(mContext, R.color.white));
        for (int i = 0; i < 6; i++) {
            // The top and bottom labels are kept inside the view: one with its baseline at the
            // text height, the other 10 px above the bottom. Inner labels sit half a text height
            // below their boundary.
            if (i == 0) {
                mPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(mLefts[0], 10, mTextHeight, mPaint);

                mPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(mRights[0], mWidth - 10, mTextHeight, mPaint);
            } else if (i == 5) {
                mPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(mLefts[5], 10, mHeight - 10, mPaint);

                mPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(mRights[5], mWidth - 10, mHeight - 10, mPaint);
            }else {
                mPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(mLefts[i], 10, i * mItemHeight + mTextHeight / 2, mPaint);

                mPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(mRights[i], mWidth - 10, i * mItemHeight + mTextHeight / 2, mPaint);
            }
        }

        // Bands and labels are drawn even without readings.
        if (null == mHeartRates || mHeartRates.size() < 1)
            return;

        int n = 0;
        int lastX = 0;
        int lastY = 0;

        long start = mHeartRates.get(0).time;
        n = mHeartRates.size();
        long end = mHeartRates.get(n - 1).time;
        long interval = end - start;
        // If less than 1000 ms lies between the first and last readings, nothing is plotted; this
        // also avoids dividing by zero below.
        if (interval < 1000) // 小于1秒
            return;

        for (int i = 0; i < n; i++) {
            SmaHeartRate hr = mHeartRates.get(i);
            // Computed in long arithmetic before the cast. For example, with mStartX 50 and mEndX
            // 950, a reading halfway through the span gives x = 500.
            int x = (int) (mStartX + (mEndX - mStartX) * (hr.time - start) / interval);
            int y = getY(hr.value);
            // An 8 px dot marks each reading; from the second reading on, a line joins it to the
            // previous point.
            canvas.drawCircle(x, y, 8, mPaint);
            if (i != 0)
                canvas.drawLine(x, y, lastX, lastY, mPaint);
            lastX = x;
            lastY = y;
        }
    }

    public void setData(List<SmaHeartRate> heartRates) {
        mHeartRates = heartRates;

        invalidate();
    }

    /**
     * Maps a heart rate to a y coordinate, linear within each band: 60 to 80, 80 to 90, 90 to 114,
     * 114 to 140, 140 to 168. For example 100 with 100 px bands gives 500 - 200 - 41 = 259 on a
     * 500 px view.
     */
    private int getY(int hr) {
        // Below 60 pins to the bottom edge. For example, 150 with 100 px bands on 500 px gives 500
        // - 400 - 1000/28 = 100 - 35 = 65, with truncating integer division.
        if (hr < 60)
            return mHeight;
        if (hr > 80) { // 80~168
            if (hr <= 90)
                return mHeight - mItemHeight - mItemHeight * (hr - 80) / 10;

            if (hr <= 114)
                return mHeight - mItemHeight * 2 - mItemHeight * (hr - 90) / 24;

            if (hr <= 140)
                return mHeight - mItemHeight * 3 - mItemHeight * (hr - 114) / 26;
            if (hr <= 168)
                return mHeight - mItemHeight * 4 - mItemHeight * (hr - 140) / 28;
            // above 168: top of the chart
            return 0;
        }

        return mHeight - mItemHeight * (hr - 60) / 20;  // 60~80
    }
}
