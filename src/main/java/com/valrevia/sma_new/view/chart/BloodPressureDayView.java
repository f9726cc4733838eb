/*
 * Plots one day of blood-pressure readings as two polylines over a 24-hour axis. setData stores
 * the list and redraws, onSizeChanged caches the view size, and onDraw lays out the axes from that
 * size and the text paint. It then places each reading by its hour and minute and by its systolic
 * and diastolic values. Readings are joined in list order, so the caller's ordering decides which
 * points connect. Only the time of day is used, so readings from different dates land on the same
 * axis.
 */
package com.valrevia.sma_new.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.bestmafen.smablelib.entity.SmaBloodPressure;
import com.bestmafen.smablelib.util.SmaBleUtils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.utils.ScreenHelper;

import java.util.Calendar;
import java.util.List;

public class BloodPressureDayView extends View {
    private Paint textPaint;
    private Paint chartPaint;
    /**
     * The list exactly as passed to setData; null means only the axes are drawn.
     */
    private List<SmaBloodPressure> mDatas;
    /**
     * One calendar in the time zone from SmaBleUtils, reused in onDraw to read the hour and minute
     * of each timestamp. Each setTimeInMillis overwrites it, so a reading's fields must be read
     * before the next one is set.
     */
    private Calendar mCalendar;
    private int mWidth;
    private int mHeight;
    private int mColorBlue;
    private int mColorGreen;

    public BloodPressureDayView(Context context) {
        this(context, null);
    }

    public BloodPressureDayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BloodPressureDayView(Context context, AttributeSet attrs, int defStyleAttr) {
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

        mColorBlue = ContextCompat.getColor(context, R.color.lan);
        mColorGreen = ContextCompat.getColor(context, R.color.lv);
    }

    public void setData(List<SmaBloodPressure> datas) {
        mDatas = datas;
        invalidate();
    }

    public List<SmaBloodPressure> getData() {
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

        // Label column is the width of a three-digit sample plus 40 px. The plot starts another 40
        // px in and stops 80 px before the right edge.
        float left = textPaint.measureText("666") + 40;
        float startX = left + 40;
        float endX = mWidth - 80;
        float top = mHeight * 0.077f;
        // Leaves room for the hour labels under the x axis; values are scaled between top and
        // bottom.
        float bottom = mHeight - textPaint.getTextSize() - 40;

        int ld = 90;
        String leftDesc = String.valueOf(ld);
        // Midpoint between top and bottom, which is where 90 falls on the 0 to 180 scale used
        // below, so the label matches the line.
        float lh = bottom / 2 + top * 0.5f;
        canvas.drawText(leftDesc, left / 2, lh + (textPaint.getTextSize()) / 2, textPaint);
        canvas.drawLine(left, lh, mWidth, lh, textPaint);

        canvas.drawLine(left, top, left, bottom, textPaint);
        canvas.drawLine(0, bottom, mWidth, bottom, textPaint);

        // Five labels, 0, 6, 12, 18 and 24, placed at quarter steps from startX to endX to match
        // the 1440-minute mapping of the points.
        for (int i = 0; i < 5; i++) {
            String desc = String.valueOf(i * 6);
            float x = startX + i * (endX - startX) / 4;
            canvas.drawText(desc, x, mHeight - 32, textPaint);
        }

        // The axes are still drawn when there is no data.
        if (null == mDatas)
            return;

        for (int i = 0; i < mDatas.size(); i++) {
            SmaBloodPressure item = mDatas.get(i);
            mCalendar.setTimeInMillis(item.time);
            // Minutes since midnight: 12:30 gives 750, so x lands 750/1440, about 52%, of the way
            // from startX to endX.
            float h = mCalendar.get(Calendar.HOUR_OF_DAY) * 60 + mCalendar.get(Calendar.MINUTE);
            float x = startX + (h * (endX - startX)) / (60 * 24);
            // Linear scale with 180 at top. For example, with top 20 and bottom 300, systolic 120
            // gives 300 - 120*280/180 ≈ 113.3.
            float y1 = bottom - item.systolic * (bottom - top) / 180;
            float y2 = bottom - item.diastolic * (bottom - top) / 180;
            // Clamped to [top, bottom - 20]: values above 180 stick to the top, and very low ones
            // stay 20 px above the x axis rather than on it.
            if (y1 < top)
                y1 = top;
            else if (y1 > (bottom - 20))
                y1 = bottom - 20;
            if (y2 < top)
                y2 = top;
            else if (y2 > (bottom - 20))
                y2 = bottom - 20;

            // Reset to white on every pass because the previous pass left the paint green.
            chartPaint.setColor(Color.WHITE);
            // Every reading except the last connects to the next. The next point is recomputed
            // with the same mapping and clamping rather than carried over.
            if (i < mDatas.size() - 1) {
                SmaBloodPressure item2 = mDatas.get(i + 1);
                mCalendar.setTimeInMillis(item2.time);
                float h2 = mCalendar.get(Calendar.HOUR_OF_DAY) * 60 + mCalendar.get(Calendar.MINUTE);
                float x2 = startX + (h2 * (endX - startX)) / (60 * 24);
                float y12 = bottom - item2.systolic * (bottom - top) / 180;
                float y22 = bottom - item2.diastolic * (bottom - top) / 180;
                if (y12 < top)
                    y12 = top;
                else if (y12 > (bottom - 20))
                    y12 = bottom - 20;
                if (y22 < top)
                    y22 = top;
                else if (y22 > (bottom - 20))
                    y22 = bottom - 20;

                canvas.drawLine(x, y1, x2, y12, chartPaint);
                canvas.drawLine(x, y2, x2, y22, chartPaint);
            }
            // A white 4 dp disc is drawn first and a 2 dp colored disc on top, giving a ringed
            // marker: mColorBlue for systolic, mColorGreen for diastolic.
            canvas.drawCircle(x, y1, ScreenHelper.dp2px(getContext(),4), chartPaint);
            canvas.drawCircle(x, y2, ScreenHelper.dp2px(getContext(),4), chartPaint);
            chartPaint.setColor(mColorBlue);
            canvas.drawCircle(x, y1, ScreenHelper.dp2px(getContext(),2), chartPaint);
            chartPaint.setColor(mColorGreen);
            canvas.drawCircle(x, y2, ScreenHelper.dp2px(getContext(),2), chartPaint);
        }
    }
}
