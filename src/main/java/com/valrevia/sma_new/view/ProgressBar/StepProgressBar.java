/*
 * Draws a circular step counter: the step count and a label sit in the middle, ringed by a thick
 * blue arc for progress and a thin grey arc for the remainder. setParams sets the goal at once,
 * but it moves the shown count to its new value through a one-second ValueAnimator. That
 * animator's listener writes each frame into mValue and asks for a redraw. onSizeChanged must run
 * before drawing, because it fixes the radius and arc bounds that onDraw reads.
 */
package com.valrevia.sma_new.view.ProgressBar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.utils.ScreenHelper;

public class StepProgressBar extends View {

    private Context mContext;
    /**
     * Goal that the ring is scaled against; zero or less makes onDraw show only the empty grey
     * circle.
     */
    private int mMax = 10000;
    /**
     * Count currently on screen. Only the animator changes it, so during an animation it lags
     * behind the value last passed to setParams.
     */
    private int mValue = 0;
    private Paint mPaint1, mPaint2, mPaintText;
    private RectF mRectF;
    private Rect mRect;
    private int mWidth, mHeight, mRadius;
    private ValueAnimator mAnimator;
    private MyListener mListener;

    public StepProgressBar(Context context) {
        this(context, null);
    }

    public StepProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mRectF = new RectF();
        mRect = new Rect();
        mListener = new MyListener();
        mPaint1 = new Paint();
        mPaint1.setDither(true);
        mPaint1.setAntiAlias(true);
        mPaint1.setColor(Color.parseColor("#5B6B78"));
        mPaint1.setStrokeWidth(ScreenHelper.dp2px(getContext(), 2));
        mPaint1.setStyle(Paint.Style.STROKE);
        mPaint1.setStrokeCap(Paint.Cap.ROUND);

        mPaint2 = new Paint();
        mPaint2.setDither(true);
        mPaint2.setAntiAlias(true);
        mPaint2.setColor(Color.parseColor("#CC1F90EA"));
        mPaint2.setStrokeWidth(ScreenHelper.dp2px(getContext(), 8));
        mPaint2.setStyle(Paint.Style.STROKE);
        mPaint2.setStrokeCap(Paint.Cap.ROUND);

        mPaintText = new Paint();
        mPaintText.setDither(true);
        mPaintText.setAntiAlias(true);
        mPaintText.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // Radius is half the smaller side less 12dp, so the 8dp progress stroke, which is centred
        // on the circle, stays inside the view. For example, a wide view 200px high at density 2
        // gives 100 - 24 = 76px.
        mRadius = mWidth > mHeight ? mHeight / 2 - ScreenHelper.dp2px(getContext(), 12) : mWidth / 2 - ScreenHelper.dp2px(getContext(), 12);
        mRectF.set(mWidth / 2 - mRadius, mHeight / 2 - mRadius, mWidth / 2 + mRadius, mHeight / 2 + mRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaintText.setTextSize(ScreenHelper.sp2px(mContext, 30));
        mPaintText.setColor(Color.parseColor("#5B6B78"));
        String strInt = String.valueOf(mValue);
        // Height is measured on the first character only. Digits share one height, so placing the
        // baseline at the centre plus half that height centres the number vertically.
        mPaintText.getTextBounds(strInt, 0, 1, mRect);
        int textHeight = mRect.height();
        canvas.drawText(strInt, mWidth / 2, mHeight / 2 + textHeight / 2, mPaintText);
        mPaintText.setTextSize(ScreenHelper.sp2px(mContext, 12));
        mPaintText.setColor(Color.parseColor("#AAABAD"));
        canvas.drawText(mContext.getString(R.string.steps), mWidth / 2, mHeight / 2 + textHeight * 1.2f, mPaintText);

        if (mMax < 1) {
            canvas.drawCircle(mWidth / 2, mHeight / 2, mRadius, mPaint1);
            return;
        }

        // Fraction of the goal in degrees, measured clockwise from the right; 2500 of 10000 gives
        // 90.
        float angle = (mValue * 1.0f / mMax * 360);
        if (angle == 0) {
            canvas.drawCircle(mWidth / 2, mHeight / 2, mRadius, mPaint1);
        } else if (angle < 346) {
            canvas.drawArc(mRectF, 3, angle, false, mPaint2);
            canvas.drawArc(mRectF, angle + 10, 346 - angle, false, mPaint1);
        } else {
            canvas.drawArc(mRectF, 0, 360, false, mPaint2);
        }
    }

    public void setParams(int max, int value) {
        // Nothing restarts when both numbers are unchanged. Otherwise any running animation is
        // cancelled, so two animators never write mValue at once.
        if (max == mMax && value == mValue)
            return;
        mMax = max;

        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Negative counts become zero; counts above the goal are kept as given.
        if (value < 0) {
            value = 0;
        }

        // Starts from the count now shown, so an interrupted animation carries on from where it
        // stopped instead of jumping.
        mAnimator = ValueAnimator.ofInt(mValue, value);
        mAnimator.setDuration(1000);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addUpdateListener(mListener);
        mAnimator.start();
    }

    private class MyListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            mValue = (int) animation.getAnimatedValue();
            postInvalidate();
        }
    }
}
