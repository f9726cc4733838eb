/*
 * Draws two concentric rings, an outer one for the systolic value and an inner one for the
 * diastolic value. Each ring fills clockwise from the top in proportion to its value, and both
 * numbers are stacked in the centre above a unit label. onSizeChanged derives the radius, both arc
 * bounds and the text size from the view size, and onDraw reads those cached values with mSystolic
 * and mDiastolic. setParams clamps the targets and animates both values together through
 * ObjectAnimator, which calls setSystolic and setDiastolic by property name on each frame.
 */
package com.valrevia.sma_new.view.ProgressBar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.utils.ScreenHelper;

public class BloodPressureProgress extends View {

    /**
     * These bounds clamp input in setParams and map a value to a sweep angle in onDraw; each max
     * must differ from its min, because the sweep divides by their difference.
     */
    private static final int DIASTOLIC_MIN = 0;
    private static final int DIASTOLIC_MAX = 240;
    private static final int SYSTOLIC_MIN = 0;
    private static final int SYSTOLIC_MAX = 240;
    private AnimatorSet mAnimatorSet;                   //布局动画集
    private Paint mPaint, mPaintText;                   //画笔
    private int mWidth, mHeight, mRadius;               //宽高,半径
    private RectF mRectFB, mRectFS;                     //弧形
    private int mSystolic, mDiastolic;                  //高压值,低压值
    private int mColorCheng, mColorQianCheng;           //橙色,浅橙色
    /**
     * Width is in pixels, not dp. It serves both as the stroke width and as the inset between the
     * two rings, so the inner stroke sits right against the outer one.
     */
    private static final int RING_WIDTH = 20;           //圆环的宽度
    private Rect mRect;                                 //文字尺寸
    private int mTextSize;                              //文字大小

    public BloodPressureProgress(Context context) {
        this(context, null);
    }

