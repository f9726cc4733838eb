/*
 * Draws one summary column for a blood-pressure period on the same 0 to 180 scale as the day
 * chart. The constructor fixes the width from the widest expected label, and onMeasure forces that
 * width. onSizeChanged caches the height, and onDraw draws a vertical min–max bar for systolic and
 * one for diastolic, with the period text underneath. setData replaces the summary and redraws;
 * setChecked toggles a highlight background.
 */
package com.valrevia.sma_new.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.entity.BloodPressure;
import com.valrevia.sma_new.utils.ScreenHelper;

public class BloodPressureItemView extends View {
    private Paint textPaint;
    private Paint chartPaint;
    /**
     * Summary being shown; null leaves only the two guide lines.
     */
    private BloodPressure mData;

    private int mColorBlue;
    private int mColorGreen;
    /**
     * Set once in the constructor rather than from layout, so every column gets the same width
     * whatever its own label is.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Translucent white background used while the column is selected.
     */
    private int mCheckedColor;

    public BloodPressureItemView(Context context) {
        this(context, null);
    }

    public BloodPressureItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BloodPressureItemView(Context context, AttributeSet attrs, int defStyleAttr) {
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

        mCheckedColor = Color.parseColor("#20ffffff");

        mColorBlue = ContextCompat.getColor(context, R.color.lan);
        mColorGreen = ContextCompat.getColor(context, R.color.lv);

        // Takes the largest of the sample range text and the three localized period names, each
        // plus 40 px, so any of them fits under the column. mWidth starts at 0, so the loop keeps
        // the maximum.
        float[] widths = new float[4];
        widths[0] = textPaint.measureText("22.22~22.22") + 40;
        widths[1] = textPaint.measureText(getContext().getString(R.string.today)) + 40;
        widths[2] = textPaint.measureText(getContext().getString(R.string.current_week)) + 40;
        widths[3] = textPaint.measureText(getContext().getString(R.string.current_month)) + 40;
        for (float width : widths)
            if (width > mWidth)
                mWidth = (int) width;
    }

    public void setData(BloodPressure data) {
        mData = data;
        invalidate();
    }

    public BloodPressure getData() {
        return mData;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Replaces the measured width with mWidth while keeping the height the parent allowed.
        setMeasuredDimension(mWidth, getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = mHeight * 0.077f;
        float bottom = mHeight - textPaint.getTextSize() - 40;


        // Same midpoint guide line as the day chart, but without a label.
        float lh = bottom / 2 + top * 0.5f;
        canvas.drawLine(0, lh, mWidth, lh, textPaint);

        canvas.drawLine(0, bottom, mWidth, bottom, textPaint);

        if (null == mData)
            return;

        // Range text is centred under the column at mWidth / 2.
        canvas.drawText(mData.range, mWidth / 2, mHeight - 32, textPaint);
        // systolic
        float y1 = bottom - mData.syMax * (bottom - top) / 180;
        // The larger value maps closer to top, so y1 is the upper end of the bar and y2 the lower
        // end.
        float y2 = bottom - mData.syMin * (bottom - top) / 180;

        // Clamped to [top, bottom - 20], as in the day chart.
        if (y1 < top)
            y1 = top;
        else if (y1 > (bottom - 20))
            y1 = bottom - 20;
        if (y2 < top)
            y2 = top;
        else if (y2 > (bottom - 20))
            y2 = bottom - 20;

        // The bar and the outer discs are white. The inner discs are blue for the systolic ends
        // here and green for the diastolic ends below.
        chartPaint.setColor(Color.WHITE);

        canvas.drawLine(mWidth / 2, y1, mWidth / 2, y2, chartPaint);
        canvas.drawCircle(mWidth / 2, y1, ScreenHelper.dp2px(getContext(),4), chartPaint);
        canvas.drawCircle(mWidth / 2, y2, ScreenHelper.dp2px(getContext(),4), chartPaint);
        chartPaint.setColor(mColorBlue);
        canvas.drawCircle(mWidth / 2, y1, ScreenHelper.dp2px(getContext(),2), chartPaint);
        canvas.drawCircle(mWidth / 2, y2, ScreenHelper.dp2px(getContext(),2), chartPaint);

        // diastolic
        y1 = bottom - mData.diaMax * (bottom - top) / 180;
        // y1 and y2 are reused for the diastolic max and min, with identical scaling and clamping.
        y2 = bottom - mData.diaMin * (bottom - top) / 180;
        if (y1 < top)
            y1 = top;
        else if (y1 > (bottom - 20))
            y1 = bottom - 20;
        if (y2 < top)
            y2 = top;
        else if (y2 > (bottom - 20))
            y2 = bottom - 20;

        chartPaint.setColor(Color.WHITE);

        canvas.drawLine(mWidth / 2, y1, mWidth / 2, y2, chartPaint);
        canvas.drawCircle(mWidth / 2, y1, ScreenHelper.dp2px(getContext(),4), chartPaint);
        canvas.drawCircle(mWidth / 2, y2, ScreenHelper.dp2px(getContext(),4), chartPaint);
        chartPaint.setColor(mColorGreen);
        canvas.drawCircle(mWidth / 2, y1, ScreenHelper.dp2px(getContext(),2), chartPaint);
        canvas.drawCircle(mWidth / 2, y2, ScreenHelper.dp2px(getContext(),2), chartPaint);
    }

    /**
     * A selected column gets the translucent background. Deselecting removes any background,
     * including one set in the layout.
     */
    public void setChecked(boolean isChecked) {
        if (isChecked) {
            setBackgroundColor(mCheckedColor);
        } else {
            setBackground(null);
        }
        invalidate();
    }
}
