/*
 * Shows a heart-rate number inside a ring made of a thick gradient stroke, a white disc covering
 * its inner part, and a blurred glow disc under a pale disc. A heart icon sits above the number,
 * and a second heart image is rotated around the centre to mark the value as a fraction of mMax.
 * onSizeChanged computes the outer and inner radii, leaving room for that indicator between them.
 * setParams starts a ValueAnimator from the value on screen to the new one. MyListener copies each
 * animated value into mValue and requests a redraw, so onDraw always paints the in-between value.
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
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.utils.ScreenHelper;

public class HrProgressBar extends View {

    /**
     * mMax is used only as the divisor for the indicator angle; setParams replaces it without any
     * check.
     */
    private int mMax = 200;                                             //最大心率
    private int mValue = 0;                                             //当前心率
    private Bitmap mBitmap;                                             //心形图标
    private int mWidthBitmap;                                           //心形宽度

    private int mHeightBitmap;                                          //心形高度

    private Bitmap mIndicator;                                          //渐变心形图标

    private int mWidthIndicator;                                        //渐变心形宽度
    private int mHeightIndicator;                                       //渐变心形高度
    private int mWidth;                                                 //自定义View宽度
    private int mHeight;                                                //自定义View高度
    private Paint mPaintB;                                              //大圆画笔
    private Paint mPaintS;                                              //小圆画笔
    private Paint mPaintText;                                           //文字画笔
    private ValueAnimator mAnimator;                                    //数据更新属性动画
    private MyListener mListener;                                       //动画数据监听器
    private Rect mRect;                                                 //测量文字尺寸
    private int mRadiusB;                                               //大圆半径
    private int mRadiusS;                                               //小圆半径
    private Context mContext;


    public HrProgressBar(Context context) {
        this(context, null);
    }

    public HrProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public HrProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);                                   //使用软件绘制，使模糊阴影生效
        mListener = new MyListener();
        mContext = context;
        mRect = new Rect();
        Resources res = context.getResources();
        // Both bitmaps are decoded once and their sizes cached. The indicator height sets the gap
        // between the outer ring and the inner disc in onSizeChanged.
        mIndicator = BitmapFactory.decodeResource(res, R.drawable.icon_heart_indicator);   //渐变心形图标
        mWidthIndicator = mIndicator.getWidth();
        mHeightIndicator = mIndicator.getHeight();

        mBitmap = BitmapFactory.decodeResource(res, R.drawable.icon_heart);           //心形图标
        mWidthBitmap = mBitmap.getWidth();
        mHeightBitmap = mBitmap.getHeight();

        mPaintB = new Paint();
        mPaintB.setDither(true);
        mPaintB.setAntiAlias(true);
        mPaintB.setStyle(Paint.Style.STROKE);
        // The 30 px stroke is centred on mRadiusB, so it reaches 15 px on each side of the outer
        // radius.
        mPaintB.setStrokeWidth(30);

        mPaintS = new Paint();
        mPaintS.setDither(true);
        mPaintS.setAntiAlias(true);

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
        // The outer radius is half the shorter side less 12dp, which leaves room for the stroke
        // and the glow.
        mRadiusB = mWidth > mHeight ? mHeight / 2 - ScreenHelper.dp2px(getContext(), 12) : mWidth / 2 - ScreenHelper.dp2px(getContext(), 12);
        // For example, an outer radius of 138, an indicator 40 px tall and density 1 give an inner
        // radius of 138 - 40 - 5 = 93.
        mRadiusS = mRadiusB - mHeightIndicator - ScreenHelper.dp2px(getContext(), 5);                                     //减去渐变心形高度和间距
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The vertical gradient runs from the top of the view to the bottom and is rebuilt on each
        // draw from the current size.
        mPaintB.setShader(new LinearGradient(mWidth / 2, 0, mWidth / 2, mHeight, ContextCompat.getColor(mContext, R.color.hong), ContextCompat.getColor(mContext, R.color.qianhong), Shader.TileMode.REPEAT));
        canvas.drawCircle(mWidth / 2, mHeight / 2, mRadiusB, mPaintB);                                 //绘制渐变圆形

        mPaintS.setColor(Color.parseColor("#FFFFFF"));
        // This disc is 4dp smaller than the ring's centre line, so it hides the inner part of the
        // thick stroke and leaves a thinner gradient band.
        canvas.drawCircle(mWidth / 2, mHeight / 2, mRadiusB - ScreenHelper.dp2px(getContext(), 4), mPaintS);           //绘制内圆用于遮挡渐变圆形

        // A SOLID blur keeps the disc opaque and adds a soft halo outside it, which needs the
        // software layer set in the constructor.
        mPaintS.setMaskFilter(new BlurMaskFilter(32, BlurMaskFilter.Blur.SOLID));             //阴影效果
        mPaintS.setColor(ContextCompat.getColor(getContext(), R.color.data_heart_edge));   //绘制小圆
        canvas.drawCircle(mWidth / 2, mHeight / 2, mRadiusS, mPaintS);                              //绘制阴影

        // The filter is cleared so the pale disc drawn at the same radius stays sharp and only the
        // halo shows around it.
        mPaintS.setMaskFilter(null);                                                //去阴影
        mPaintS.setColor(Color.parseColor("#E6F3FD"));
        canvas.drawCircle(mWidth / 2, mHeight / 2, mRadiusS, mPaintS);                              //绘制小圆

        mPaintText.setTextSize(ScreenHelper.sp2px(mContext, 26));
        mPaintText.setColor(Color.parseColor("#5B6B78"));
        String source = String.valueOf(mValue);
        mPaintText.getTextBounds(source, 0, source.length(), mRect);
        // h1 is the height of the current number and places its baseline half that height below
        // centre, so the digits look vertically centred.
        int h1 = mRect.height();
        mPaintText.getTextBounds("200", 0, 3, mRect);
        // w2 is measured from the fixed "200", so the heart icon keeps its place as the number of
        // digits changes.
        int w2 = mRect.width();
        canvas.drawText(source, mWidth / 2, mHeight / 2 + h1 / 2, mPaintText);                        //绘制心率值

        mPaintText.setTextSize(ScreenHelper.sp2px(mContext, 30));
        mPaintText.setTextSize(ScreenHelper.sp2px(mContext, 12));
        mPaintText.setColor(Color.parseColor("#AAABAD"));
        // The unit baseline is 1.2 number heights below centre, just under the number.
        canvas.drawText(mContext.getString(R.string.bpm), mWidth / 2, mHeight / 2 + h1 * 1.2f, mPaintText);                          //绘制单位

        // The icon's right edge lines up with the right edge of a three-digit number, and its
        // bottom sits 10 px above the number's top.
        canvas.drawBitmap(mBitmap, mWidth / 2 + w2 / 2 - mWidthBitmap, (mHeight / 2 - h1 / 2 - mHeightBitmap - 10), null);                          //绘制心形图标

        // The float cast avoids integer truncation: a value of 150 with max 200 gives 270°, and
        // values above max are capped at a full turn.
        float degree = (float) mValue * 1 / mMax * 360;                                                    //求出心率对应数值在进度中所占比例用于转化角度
        if (degree > 360) {
            degree = 360;
        }
        canvas.save();                                                                                  //保存画布状态

        // The indicator is drawn at 12 o'clock, 5dp inside the outer radius. Rotating the canvas
        // about the centre moves it clockwise by degree, and restore keeps later drawing
        // unrotated.
        canvas.rotate(degree, mWidth / 2, mHeight / 2);                                                //旋转角度
        canvas.drawBitmap(mIndicator, mWidth / 2 - mWidthIndicator / 2, mHeight / 2 - mRadiusB + ScreenHelper.dp2px(getContext(), 5), null); //绘制渐变心形

        canvas.restore();                                                                               //恢复画布状态

    }

    public void setParams(int max, int value) {
        // Both arguments are compared as given against the current mMax and the displayed value.
        // mMax takes effect at once, while only the value is animated.
        if (max == mMax && value == mValue) return;                                   //max和value前后值都一致，则不改变
        mMax = max;
        if (mAnimator != null) mAnimator.cancel();                                   //取消之前的动画
        if (value < 0) {
            value = 0;
        }
        // The animation starts from the value currently displayed, so an interrupted animation
        // carries on from where it stopped instead of jumping.
        mAnimator = ValueAnimator.ofInt(mValue, value);
        mAnimator.setDuration(1000);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addUpdateListener(mListener);
        mAnimator.start();

    }

    /**
     * One listener instance is reused for every new animator. It uses postInvalidate to request
     * the redraw.
     */
    private class MyListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            mValue = (int) animation.getAnimatedValue();
            postInvalidate();                                                       //刷新视图
        }
    }


}
