/*
 * Draws one column of a heart-rate chart. The column always shows a midline and a baseline; once a
 * HeartRate is set, it also shows a range label and a vertical marker from min to max with
 * two-tone dots. The width is fixed at construction to the widest of four sample texts. The
 * vertical layout uses the same startY and endY formulas as HeartItemLeftView, so adjacent columns
 * share the same grid. setChecked only swaps the background.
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
import com.valrevia.sma_new.entity.HeartRate;
import com.valrevia.sma_new.utils.ScreenHelper;

public class HeartItemView extends View {

    private HeartRate mData;
    private Paint textPaint;
    private Paint markerPaint;
    private int mCheckedColor;
    private int mWidth;
    private int mHeight;

    public HeartItemView(Context context) {
        this(context, null);
    }

    public HeartItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textPaint = new Paint();
        markerPaint = new Paint();

        textPaint.setDither(true); // 获取跟清晰的图像采样
        textPaint.setAntiAlias(true);// 设置抗锯齿
        textPaint.setColor(Color.parseColor("#ffffff"));// 设置颜色
        textPaint.setStrokeWidth(2.0f);// 设置画笔宽度
        textPaint.setTextSize(ScreenHelper.sp2px(getContext(), 12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);

        markerPaint.setDither(true); // 获取跟清晰的图像采样
        markerPaint.setAntiAlias(true);// 设置抗锯齿
        markerPaint.setStrokeWidth(ScreenHelper.dp2px(getContext(), 2));// 设置画笔宽度
        markerPaint.setStyle(Paint.Style.FILL);

        // White with a low alpha, used as the selected-column background.
        mCheckedColor = Color.parseColor("#20ffffff");

        // Each candidate is a text width plus 40 px padding. The largest one wins, so a range
        // label or any of the three period labels fits without clipping.
        float range = textPaint.measureText("22.22~22.22") + 40;
        float day = textPaint.measureText(getContext().getString(R.string.today)) + 40;
        float week = textPaint.measureText(getContext().getString(R.string.current_week)) + 40;
        float month = textPaint.measureText(getContext().getString(R.string.current_month)) + 40;
        mWidth = (int) (range > day ? range : day);
        mWidth = (int) (mWidth > week ? mWidth : week);
        mWidth = (int) (mWidth > month ? mWidth : month);
    }

    public void setData(HeartRate data) {
        mData = data;

        invalidate();
    }

    public HeartRate getData() {
        return mData;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The computed width replaces whatever width the parent offered.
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
        float endY = mHeight - textPaint.getTextSize() - 40;

        // 正好划一条平均线
        float y = endY / 2 + startY * 0.5f;
        // The grid lines are drawn before the null check, so an empty column still lines up with
        // its neighbours.
        canvas.drawLine(0, y, mWidth, y, textPaint);
        canvas.drawLine(0, endY, mWidth, endY, textPaint);

        if (mData == null) {
            return;
        }

        // 划文本
        canvas.drawText(mData.range, mWidth / 2, mHeight - 32, textPaint);

        // 划范围标记线
        float max = mData.max * (endY - startY) / 200;
        float min = mData.min * (endY - startY) / 200;

        max = endY - max;
        min = endY - min;
        // Clamped to [startY, endY - 20]. Values above 200 pin to the top, and values near 0 stay
        // 20 px above the baseline, so the dots never sit on it.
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
        // A white outer dot (4 dp) is drawn first, then a smaller colored dot (2 dp) on top.
        // Reversing the order would hide the inner color.
        markerPaint.setColor(Color.WHITE);
        canvas.drawLine(mWidth / 2, max, mWidth / 2, min, markerPaint);
        canvas.drawCircle(mWidth / 2, max, ScreenHelper.dp2px(getContext(), 4), markerPaint);
        canvas.drawCircle(mWidth / 2, min, ScreenHelper.dp2px(getContext(), 4), markerPaint);
        markerPaint.setColor(ContextCompat.getColor(getContext(), R.color.heart_detail_dot));
        canvas.drawCircle(mWidth / 2, max, ScreenHelper.dp2px(getContext(), 2), markerPaint);
        canvas.drawCircle(mWidth / 2, min, ScreenHelper.dp2px(getContext(), 2), markerPaint);
    }

    /**
     * Checked uses the translucent background color; unchecked removes the background entirely.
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
