/*
 * Plots one day of heart-rate readings as a single polyline over a 24-hour axis, with the same
 * layout as the blood-pressure day chart. setData stores the list and redraws, and onSizeChanged
 * caches the size. onDraw draws the axes, then places each reading by hour and minute and by its
 * value on a 0 to 200 scale. Readings connect in list order, and only the time of day counts.
 */
package com.valrevia.sma_new.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.bestmafen.smablelib.entity.SmaHeartRate;
import com.bestmafen.smablelib.util.SmaBleUtils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.utils.ScreenHelper;

import java.util.Calendar;
import java.util.List;

public class HeartDayView extends View {
    private Paint textPaint;
    private Paint chartPaint;
    private List<SmaHeartRate> mDatas;
    /**
     * Shared calendar used to read the hour and minute. It is reset for the following reading, so
     * each value is read before that happens.
     */
    private Calendar mCalendar;

    private int mWidth;
    private int mHeight;

    public HeartDayView(Context context) {
        this(context, null);
    }

    public HeartDayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textPaint = new Paint();
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setStrokeWidth(2);
        textPaint.setTextSize(ScreenHelper.sp2px(getContext(),12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);

        chartPaint = new Paint();
        chartPaint.setDither(true);
        chartPaint.setAntiAlias(true);
        chartPaint.setStrokeWidth(ScreenHelper.dp2px(getContext(),2));
        chartPaint.setStyle(Paint.Style.FILL);

        mCalendar = Calendar.getInstance(SmaBleUtils.getDefaultTimeZone());
    }

    public void setData(List<SmaHeartRate> datas) {
        mDatas = datas;
        invalidate();
    }

    public List<SmaHeartRate> getData() {
        return mDatas;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Margins match the blood-pressure chart: a label column the width of a three-digit sample
        // plus 40 px, and a plot running from 40 px beyond it to 80 px short of the right edge.
        float left = textPaint.measureText("666") + 40;
        float startX = left + 40;
        float endX = mWidth - 80;
        float top = mHeight * 0.077f;
        float bottom = mHeight - textPaint.getTextSize() - 40;

        int ld = 100;
        String leftDesc = String.valueOf(ld);
        // Midpoint guide labelled 100, which is half of the 200 scale used for the points.
        float lh = bottom / 2 + top * 0.5f;
        canvas.drawText(leftDesc, left / 2, lh + (textPaint.getTextSize()) / 2, textPaint);
        canvas.drawLine(left, lh, mWidth, lh, textPaint);

        canvas.drawLine(left, top, left, bottom, textPaint);
        canvas.drawLine(0, bottom, mWidth, bottom, textPaint);

        // Hour labels from 0 to 24 in 6-hour steps, placed at quarter positions.
        for (int i = 0; i < 5; i++) {
            String desc = String.valueOf(i * 6);
            float x = startX + i * (endX - startX) / 4;
            canvas.drawText(desc, x, mHeight - 32, textPaint);
        }

        // The axes are still drawn when there is no data.
        if (null == mDatas)
            return;

        for (int i = 0; i < mDatas.size(); i++) {
            SmaHeartRate item = mDatas.get(i);
            mCalendar.setTimeInMillis(item.time);
            float h = mCalendar.get(Calendar.HOUR_OF_DAY) * 60 + mCalendar.get(Calendar.MINUTE);
            float x = startX + (h * (endX - startX)) / (60 * 24);
            // For example, with top 20 and bottom 300, a value of 80 gives 300 - 80*280/200 = 188.
            // Values over 200 clamp to top, and low values to 20 px above the axis.
            float y = bottom - item.value * (bottom - top) / 200;
            if (y < top)
                y = top;
            else if (y > (bottom - 20))
                y = bottom - 20;

            // Reset to white on every pass because the previous pass left the paint in the dot
            // colour.
            chartPaint.setColor(Color.WHITE);
            // Each reading except the last connects to the next, which is recomputed with the same
            // mapping.
            if (i < mDatas.size() - 1) {
                SmaHeartRate item2 = mDatas.get(i + 1);
                mCalendar.setTimeInMillis(item2.time);
                float h2 = mCalendar.get(Calendar.HOUR_OF_DAY) * 60 + mCalendar.get(Calendar.MINUTE);
                float x2 = startX + (h2 * (endX - startX)) / (60 * 24);
                float y2 = bottom - item2.value * (bottom - top) / 200;
                if (y2 < top)
                    y2 = top;
                else if (y2 > (bottom - 20))
                    y2 = bottom - 20;

                canvas.drawLine(x, y, x2, y2, chartPaint);
            }
            // A white 4 dp disc with a 2 dp dot in the heart_detail_dot colour on top.
            canvas.drawCircle(x, y, ScreenHelper.dp2px(getContext(),4), chartPaint);
            chartPaint.setColor(ContextCompat.getColor(getContext(), R.color.heart_detail_dot));
            canvas.drawCircle(x, y, ScreenHelper.dp2px(getContext(),2), chartPaint);
        }
    }
}
