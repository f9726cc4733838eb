/*
 * Builds the view's text as a run of appended segments, each with its own color and pixel size and
 * optionally clickable. appendText gives each non-empty segment an index from mPosition, which
 * counts up from 0 and is reset by clear. A segment that has a listener carries a Clickable span;
 * when tapped, that span passes the listener the segment's index and text.
 */
package com.valrevia.sma_new.view.MyTextView;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

public class ColorfulTextView extends AppCompatTextView {
    
    /**
     * Index that the next appended segment will get. Empty or null segments return early and do
     * not use up an index.
     */
    private int mPosition = 0;
    
    public ColorfulTextView(Context context) {
        this(context, null);
    }
    
    public ColorfulTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ColorfulTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // A transparent highlight means tapping a clickable segment does not flash the default
        // selection background.
        setHighlightColor(Color.TRANSPARENT);
    }
    
    /**
     * 追加文字
     * 
     */
    public ColorfulTextView appendText(Text text, final OnTextClickListener l) {
        if (text == null || TextUtils.isEmpty(text.text)) {
            return this;
        }
        SpannableString spanText = new SpannableString(text.text);
        spanText.setSpan(new ForegroundColorSpan(text.color), 0, text.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With dip false the size is in pixels, and the float is truncated, so 14.7f becomes 14
        // px.
        spanText.setSpan(new AbsoluteSizeSpan((int) text.textSize, false), 0, text.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (l != null) {
            // The span keeps the index from before the increment below, so the first segment after
            // clear reports 0.
            spanText.setSpan(new Clickable(l, mPosition, text.text), 0, text.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Clickable spans get taps only through a link movement method.
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        append(spanText);
        // Appending "12 " and then "km" to a cleared view gives them the indices 0 and 1.
        mPosition++;
        
        return this;
    }
    
    /**
     * 清空已经添加的字符串
     */
    public void clear() {
        mPosition = 0;
        // The index is reset together with the text, so that indices stay in step with the visible
        // segments.
        setText("");
    }

    /**
     * 点击监听
     */
    private class Clickable extends ClickableSpan {
        private final OnTextClickListener textClickListener;
        private int position;
        private String text;
        
        Clickable(OnTextClickListener l, int position, String text) {
            textClickListener = l;
            this.position = position;
            this.text = text;
        }
        
        @Override
        public void onClick(View v) {
            if (textClickListener != null) {
                textClickListener.onTextClick(ColorfulTextView.this, position, text);
            }
        }

        /**
         * The empty override leaves the paint unchanged, so clickable segments keep their own
         * color and get no link color or underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }
        
    }
}
