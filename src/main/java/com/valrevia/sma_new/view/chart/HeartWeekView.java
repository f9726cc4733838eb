/*
 * Draws a whole heart-rate chart for a list of HeartRate entries in one view. Each draw renders a
 * left axis with a "100" reference label at the midline, a shaded band around the rightmost slot,
 * and the midline, vertical axis and baseline. After that, each entry gets a range label and a
 * min-to-max marker. Entries are laid out from right to left, starting at endX. Text size, dot
 * radii and offsets are raw pixels, not dp or sp.
 */
package com.valrevia.sma_new.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valrevia.sma_new.entity.HeartRate;

import java.util.ArrayList;
import java.util.List;

public class HeartWeekView extends View {

    private List<HeartRate> mHeartRates;
    private Paint textPaint;
    private Paint barPaint;
    private int mWidth;
    private int mHeight;

    public HeartWeekView(Context context) {
        this(context, null);
    }

    public HeartWeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textPaint = new Paint();
        barPaint = new Paint();

        textPaint.setDither(true); // 获取跟清晰的图像采样
        textPaint.setAntiAlias(true);// 设置抗锯齿
        textPaint.setColor(Color.parseColor("#80ffffff"));// 设置颜色
        textPaint.setStrokeWidth(2.0f);// 设置画笔宽度
        // A raw pixel size, unlike the sp-scaled text in the other chart views.
        textPaint.setTextSize(32);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);

        barPaint.setDither(true); // 获取跟清晰的图像采样
        barPaint.setAntiAlias(true);// 设置抗锯齿
        barPaint.setStrokeWidth(6.0f);// 设置画笔宽度
        barPaint.setStyle(Paint.Style.FILL);
    }

    public void setData(ArrayList<HeartRate> data) {
        mHeartRates = data;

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
        // startX is the left gutter: a three-character width plus 40 px. endX leaves one and a
        // half gutters on the right.
        float startX = textPaint.measureText("666") + 40;
        float endX = mWidth - startX * 1.5f;
        float startY = mHeight * 0.077F;
        float endY = mHeight - textPaint.getTextSize() - 40;

        // 划支持条
        barPaint.setColor(Color.parseColor("#20ffffff"));

        // Markers span from startX * 2 to endX. With seven entries, the step between them equals
        // seconds, so the band covers one step either side of entry 0. Example: width 1080 and
        // startX 100 give endX 930, seconds ≈ 121.7, and a band from about 808 to 1052.
        float seconds = (endX - startX * 2) / 6f;
        canvas.drawRect(endX - seconds, 0, endX + seconds, endY, barPaint);

        // 划平均线
        canvas.drawText(String.valueOf(100), startX / 2, endY / 2 + startY * 0.5f + textPaint.getTextSize() / 2, textPaint);

        // The midline starts at the vertical axis and runs to the right edge.
        canvas.drawLine(startX, endY / 2 + startY * 0.5f, mWidth, endY / 2 + startY * 0.5f, textPaint);

        canvas.drawLine(startX, startY, startX, endY, textPaint);
        canvas.drawLine(0, endY, mWidth, endY, textPaint);

        // Without data only the axes, band and reference label are drawn.
        if (mHeartRates == null) {
            return;
        }

        // Positions come from size - 1 gaps, so the last entry lands at startX * 2.
        for (int i = 0; i < mHeartRates.size(); i++) {
            HeartRate heartRate = mHeartRates.get(i);

            // Entry 0 is placed at endX and later entries step left. A one-element list places its
            // single entry at endX.
            float pre = endX - i * (endX - startX * 2) / Math.max(mHeartRates.size() - 1, 1);

            // 划文本
            canvas.drawText(heartRate.range, pre, mHeight - 32, textPaint);

            // 划范围标记线
            float max = heartRate.max * (endY - startY) / 200;
            float min = heartRate.min * (endY - startY) / 200;

            max = endY - max;
            min = endY - min;
            if (max < startY) {
                max = startY;
            } else if (max > endY - 20) {
                max = endY - 20;
            }

            if (min < startY) {
                min = startY;
            } else if (min > endY - 20) {
                min = endY - 20;
            }

            // White 12 px dots are drawn first, then 8 px colored dots over them, leaving a white
            // ring.
            barPaint.setColor(Color.WHITE);
            canvas.drawLine(pre, max, pre, min, barPaint);
            canvas.drawCircle(pre, max, 12, barPaint);
            canvas.drawCircle(pre, min, 12, barPaint);
            barPaint.setColor(Color.parseColor("#F15F9A"));
            canvas.drawCircle(pre, max, 8, barPaint);
            canvas.drawCircle(pre, min, 8, barPaint);
        }
    }
}
