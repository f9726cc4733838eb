// Stand-in for the SuperTextView library (com.allen.library), not served by the registry: a row
// with two texts stacked at its left, the top one larger.
package com.allen.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Unlike the library view, which takes its texts, sizes and colours from XML attributes, this stub
 * shows only two left texts in fixed sizes and colours.
 */
public class SuperTextView extends RelativeLayout {
    private final TextView mLeftTop;
    private final TextView mLeftBottom;

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout left = new LinearLayout(context);
        left.setOrientation(LinearLayout.VERTICAL);
        mLeftTop = new TextView(context);
        mLeftTop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mLeftTop.setTextColor(Color.BLACK);
        mLeftBottom = new TextView(context);
        mLeftBottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mLeftBottom.setTextColor(Color.GRAY);
        left.addView(mLeftTop);
        left.addView(mLeftBottom);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(CENTER_VERTICAL);
        left.setGravity(Gravity.START);
        addView(left, params);
    }

    public SuperTextView setLeftTopString(String text) {
        mLeftTop.setText(text);
        return this;
    }

    public SuperTextView setLeftBottomString(String text) {
        mLeftBottom.setText(text);
        return this;
    }
}
