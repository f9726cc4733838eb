package com.valrevia.sma_new.view.WheelView;

/**
 * Told the index of the item a WheelView settles on.
 */
public interface OnItemSelectedListener {
    /**
     * Called only when a drag or fling settles, never from setInitPosition.
     */
    void onItemSelected(int index);
}
