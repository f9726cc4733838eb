/*
 * Draws a clock face with a filled sector for a sleep interval given in minutes of the day, plus
 * 12 hour marks: numbers at 12, 3, 6 and 9 and ticks elsewhere. A gradient halo and an icon sit at
 * the centre. Minutes map to angles at half a degree per minute on a 12-hour dial. Times at or
 * before 600 are shifted by 1440 so early-morning times fall after evening ones. setParams records
 * origin and target values and animates one endpoint. The matching listener derives the other
 * endpoint proportionally, so both reach their targets together while onDraw reads mStart and
 * mEnd.
 */
package com.valrevia.sma_new.view.ProgressBar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.utils.ScreenHelper;

public class SleepProgressBar extends View {
    private int mStart = 600, mEnd = 600;                          //睡眠起止分钟数，默认10:00，不超过600时自动加1440
    private int mWidth, mHeight, mRadius;                           //View宽度，高度，圆形半径
    private Paint mPaint;                                           //画笔
    private RectF mRectF;                                           //弧形矩形
    private Bitmap mBitmap;                                         //图标
    private int mWidthBitmap, mHeightBitmap;                        //图标宽度高度
    /**
     * The origin and target values are the fixed ends of the proportional interpolation done in
     * both listeners.
     */
    private int mOriginStart, mOriginEnd;                            //原始起止时间,用于计算属性动画瞬时值
    private int mLastStart,mLastEnd;                                //最终的即将到达的值
    private ValueAnimator mAnimator;                                //属性动画
    private MyListener1 mListener1;                                  //属性动画监听器
    private MyListener2 mListener2;                                  //属性动画监听器
    private Rect mRect;                                             //测量文字尺寸
    private Resources mResources;
    private Context mContext;


    public SleepProgressBar(Context context) {
        this(context, null);
    }

    public SleepProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mListener1 = new MyListener1();
        mListener2 = new MyListener2();
        mContext = context;
        mResources = context.getResources();
        mRectF = new RectF();
        mRect = new Rect();
        mBitmap = BitmapFactory.decodeResource(mResources, R.drawable.icon_sleep);
        mWidthBitmap = mBitmap.getWidth();
        mHeightBitmap = mBitmap.getHeight();
        mPaint = new Paint();                                                 //圆形画笔
        mPaint.setDither(true);                                               //设置防抖动
        mPaint.setAntiAlias(true);                                            //设置抗锯齿
        mPaint.setTextAlign(Paint.Align.CENTER);                              //文字居中
        mPaint.setStyle(Paint.Style.FILL);                                    //设置画笔风格,为内容填充
        mPaint.setStrokeWidth(ScreenHelper.dp2px(mContext, 2));                      //设置线宽
        mPaint.setTextSize(ScreenHelper.sp2px(mContext, 12));                        //设置文字大小



    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // The radius is half the shorter side less 12dp, which leaves room for the blurred halo.
        mRadius = mWidth > mHeight ? mHeight / 2 - ScreenHelper.dp2px(getContext(), 12) : mWidth / 2 - ScreenHelper.dp2px(getContext(), 12);
        mRectF.set(mWidth / 2 - mRadius, mHeight / 2 - mRadius, mWidth / 2 + mRadius, mHeight / 2 + mRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The blurred disc paints a halo, and the white disc drawn over it at the same radius
        // leaves only the halo outside the dial.
        mPaint.setMaskFilter(new BlurMaskFilter(48, BlurMaskFilter.Blur.SOLID));            //阴影效果
        mPaint.setColor(getResources().getColor(R.color.data_sleep_edge));
        canvas.drawCircle(mWidth / 2, mHeight / 2, mRadius, mPaint);                                 //绘制阴影底

        mPaint.setMaskFilter(null);                                                         //去阴影
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mWidth / 2, mHeight / 2, mRadius, mPaint);                                 //绘制内圆形

        mPaint.setColor(getResources().getColor(R.color.qianlv));
        // 1320 maps to -150, the 10 o'clock position in canvas angles measured clockwise from 3
        // o'clock, and 07:00 stored as 1860 maps to 120, the 7 o'clock position. Integer division
        // drops the half degree of odd minutes.
        int startAngle = (mStart - 1320) / 2 - 150;                                                  //求时间对应的角度值
        int endAngle = (mEnd - 1320) / 2 - 150;


        // The sweep always runs from the smaller angle to the larger, and equal angles draw
        // nothing. useCenter set to true fills a pie slice rather than a stroke.
        if (startAngle < endAngle) {
            canvas.drawArc(mRectF, startAngle, endAngle - startAngle, true, mPaint);         //绘制扇形弧度
        } else if (startAngle > endAngle) {
            canvas.drawArc(mRectF, endAngle, startAngle - endAngle, true, mPaint);
        }

