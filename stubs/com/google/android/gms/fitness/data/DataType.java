// Stand-in for Google Fit's DataType (Fit isn't served and needs Play services): the two types the
// app writes, with the field each carries.
package com.google.android.gms.fitness.data;

public final class DataType {
    /**
     * These names lack the "com.google." prefix that Play services' types carry.
     */
    public static final DataType TYPE_STEP_COUNT_CUMULATIVE = new DataType("step_count.cumulative", Field.FIELD_STEPS);
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("heart_rate.bpm", Field.FIELD_BPM);

    private final String mName;
    private final Field mField;

    private DataType(String name, Field field) {
        mName = name;
        mField = field;
    }

    public String getName() {
        return mName;
    }

    Field getField() {
        return mField;
    }

    @Override
    public String toString() {
        return mName;
    }
}
