/*
 * Default drag handler for headers: spring, limit and max drag heights all return 0 unless a
 * subclass overrides them.
 */
package com.valrevia.sma_new.view.springview;

import android.view.View;

public abstract class BaseHeader implements SpringView.DragHander {
    @Override
    public int getDragSpringHeight(View contentView) {
        return 0;
    }

    @Override
    public int getDragLimitHeight(View contentView) {
        return 0;
    }

    @Override
    public int getDragMaxHeight(View contentView) {
        return 0;
    }
}
