// Stand-in for Google Fit's DataSet (Fit isn't served and needs Play services): the points of one
// data source.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public final class DataSet {
    private final DataSource mDataSource;
    private final List<DataPoint> mDataPoints = new ArrayList<>();

    private DataSet(DataSource dataSource) {
        mDataSource = dataSource;
    }

    public static DataSet create(DataSource dataSource) {
        return new DataSet(dataSource);
    }

    /** A new point of this set's source; it joins the set only through add(). */
    public DataPoint createDataPoint() {
        return new DataPoint(mDataSource);
    }

    /**
     * Takes any point; Play services refuses a point from another data source.
     */
    public void add(DataPoint dataPoint) {
        mDataPoints.add(dataPoint);
    }

    public List<DataPoint> getDataPoints() {
        return mDataPoints;
    }

    public DataSource getDataSource() {
        return mDataSource;
    }
}
