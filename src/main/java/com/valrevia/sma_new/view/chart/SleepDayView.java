/*
 * Draws one night's sleep as colored bars on a 12-hour axis running from 22:00 to 10:00. Four
 * ticks are labelled every four hours. Each pair of consecutive SmaSleep records makes one bar,
 * from the first record's clock time to the next record's, colored by the first record's mode. The
 * last record only closes the bar before it. mCalendar is reused to read hour and minute from each
 * parsed date.
 */
package com.valrevia.sma_new.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.bestmafen.smablelib.entity.SmaSleep;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.ScreenHelper;

import java.util.Calendar;
import java.util.List;

public class SleepDayView extends View {

    private List<SmaSleep> mSleeps;
    private Paint paint;
    private int mWidth;
    private int mHeight;
    private Calendar mCalendar;
    /**
     * These labels match the four ticks placed at thirds of the axis; 12 hours / 3 = 4 hours
     * apart.
     */
    private String[] mTimes = new String[]{"22:00", "02:00", "6:00", "10:00"};
    private int mColorDeep;
    private int mColorLight;
    private int mColorAwake;

    public SleepDayView(Context context) {
        this(context, null);
    }

    public SleepDayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
        mCalendar = Calendar.getInstance();

        paint.setDither(true); // 获取跟清晰的图像采样
        paint.setAntiAlias(true);// 设置抗锯齿
        paint.setStrokeWidth(2.0f);// 设置画笔宽度
        paint.setTextSize(ScreenHelper.sp2px(getContext(), 12));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);

        mColorDeep = ContextCompat.getColor(context, R.color.white_no_transparent);
        mColorLight = ContextCompat.getColor(context, R.color.white_70_transparent);
        mColorAwake = ContextCompat.getColor(context, R.color.white_30_transparent);
    }

    public void setData(List<SmaSleep> sleeps) {
        mSleeps = sleeps;

        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The axis runs from 8% to 92% of the width. Bars fill from 25% of the height down to just
        // above the label band.
        float startX = mWidth * 0.08F;
        float endX = mWidth * 0.92F;
        float startY = mHeight * 0.25F;
        float endY = mHeight - paint.getTextSize() - 40;

        paint.setColor(Color.WHITE);
        canvas.drawLine(0, endY, mWidth, endY, paint);
        for (int i = 0; i < 4; i++) {
            // 划竖线
            float pre = startX + i * (endX - startX) / 3;

            // Each tick rises 24 px from the baseline.
            canvas.drawLine(pre, endY, pre, endY - 24, paint);
            canvas.drawText(mTimes[i], pre, mHeight - 32, paint);
        }

        // With fewer than two records, no start-end pair exists.
        if (mSleeps == null || mSleeps.size() < 2) {
            return;
        }

        for (int i = 0; i < mSleeps.size() - 1; i++) {
            SmaSleep data = mSleeps.get(i);

            // A mode other than 1, 2 or 3 keeps whatever color the paint already has: the previous
            // bar's color, or white from the axis.
            switch (data.mode) {
                case 1:
                    paint.setColor(mColorDeep);
                    break;

                case 2:
                    paint.setColor(mColorLight);
                    break;

                case 3:
                    paint.setColor(mColorAwake);
                    break;
            }

            // Only the hour and minute are read; the date part does not affect position.
            mCalendar.setTime(FormatHelper.parseDate(data.date, "yyyy-MM-dd HH:mm:ss"));
            float min = mCalendar.get(Calendar.HOUR_OF_DAY) * 60 + mCalendar.get(Calendar.MINUTE);
            // Times before 22:00 are treated as the next day, so 22:00 becomes 0 and 02:00 becomes
            // 240 minutes. Example: 23:30 gives 1410 - 1320 = 90, one eighth of the axis; 03:00
            // gives 180 + 1440 - 1320 = 300.
            if (min < 22 * 60) {
                min += 24 * 60;
            }

            min = min - 22 * 60;
            min = min * 1;
            // 720 minutes (12 hours) map onto startX..endX. A time between 10:00 and 22:00 maps
            // past endX; 11:00, for example, gives 780.
            min = startX + min * (endX - startX) / 720;

            // The bar ends at the next record's time, so record i's mode colors the interval up to
            // record i + 1.
            data = mSleeps.get(i + 1);
            mCalendar.setTime(FormatHelper.parseDate(data.date, "yyyy-MM-dd HH:mm:ss"));
            float max = mCalendar.get(Calendar.HOUR_OF_DAY) * 60 + mCalendar.get(Calendar.MINUTE);
            if (max < 22 * 60) {
                max += 24 * 60;
            }

            max = max - 22 * 60;
            max = max * 1;
            max = startX + max * (endX - startX) / 720;

            // The bar stops 2 px above endY so the baseline stays visible.
            canvas.drawRect(min, startY, max, endY - 2, paint);
        }
    }
}
