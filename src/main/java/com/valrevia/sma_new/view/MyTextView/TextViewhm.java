/*
 * Shows a count of minutes as hours and minutes. The view is cleared and four segments are
 * appended: hour value, hour unit string, minute value and minute unit string, each styled as
 * value or unit.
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
public class TextViewhm extends TextViewUniversal {

	public TextViewhm(Context context) {
	    this(context, null);
	}
	
	public TextViewhm(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
	}

    public TextViewhm(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void setMinutes(int minutes) {
	    clear();
        // For example, 135 gives hour 2 and minute 15. A negative input such as -75 gives -1 and
        // -15, because Java division truncates toward zero, and the clamps below turn both into 0.
        int hour = minutes / 60;
        int minute = minutes % 60;
        hour = hour < 0 ? 0 : hour;
        minute = minute < 0 ? 0 : minute;
        
        appendText(new Text("" + FormatHelper.formatInteger(hour, 2), mValueTextSize, mValueTextColor), null);
        appendText(new Text(mResources.getString(R.string.h), mUnitTextSize, mUnitTextColor), null);
        // The leading space separates the minute value from the hour unit before it.
        appendText(new Text(" " + FormatHelper.formatInteger(minute, 2), mValueTextSize, mValueTextColor), null);
        appendText(new Text(mResources.getString(R.string.m), mUnitTextSize, mUnitTextColor), null);
	}
	
}
