/*
 * Replaces the button background with a StateListDrawable holding two solid rounded shapes, one
 * per state. The colours and corner radius come from styled attributes. The colours default to the
 * app colour and a darkened copy of it, and the radius defaults to 0, giving square corners.
 */
package com.valrevia.sma_new.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.valrevia.sma_new.R;

/**
 * Button with a rounded background in two colours, normal and pressed (stateNormalColor,
 * statePressedColor, stateRadius; default blue with a darker press).
 */
public class StateButton extends AppCompatButton {

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StateButton);
        int normal = typedArray.getColor(R.styleable.StateButton_stateNormalColor,
                ContextCompat.getColor(context, R.color.lan));
        // Without a pressed colour the normal one is darkened by a quarter.
        int pressed = typedArray.getColor(R.styleable.StateButton_statePressedColor,
                darker(normal));
        // getDimension returns pixels, converting dp or sp values from XML.
        float radius = typedArray.getDimension(R.styleable.StateButton_stateRadius, 0);
        typedArray.recycle();

        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, shape(pressed, radius));
        // The empty state set matches every state, and a StateListDrawable uses the first match it
        // finds. This entry must therefore come after the pressed one, or the pressed colour would
        // never show.
        background.addState(new int[]{}, shape(normal, radius));
        setBackground(background);
    }

    private static GradientDrawable shape(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    private static int darker(int color) {
        // Each channel is scaled to three quarters with integer division: 64 becomes 48, and 255
        // becomes 191.
        int r = (color >> 16 & 0xFF) * 3 / 4;
        int g = (color >> 8 & 0xFF) * 3 / 4;
        int b = (color & 0xFF) * 3 / 4;
        // Alpha is kept unchanged. Each scaled channel stays below 256, so it fits back into its
        // own byte.
        return (color & 0xFF000000) | r << 16 | g << 8 | b;
    }
}