    public BloodPressureProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BloodPressureProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mRectFB = new RectF();
        mRectFS = new RectF();
        mRect = new Rect();
        mAnimatorSet = new AnimatorSet();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(RING_WIDTH);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mColorCheng = ContextCompat.getColor(context, R.color.cheng);                   //橙色
        mColorQianCheng = ContextCompat.getColor(context, R.color.qiancheng);           //浅橙色
        mPaintText.setTextAlign(Paint.Align.CENTER);
        mPaintText.setStrokeWidth(ScreenHelper.dp2px(context, 1));

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // The radius is half the shorter side less an 8dp margin, so a round stroke never touches
        // the edge: a 300×200 px view at density 1 gives 100 - 8 = 92.
        mRadius = mWidth > mHeight ? mHeight / 2 - ScreenHelper.dp2px(getContext(), 8) : mWidth / 2 - ScreenHelper.dp2px(getContext(), 8);
        mRectFB.set(mWidth / 2 - mRadius, mHeight / 2 - mRadius, mWidth / 2 + mRadius, mHeight / 2 + mRadius);
        mRectFS.set(mWidth / 2 - mRadius + RING_WIDTH, mHeight / 2 - mRadius + RING_WIDTH, mWidth / 2 + mRadius - RING_WIDTH, mHeight / 2 + mRadius - RING_WIDTH);
        // Text size is three quarters of what is left after three ring widths, then capped at
        // 30dp: a radius of 92 gives (92 - 60) * 6 / 8 = 24 px.
        mTextSize = (mRadius - RING_WIDTH * 3) * 6 / 8;
        if (mTextSize > ScreenHelper.dp2px(getContext(), 30)) {
            mTextSize = ScreenHelper.dp2px(getContext(), 30);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Full 360° tracks in two grey tones are drawn first, so the coloured progress arcs paint
        // over them.
        mPaint.setColor(0xffbbc9d5);
        canvas.drawArc(mRectFB, 0, 360, false, mPaint);
        mPaint.setColor(0xffb6c0c9);
        canvas.drawArc(mRectFS, 0, 360, false, mPaint);

        canvas.save();
        // Canvas angle 0 points to 3 o'clock; rotating by -90 around the centre makes both arcs
        // start at 12. The later restore keeps the text upright.
        canvas.rotate(-90, getWidth() / 2, getHeight() / 2);

        mPaint.setColor(mColorCheng);
        // The float cast keeps the fraction: a systolic value of 120 gives 120 * 360 / 240 = 180°,
        // half the ring.
        float systolicSweepAngle = (float)(mSystolic - SYSTOLIC_MIN) * 360/(SYSTOLIC_MAX - SYSTOLIC_MIN);
        canvas.drawArc(mRectFB, 0, systolicSweepAngle, false, mPaint);
        mPaint.setColor(mColorQianCheng);
        float diastolicSweepAngle = (float)(mDiastolic - DIASTOLIC_MIN) * 360/(DIASTOLIC_MAX - DIASTOLIC_MIN);
        canvas.drawArc(mRectFS, 0, diastolicSweepAngle, false, mPaint);

        canvas.restore();


        mPaintText.setTextSize(mTextSize);
        mPaintText.setColor(Color.parseColor("#5B6B78"));
        // The divider width is measured from the fixed sample "200", so the line stays the same
        // length whatever digits are shown.
        String source = "200";
        mPaintText.getTextBounds(source, 0, source.length(), mRect);
        // The divider sits a little above centre, between the systolic baseline at -0.5 text size
        // and the diastolic baseline at +0.5 text size.
        canvas.drawLine(mWidth / 2 - mRect.width() / 2, mHeight / 2 - mTextSize * 0.38f
                , mWidth / 2 + mRect.width() / 2, mHeight / 2 - mTextSize * 0.38f, mPaintText);
        canvas.drawText(String.valueOf(mSystolic), getWidth()/2, mHeight / 2 - mTextSize * 0.5f, mPaintText);
        canvas.drawText(String.valueOf(mDiastolic), getWidth()/2, mHeight / 2 + mTextSize * 0.5f, mPaintText);

        // The unit label uses 60% of the number size, with its baseline a full text size plus 12
        // px below centre.
        mPaintText.setTextSize(mTextSize * 0.6f);
        mPaintText.setColor(Color.parseColor("#C2C3C4"));
        canvas.drawText("mmHg", getWidth()/2, mHeight / 2 + mTextSize + 12, mPaintText);

    }

    /**
     * The name matches the "systolic" property that setParams animates, so ObjectAnimator calls it
     * on each frame; invalidate then schedules onDraw with the new value.
     */
    public void setSystolic(int systolic) {
        mSystolic = systolic;
        invalidate();
    }

    /**
     * This is the diastolic counterpart, driven by the "diastolic" property animator.
     */
    public void setDiastolic(int diastolic) {
        mDiastolic = diastolic;
        invalidate();
    }

    public void setParams(int systolic, int diastolic){
        // The arguments are compared before clamping, against the values currently shown; during
        // an animation those are the in-between values.
        if (systolic == mSystolic && diastolic == mDiastolic) return;
        if (systolic > SYSTOLIC_MAX) systolic = SYSTOLIC_MAX;
        if (systolic < SYSTOLIC_MIN) systolic = SYSTOLIC_MIN;
        if (diastolic > DIASTOLIC_MAX) diastolic = DIASTOLIC_MAX;
        if (diastolic < DIASTOLIC_MIN) diastolic = DIASTOLIC_MIN;
        // Any running set is cancelled and a fresh one built, so two animations never write the
        // same properties at once.
        if (mAnimatorSet.isRunning()) mAnimatorSet.cancel();
        mAnimatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofInt(this, "systolic", systolic);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofInt(this, "diastolic", diastolic);
        mAnimatorSet.play(objectAnimator1)
                .with(objectAnimator2);
        mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // Both animators share one 1000 ms ease-in-out timing, so the two rings move together.
        mAnimatorSet.setDuration(1000).start();
    }


}
