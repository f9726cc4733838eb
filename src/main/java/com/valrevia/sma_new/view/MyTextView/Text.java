package com.valrevia.sma_new.view.MyTextView;

/**
 * 单个文字类
 * 
 */
public class Text {
	/**
	 * 文本内容
	 */
	public String text;

	/**
	 * 颜色值
	 */
	public int color;
	
	/**
	 * 字体大小
	 */
	public float textSize;
	
	/**
	 * Fields stay at defaults: null text, which appendText skips, color 0 and size 0.
	 */
	public Text() {
	    
	}
	
	/**
	 * 创建文字对象
	 * 
	 * @param text 文字内容
	 * @param textSize 字体大小
	 * @param color 颜色值
	 */
	public Text(String text, float textSize, int color) {
		this.text = text;
		this.color = color;
		this.textSize = textSize;
	}
	
}
