/*
 * Draws a fixed-width left axis for a heart-rate chart: a reference value near the vertical
 * middle, a vertical line at the right edge and a horizontal baseline. The width is set once from
 * the text paint, and the height comes from layout through onSizeChanged. onDraw uses the same top
 * and baseline formulas as the column views, so the label lines up with their midline.
 */
package com.valrevia.sma_new.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valrevia.sma_new.utils.ScreenHelper;

public class HeartItemLeftView extends View {

    private Paint textPaint;
    private int mStandardValue;
    private int mWidth;
    private int mHeight;

    public HeartItemLeftView(Context context) {
        this(context, null);
    }

    public HeartItemLeftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartItemLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textPaint = new Paint();
        mStandardValue = 100;

        textPaint.setDither(true); // 获取跟清晰的图像采样
        textPaint.setAntiAlias(true);// 设置抗锯齿
        textPaint.setColor(Color.parseColor("#ffffff"));// 设置颜色
        textPaint.setStrokeWidth(2.0f);// 设置画笔宽度
        textPaint.setTextSize(ScreenHelper.sp2px(getContext(), 12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);

        // Width is the measured width of a three-character sample plus 40 px of padding, so a
        // label of up to three digits fits. It is fixed for the life of the view.
        mWidth = (int) (textPaint.measureText("666") + 40);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The parent's width spec is overridden; only the measured height from super is kept.
        setMeasuredDimension(mWidth, getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mHeight = getMeasuredHeight(); // 得到高度
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float startY = mHeight * 0.077F;
        // startY is 7.7% of the height, and endY leaves the text size plus 40 px below for labels.
        // For example, height 1000 and text size 36 give startY 77 and endY 924.
        float endY = mHeight - textPaint.getTextSize() - 40;

        // The baseline of the centered text is the midpoint of startY and endY plus half the text
        // size: (924 + 77) / 2 + 18 = 518.5 with the numbers above. mWidth / 2 is integer
        // division.
        canvas.drawText(String.valueOf(mStandardValue), mWidth / 2, endY / 2 + startY * 0.5f + textPaint.getTextSize() / 2, textPaint);

        canvas.drawLine(mWidth, startY, mWidth, endY, textPaint);
        canvas.drawLine(0, endY, mWidth, endY, textPaint);
    }

    /**
     * Changes the label text only; the geometry stays the same.
     */
    public void setStandardValue(int standardValue) {
        mStandardValue = standardValue;

        invalidate();
    }
}
