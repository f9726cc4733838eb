// Stand-in for the togglebutton library (com.zcw), not served by the registry: an on/off switch
// drawn as a rounded track with a knob. A tap flips it and tells the listener; setToggleOn/Off
// only set the state (rows set the stored state before they attach their listener).
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View implements View.OnClickListener {
    private boolean isOn;
    private OnToggleChanged mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRectF = new RectF();

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2;
        mRectF.set(0, 0, getWidth(), height);
        mPaint.setColor(isOn ? Color.parseColor("#4CD964") : Color.parseColor("#DADADA"));
        canvas.drawRoundRect(mRectF, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        float x = isOn ? getWidth() - radius : radius;
        canvas.drawCircle(x, radius, radius - 2, mPaint);
    }

    @Override
    public void onClick(View v) {
        isOn = !isOn;
        invalidate();
        if (mListener != null) {
            mListener.onToggle(isOn);
        }
    }

    public void setToggleOn() {
        isOn = true;
        invalidate();
    }

    public void setToggleOff() {
        isOn = false;
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        mListener = listener;
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
