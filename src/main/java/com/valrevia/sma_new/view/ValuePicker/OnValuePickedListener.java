/*
 * Callback through which HValuePicker reports the value at its centre line.
 */
package com.valrevia.sma_new.view.ValuePicker;

public interface OnValuePickedListener {
    void onValueSelected(float value);
}
