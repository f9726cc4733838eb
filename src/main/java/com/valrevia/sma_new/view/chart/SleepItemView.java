/*
 * Draws one column of a sleep bar chart. A baseline is always drawn; once a Sleep is set, the
 * column also gets a range label and a bar whose height scales avgTotalMinutes against 720
 * minutes. The width is fixed at construction to the widest of four sample texts, and the height
 * comes from layout. setChecked only switches the bar between a solid and a translucent white.
 */
package com.valrevia.sma_new.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.entity.Sleep;
import com.valrevia.sma_new.utils.ScreenHelper;

public class SleepItemView extends View {

    private Sleep mData;
    private Paint paint;
    private int mColor;
    private int mBackgroundColor;
    private int mCheckedColor;
    private int mUncheckedColor;
    private int mWidth;
    private int mHeight;
    /**
     * Affects only the bar color in onDraw; the view background is not touched.
     */
    private boolean isChecked = false;

    public SleepItemView(Context context) {
        this(context, null);
    }

    public SleepItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();

        paint.setDither(true); // 获取跟清晰的图像采样
        paint.setAntiAlias(true);// 设置抗锯齿
        paint.setStrokeWidth(2.0f);// 设置画笔宽度
        paint.setTextSize(ScreenHelper.sp2px(getContext(), 12));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);

        mColor = Color.parseColor("#ffffff");
        // Alpha is 00, so the full-height background rectangle drawn with it is invisible.
        mBackgroundColor = Color.parseColor("#00ffffff");
        mCheckedColor = Color.parseColor("#ffffff");
        // White at alpha 0x60, dimmer than the checked color.
        mUncheckedColor = Color.parseColor("#60ffffff");

        // The widest of the range sample and the three period labels, each plus 40 px, so any of
        // them fits.
        float range = paint.measureText("22.22~22.22") + 40;
        float day = paint.measureText(getContext().getString(R.string.today)) + 40;
        float week = paint.measureText(getContext().getString(R.string.current_week)) + 40;
        float month = paint.measureText(getContext().getString(R.string.current_month)) + 40;
        mWidth = (int) (range > day ? range : day);
        mWidth = (int) (mWidth > week ? mWidth : week);
        mWidth = (int) (mWidth > month ? mWidth : month);
    }

    public void setData(Sleep data) {
        mData = data;

        invalidate();
    }

    public Sleep getData() {
        return mData;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The computed width replaces the parent's width.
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
        float endY = mHeight - paint.getTextSize() - 40;

        paint.setColor(mColor);
        canvas.drawLine(0, endY, mWidth, endY, paint);

        if (mData == null) {
            return;
        }

        // 划文本
        canvas.drawText(mData.range, mWidth / 2, mHeight - 32, paint);

        // 720 minutes fill the span from endY to startY. Example: 480 minutes on a span of 847
        // give 564.7 px, so the top is 924 - 564.7 = 359.3. Results are clamped to [startY, endY];
        // above 720 pins to the top, and at or below 0 the bar has zero height.
        float total = mData.avgTotalMinutes * (endY - startY) / 720;

        total = endY - total;
        if (total < startY) {
            total = startY;
        } else if (total > endY) {
            total = endY;
        }

        paint.setColor(mBackgroundColor);
        // Bars end 20 px short of the right edge, leaving a gap between adjacent columns.
        canvas.drawRect(0, startY, mWidth - 20, endY, paint);
        if (isChecked) {
            paint.setColor(mCheckedColor);
        } else {
            paint.setColor(mUncheckedColor);
        }
        canvas.drawRect(0, total, mWidth - 20, endY, paint);
    }

    public void setChecked(boolean isChecked) {
        // Only the stored flag changes; onDraw reads it on the next draw.
        this.isChecked = isChecked;
        invalidate();
    }
}
