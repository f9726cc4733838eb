/*
 * Draws one day of step counts as hourly bars. The x axis is labelled 0 to 24 hours, and a dashed
 * line marks the goal; everything is scaled against mMax. setGoal resets mMax to the goal, then
 * setData raises it to the largest step count, so setGoal must come before setData. Calling
 * setGoal afterwards drops the data's maximum. In onDraw, steps from the same hour collapse into
 * one bar through mMap, which is rebuilt on every draw.
 */
package com.valrevia.sma_new.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;

import com.bestmafen.smablelib.entity.SmaSport;
import com.bestmafen.smablelib.util.SmaBleUtils;
import com.valrevia.sma_new.utils.ScreenHelper;

import java.util.Calendar;
import java.util.List;

public class SportDayView extends View {

    private List<SmaSport> mSports;
    private Paint linePaint;
    private Paint barPaint;
    private int mWidth;
    private int mHeight;
    /**
     * The value drawn at full height (startY). It is never below mGoal after setGoal.
     */
    private int mMax;
    private int mGoal;
    private Calendar mCalendar;
    private SparseIntArray mMap;
    private PathEffect mPathEffect;

    public SportDayView(Context context) {
        this(context, null);
    }

    public SportDayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SportDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        linePaint = new Paint();
        barPaint = new Paint();
        mCalendar = Calendar.getInstance(SmaBleUtils.getDefaultTimeZone());
        mMap = new SparseIntArray();
        // Dashes of 10 px on and 5 px off, used only for the goal line.
        mPathEffect = new DashPathEffect(new float[]{10, 5}, 1);

        linePaint.setDither(true); // 获取跟清晰的图像采样
        linePaint.setAntiAlias(true);// 设置抗锯齿
        linePaint.setColor(Color.parseColor("#ffffff"));// 设置颜色
        linePaint.setStrokeWidth(2.0f);// 设置画笔宽度
        linePaint.setTextSize(ScreenHelper.sp2px(getContext(), 12));
        linePaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStyle(Paint.Style.FILL);

        barPaint.setDither(true); // 获取跟清晰的图像采样
        barPaint.setAntiAlias(true);// 设置抗锯齿
        barPaint.setStrokeWidth(6.0f);// 设置画笔宽度
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(Color.parseColor("#CDE1FB"));

        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * No invalidate here, so the new goal shows on the next redraw, such as after setData.
     */
    public void setGoal(int goal) {
        mGoal = goal;

        mMax = mGoal;
    }

    public void setData(List<SmaSport> data) {
        // Null or empty input is ignored; earlier data and mMax stay as they were.
        if (data == null || data.size() <= 0) {
            return;
        }

        mSports = data;

        // mMax only grows here, so a smaller data set after a larger one keeps the larger scale
        // until setGoal resets it.
        for (SmaSport sport : data) {
            if (sport.step > mMax) {
                mMax = sport.step;
            }
        }

        invalidate();
    }

    public List<SmaSport> getData() {
        return mSports;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paint is shared, so the dash effect is cleared before the solid axis lines are
        // drawn.
        linePaint.setPathEffect(null);

        // The gutter is just a three-character width with no padding, on both sides.
        float startX = linePaint.measureText("666");
        float endX = mWidth - startX;
        float startY = mHeight * 0.077F;
        float endY = mHeight - linePaint.getTextSize() - 40;

        canvas.drawLine(0, endY, mWidth, endY, linePaint);
        for (int i = 0; i < 5; i++) {
            // Five labels at quarters of the span: 0 at startX, 24 at endX, 6 hours apart.
            canvas.drawText(String.valueOf(i * 6), (endX - startX) / 4 * i + startX, mHeight - 32, linePaint);
        }

        float temp = linePaint.measureText(mGoal + "");
        // The goal height is (endY - startY) * goal / mMax, computed in float. Example: a span of
        // 847, goal 8000 and mMax 10000 give 677.6 px above endY. The label is centered at x = 50.
        canvas.drawText(mGoal + "", 50, endY - (endY - startY) * mGoal * 1 / mMax, linePaint);
        linePaint.setPathEffect(mPathEffect);
        // The dashed line starts at 50 + the label width. The label is centered at 50, so this
        // leaves a gap of half the label width.
        canvas.drawLine(50 + temp, endY - (endY - startY) * mGoal * 1 / mMax, mWidth, endY - (endY - startY) * mGoal * 1 / mMax, linePaint);
        linePaint.setPathEffect(null);

        if (mSports == null) {
            return;
        }

        mMap.clear();
        for (int i = 0; i < mSports.size(); i++) {
            SmaSport sport = mSports.get(i);

            // Zero-step records add no bar for their hour.
            if (sport.step == 0) {
                continue;
            }

            // Hours are read in the time zone the calendar was created with.
            mCalendar.setTimeInMillis(sport.time);
            // Steps scale linearly so that mMax reaches startY, clamped to [startY, endY].
            float min = sport.step * (endY - startY) / mMax;
            min = endY - min;
            if (min < startY) {
                min = startY;
            } else if (min > endY) {
                min = endY;
            }
            // Keyed by hour, so several entries in the same hour keep only the last one's height.
            // The map is cleared on each draw, so only hours from the current data are drawn.
            mMap.put(mCalendar.get(Calendar.HOUR_OF_DAY), (int) min);
        }

        for (int i = 0, len = mMap.size(); i < len; i++) {
            // Hour h spans startX + h * span / 23 to startX + (h + 1) * span / 23, so hour 0
            // starts at startX and hour 22 ends at endX. Example: a span of 920 puts hour 10
            // between 400 and 440 past startX.
            int preX = (int) (startX + mMap.keyAt(i) * (endX - startX) / 23);
            int nextX = (int) (startX + (mMap.keyAt(i) + 1) * (endX - startX) / 23);
            // The right edge is pulled in by 1 dp to leave a gap between neighbouring bars.
            canvas.drawRect(preX, mMap.get(mMap.keyAt(i)), nextX - ScreenHelper.dp2px(getContext(), 1), endY, barPaint);
        }
    }
}
