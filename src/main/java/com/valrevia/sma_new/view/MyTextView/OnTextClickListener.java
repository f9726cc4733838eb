package com.valrevia.sma_new.view.MyTextView;

/**
 * 文字点击监听
 * 
 */
public interface OnTextClickListener {
    /**
     * 点击事件监听
     * 
     * @param view 被点击的TextView
     * @param position 被点击文字的位置
     * @param text 被点击的文字
     */
    void onTextClick(ColorfulTextView view, int position, String text);
}
