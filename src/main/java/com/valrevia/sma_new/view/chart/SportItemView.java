/*
 * Draws one bar of a step chart for a Sport: a baseline, the range text beneath it, and a filled
 * bar whose height scales avgStep against a fixed maximum of 20000. The constructor fixes the
 * width, onSizeChanged caches the height that onDraw lays everything out by, and setData and
 * setChecked store state and redraw.
 */
package com.valrevia.sma_new.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.entity.Sport;
import com.valrevia.sma_new.utils.ScreenHelper;

public class SportItemView extends View {
    private Paint paint;
    private int mWidth, mHeight;
    private int mMax;
    private Sport mData;

    private int mColor;
    private int mUncheckedColor;

    private boolean isChecked;//是否被选中

    public SportItemView(Context context) {
        this(context, null);
    }

    public SportItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SportItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        isChecked = false;
        mMax = 20000;

        paint.setDither(true); // 防抖动
        paint.setAntiAlias(true); // 设置画笔抗锯齿
        paint.setStrokeWidth(2);
        paint.setTextSize(ScreenHelper.sp2px(getContext(), 12));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        mColor = Color.parseColor("#ffffff");
        mUncheckedColor = Color.parseColor("#40ffffff");

        // The width is the widest of a sample range string and the today, week and month labels,
        // each padded by 40 px; mWidth starts at 0, so the first padded length always replaces it.
        float txtLen = paint.measureText("22.22~22.22");
        float txtLen2 = paint.measureText(getContext().getString(R.string.today));
        float txtLen3 = paint.measureText(getContext().getString(R.string.current_week));
        float txtLen4 = paint.measureText(getContext().getString(R.string.current_month));

        float[] txtLens = {txtLen + 40, txtLen2 + 40, txtLen3 + 40, txtLen4 + 40};

        for (float len : txtLens) {
            if (len > mWidth) {
                mWidth = (int) len;
            }
        }
    }

    public void setData(Sport sport) {
        this.mData = sport;
        invalidate();
    }

    public Sport getData() {
        return mData;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width ignores the parent's spec and is always mWidth; only the height comes from the
        // measure spec.
        setMeasuredDimension(mWidth, getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw reads this cached height, so until the first size change everything is laid out
        // against 0.
        mHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // y轴最高点为步数的20000步，计算公式：(1 - stepNum / 20000) * (y轴最低点坐标值 - y轴最高点坐标值) + y轴最高点坐标值
        // 如当前步数stepNum = 10000步时，y轴坐标为：(1 - 10000 / 20000) * (y轴最低点坐标值 - y轴最高点坐标值) + y轴最高点坐标值
        //                                          => 50% * (y轴最低点坐标值 - y轴最高点坐标值) + y轴最高点坐标值
        //                                          即数据值占比最大值的50%
        float maxY = mHeight * 0.077f;
        // The bar area runs from 7.7% of the height down to one text line plus 40 px above the
        // bottom, leaving room for the range label; e.g. height 1000 with 36 px text gives maxY 77
        // and minY 924.
        float minY = mHeight - paint.getTextSize() - 40;

        paint.setColor(mColor);
        canvas.drawLine(0, minY, mWidth, minY, paint);

        if (mData == null) {
            return;
        }

        canvas.drawText(mData.range, mWidth / 2, mHeight - 32, paint);

        // With those bounds, avgStep 10000 gives y = 10000 * 847 / 20000 + 77 = 500.5; above 20000
        // y falls under maxY, and below 0 it passes minY, so the clamp keeps the bar inside the
        // area.
        float y = (mMax - mData.avgStep) * (minY - maxY) / mMax + maxY;
        if (y < maxY) {
            y = maxY;
        } else if (y > minY) {
            y = minY;
        }

        if (isChecked) {
            paint.setColor(mColor);
        } else {
            paint.setColor(mUncheckedColor);
        }
        // The right edge stops 20 px short of the view width, leaving a gap on that side.
        canvas.drawRect(0, y, mWidth - 20, minY, paint);
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        invalidate();
    }

}
