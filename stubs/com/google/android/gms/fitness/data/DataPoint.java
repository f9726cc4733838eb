// Stand-in for Google Fit's DataPoint (Fit isn't served and needs Play services): a timestamp and
// the values of its data type's fields.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {
    private final DataSource mDataSource;
    private final Map<Field, Value> mValues = new HashMap<>();
    private long mTimestampNanos;

    DataPoint(DataSource dataSource) {
        mDataSource = dataSource;
    }

    public DataPoint setTimestamp(long timestamp, TimeUnit unit) {
        mTimestampNanos = unit.toNanos(timestamp);
        return this;
    }

    public long getTimestamp(TimeUnit unit) {
        return unit.convert(mTimestampNanos, TimeUnit.NANOSECONDS);
    }

    /** The value of one of the data type's fields; any other field is refused. */
    public Value getValue(Field field) {
        if (field != mDataSource.getDataType().getField()) {
            throw new IllegalArgumentException(field + " is not a field of " + mDataSource.getDataType());
        }
        Value value = mValues.get(field);
        if (value == null) {
            value = new Value();
            mValues.put(field, value);
        }
        return value;
    }
}
