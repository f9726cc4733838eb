// Stand-in for Google Fit's Value (Fit isn't served and needs Play services): one field's value in
// a data point.
package com.google.android.gms.fitness.data;

public final class Value {
    private int mInt;
    private float mFloat;

    Value() {
    }

    public void setInt(int value) {
        mInt = value;
    }

    public void setFloat(float value) {
        mFloat = value;
    }

    public int asInt() {
        return mInt;
    }

    public float asFloat() {
        return mFloat;
    }
}
