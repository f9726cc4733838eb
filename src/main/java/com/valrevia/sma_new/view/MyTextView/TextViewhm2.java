/*
 * Shows a count of minutes as hours and minutes, but leaves out the hour segments when there are
 * no whole hours. The view is cleared and then styled value and unit segments are appended from
 * string resources.
 */
package com.valrevia.sma_new.view.MyTextView;

import android.content.Context;
import android.util.AttributeSet;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.utils.FormatHelper;

/**
 * 时分
 * 
 */
public class TextViewhm2 extends TextViewUniversal {

	public TextViewhm2(Context context) {
	    this(context, null);
	}
	
	public TextViewhm2(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
	}

    public TextViewhm2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	public void setMinutes(int minutes) {
	    clear();
        int hour = minutes / 60;
        int minute = minutes % 60;
        hour = hour < 0 ? 0 : hour;
        minute = minute < 0 ? 0 : minute;
        
        // For input under 60, such as 45, only the minute value and minute unit are shown; 135
        // shows both the hour and the minute parts.
        if (hour > 0) {
            appendText(new Text("" + FormatHelper.formatInteger(hour, 2), mValueTextSize, mValueTextColor), null);
            appendText(new Text(mResources.getString(R.string.h), mUnitTextSize, mUnitTextColor), null);
        }
        // The leading space is kept even when the hour part is left out, so text without hours
        // starts with a space.
        appendText(new Text(" " + FormatHelper.formatInteger(minute, 2), mValueTextSize, mValueTextColor), null);
        appendText(new Text(mResources.getString(R.string.m), mUnitTextSize, mUnitTextColor), null);
	}
	
}
