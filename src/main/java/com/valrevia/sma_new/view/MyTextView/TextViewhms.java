/*
 * Shows a duration given in milliseconds as hours, minutes and seconds. The view is cleared and
 * six segments are appended, alternating a value styled as a value and a unit string styled as a
 * unit.
 */
package com.valrevia.sma_new.view.MyTextView;

import android.content.Context;
import android.util.AttributeSet;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.utils.FormatHelper;

/**
 * 时分秒
 * 
 */
public class TextViewhms extends TextViewUniversal {
    
	public TextViewhms(Context context) {
	    this(context, null);
	}
	
	public TextViewhms(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
	}

    public TextViewhms(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void setTimeMillion(long time) {
	    clear();
        // Hours are not wrapped at 24, and the long is cast to int after dividing. For example,
        // 3,725,000 ms gives 3725 s / 3600, which is 1 hour.
        int hour = (int) (time / 1000 / 3600);
        // The remainder by 3,600,000 drops whole hours first. For 3,725,000 ms this gives 125,000
        // ms, which is 125 s and so 2 minutes.
        int minute = (int) (time % 3600000 / 1000 / 60);
        // The remainder by 60,000 keeps only the part below a minute. For 3,725,000 ms this is
        // 5,000 ms, or 5 s. Negative input gives negative parts, which the clamps turn into 0.
        int second = (int) (time % 60000 / 1000);
        hour = hour < 0 ? 0 : hour;
        minute = minute < 0 ? 0 : minute;
        second = second < 0 ? 0 : second;
        
        appendText(new Text("" + FormatHelper.formatInteger(hour, 2), mValueTextSize, mValueTextColor), null);
        appendText(new Text(mResources.getString(R.string.h), mUnitTextSize, mUnitTextColor), null);
        appendText(new Text(" " + FormatHelper.formatInteger(minute, 2), mValueTextSize, mValueTextColor), null);
        appendText(new Text(mResources.getString(R.string.m), mUnitTextSize, mUnitTextColor), null);
        appendText(new Text(" " + FormatHelper.formatInteger(second, 2), mValueTextSize, mValueTextColor), null);
        appendText(new Text(mResources.getString(R.string.second), mUnitTextSize, mUnitTextColor), null);
	}
	
}
