/*
 * Shows a value followed by a unit, with value and unit each styled from the view's XML
 * attributes. Each setValue clears the view and appends two non-clickable segments, value then
 * unit. The overloads that take a string resource resolve it and then call the String versions.
 */
package com.valrevia.sma_new.view.MyTextView;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.util.AttributeSet;

import com.valrevia.sma_new.R;

/**
 * 通用TextView
 * 
 */
public class TextViewUniversal extends ColorfulTextView {
	
	protected float mValueTextSize, mUnitTextSize;
	
	protected int mValueTextColor, mUnitTextColor;
	
	protected Resources mResources;
	
	public TextViewUniversal(Context context) {
	    this(context, null);
	}
	
	public TextViewUniversal(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
	}

    public TextViewUniversal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        mResources = context.getResources();
        
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTextView);
        // The indices are positions in the MyTextView styleable array. A missing attribute falls
        // back to the view's current text size or color, so by default the value and the unit look
        // like plain text. getDimension returns pixels, which matches the pixel-based size span in
        // appendText.
        mValueTextSize = typedArray.getDimension(3, getTextSize());
        mValueTextColor = typedArray.getColor(2, getCurrentTextColor());
        mUnitTextSize = typedArray.getDimension(1, getTextSize());
        mUnitTextColor = typedArray.getColor(0, getCurrentTextColor());
        // Recycling hands the TypedArray back, so it must not be read after this line.
        typedArray.recycle();
    }
    
    public void setValue(int result, String unit) {
        clear();
        // The int version adds a trailing space to the number, so 5 with "km" shows "5 km", while
        // the String version adds no space.
        appendText(new Text(result + " ", mValueTextSize, mValueTextColor), null);
        appendText(new Text(unit, mUnitTextSize, mUnitTextColor), null);
    }
    
    public void setValue(String result, String unit) {
        clear();
        // A null or empty result or unit is skipped by appendText, so only the other segment
        // shows.
        appendText(new Text(result, mValueTextSize, mValueTextColor), null);
        appendText(new Text(unit, mUnitTextSize, mUnitTextColor), null);
    }

    public void setValue(int result, @StringRes int unit) {
        // Looks up the unit string in mResources, captured at construction.
        setValue(result, mResources.getString(unit));
    }
    
    public void setValue(String result, @StringRes int unit) {
        setValue(result, mResources.getString(unit));
    }
}
