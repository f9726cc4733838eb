/*
 * Draws an eye from an oval outline and a filled pupil, with a diagonal stroke across it while
 * hidden. The default size is a 24 dp square. The shown or hidden flag lives here, not in the
 * EditText. setTarget resets the flag to hidden, each click flips it, and both go through apply,
 * which sets the target's transformation method and redraws. Without a target, clicks still flip
 * the drawing.
 */
package com.valrevia.sma_new.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.valrevia.sma_new.utils.ScreenHelper;

/**
 * Eye toggle beside a password field: a tap shows the target's text, the next tap hides it again.
 * Drawn as an eye, crossed out while the text is hidden.
 */
public class PasswordView extends View implements View.OnClickListener {
    private EditText mTarget;
    private boolean isShown;
    private Paint mPaint = new Paint();
    private RectF mRectF = new RectF();

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(ScreenHelper.dp2px(context, 1.5f));
        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = ScreenHelper.dp2px(getContext(), 24);
        // resolveSize lets an exact parent size, or a smaller maximum, override the 24 dp default.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The oval spans 80% of the width and 40% of the height: in a 24 px view it runs from
        // (2.4, 7.2) to (21.6, 16.8).
        mRectF.set(w * 0.1f, h * 0.3f, w * 0.9f, h * 0.7f);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawOval(mRectF, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // The pupil radius is 12% of the smaller side, about 2.9 px in a 24 px view.
        canvas.drawCircle(w / 2, h / 2, Math.min(w, h) * 0.12f, mPaint);
        if (!isShown) {
            // The slash runs corner to corner, from lower left to upper right. It uses the
            // constructor's 1.5 dp stroke width.
            canvas.drawLine(w * 0.15f, h * 0.85f, w * 0.85f, h * 0.15f, mPaint);
        }
    }

    /**
     * The target starts hidden.
     */
    public void setTarget(EditText target) {
        mTarget = target;
        isShown = false;
        apply();
    }

    @Override
    public void onClick(View v) {
        isShown = !isShown;
        apply();
    }

    private void apply() {
        if (mTarget != null) {
            mTarget.setTransformationMethod(isShown ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            // Changing the method moves the cursor to the start; keep it after the text.
            mTarget.setSelection(mTarget.getText().length());
        }
        // Runs even without a target, so the icon always matches the flag.
        invalidate();
    }
}