        // Mark i sits at i * 30 - 150 degrees, starting at 10 o'clock, in the same frame as the
        // sector. Each branch below handles one ordering of start and end, so a mark is white only
        // when its angle lies strictly inside the sector and grey otherwise.
        for (int i = 0; i < 12; i++) {
            int angle = i * 30 - 150;                                                                //计算刻度角度
            if (angle <= endAngle) {
                if (angle > startAngle && angle < endAngle) {
                    mPaint.setColor(Color.parseColor("#FFFFFF"));
                } else {
                    mPaint.setColor(Color.parseColor("#D5D5D5"));
                }
            } else {
                if (angle > endAngle && angle < startAngle) {
                    mPaint.setColor(Color.parseColor("#FFFFFF"));
                } else {
                    mPaint.setColor(Color.parseColor("#D5D5D5"));
                }
            }
            int hour, dg;
            // Turning i into a clock hour makes i = 0 (at -150°) read as 10, matching its position
            // on the dial.
            if (i <= 2) {                                                                           //将0，1，2转换为10，11，12，其余减2
                hour = i + 10;
            } else {
                hour = i - 2;
            }
            // dg is measured clockwise from 12 o'clock, so sin gives x and -cos gives y: hour 1
            // gives dg 30 and a point at x = cx + 0.5r, y = cy - 0.866r.
            dg = hour * 30;                                                                                  //角度
            if (hour % 3 == 0) {                                                                             //3的倍数绘制数字，否则绘制刻度线
                String source = String.valueOf(hour);
                mPaint.getTextBounds(source, 0, source.length(), mRect);
                // h takes the text's measured width and w its height; each number is pulled inward
                // from the rim by that size plus 8 px.
                float h = mRect.width();
                float w = mRect.height();
                if (hour == 12) {
                    canvas.drawText(String.valueOf(hour), mWidth / 2, mHeight / 2 - mRadius + w + 8, mPaint);
                } else if (hour == 3) {
                    canvas.drawText(String.valueOf(hour), mWidth / 2 + mRadius - h - 8, mHeight / 2 + w / 2, mPaint);
                } else if (hour == 6) {
                    canvas.drawText(String.valueOf(hour), mWidth / 2, mHeight / 2 + mRadius - 8, mPaint);
                } else if (hour == 9) {
                    canvas.drawText(String.valueOf(hour), mWidth / 2 - mRadius + h + 8, mHeight / 2 + w / 2, mPaint);
                }
            } else {
                int startX = (int) (mWidth / 2 + mRadius * Math.sin(Math.PI * dg / 180));             //绘制的小线条起点坐标
                int startY = (int) (mHeight / 2 - mRadius * Math.cos(Math.PI * dg / 180));
                // Each tick runs 12 px inward from the rim along the same direction.
                int endX = (int) (mWidth / 2 + (mRadius - 12) * Math.sin(Math.PI * dg / 180));    //绘制的小线条终点坐标
                int endY = (int) (mHeight / 2 - (mRadius - 12) * Math.cos(Math.PI * dg / 180));
                canvas.drawLine(startX, startY, endX, endY, mPaint);
            }
        }

        // The radial gradient fades to transparent over the icon width plus 16 px, giving a glow
        // around the centre. The shader must be cleared afterwards, or it would override the plain
        // colour used for the white disc.
        mPaint.setShader(new RadialGradient(mWidth / 2, mHeight / 2, mWidthBitmap + 16, ContextCompat.getColor(mContext, R.color.lv), ContextCompat.getColor(mContext, R.color.transparent), Shader.TileMode.MIRROR));

        canvas.drawCircle(mWidth / 2, mHeight / 2, mWidthBitmap + 16, mPaint);

        mPaint.setShader(null);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mWidth / 2, mHeight / 2, mWidthBitmap, mPaint);
        // The icon is centred on a white disc whose radius equals the icon width.
        canvas.drawBitmap(mBitmap, mWidth / 2 - mWidthBitmap / 2, mHeight / 2 - mHeightBitmap / 2, null);
    }

    public void setParams(int start, int end) {
        // The arguments are compared as given, before the 1440 shift below, against the values
        // currently shown.
        if (mStart == start && mEnd == end) return;

        // For example, 06:30 is 390 and becomes 1830, so it stays after a 22:00 start of 1320 and
        // the interval does not wrap past midnight.
        if (start <= 600) start += 1440;                        //如果睡眠起始时刻为10点之前则自动加1440
        if (end <= 600) end += 1440;

        mOriginStart = mStart;
        mOriginEnd = mEnd;                                          //保存初始值用于计算动画瞬时值
        mLastStart = start;
        mLastEnd = end;                                             //同时将最后需要达到的数值存起来用于计算瞬时值
        if (mAnimator != null) mAnimator.cancel();                  //取消之前的动画，重新开始新的属性动画
        // Only one endpoint is animated directly: start if it changes, otherwise end. The listener
        // attached to it computes the other endpoint.
        if (mStart != mLastStart) {                                  //假如需要变化的值是第一个值
            mAnimator = ValueAnimator.ofInt(mStart, mLastStart);
            mAnimator.addUpdateListener(mListener1);
        } else {
            mAnimator = ValueAnimator.ofInt(mEnd, mLastEnd);
            mAnimator.addUpdateListener(mListener2);
        }
        mAnimator.setDuration(1000);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.start();
    }

    private class MyListener1 implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            if ((mLastStart - mOriginStart) != 0) {
                mStart = (int) valueAnimator.getAnimatedValue();                             //设定起点动画时间
                //按起点进度比例计算终点
                mEnd = (mLastEnd - mOriginEnd) * (mStart - mOriginStart) / (mLastStart - mOriginStart) + mOriginEnd;
                postInvalidate();
            }

        }
    }

    private class MyListener2 implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            if ((mLastEnd - mOriginEnd) != 0) {
                mEnd = (int) valueAnimator.getAnimatedValue();
                // This listener is attached only when start is unchanged, so the first factor is
                // zero and mStart stays at its origin.
                mStart = (mLastStart - mOriginStart) * (mEnd - mOriginEnd) / (mLastEnd - mOriginEnd) + mOriginStart;
                postInvalidate();
            }

        }
    }
}
