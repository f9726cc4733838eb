// Stand-in for Google Fit's HistoryApi (Fit isn't served and needs Play services): keeps each data
// set a connected client inserts, for a run to read.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;

import java.util.ArrayList;
import java.util.List;

public final class HistoryApi {
    private final List<DataSet> mInserted = new ArrayList<>();

    HistoryApi() {
    }

    public PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
        if (!client.isConnected()) return new PendingResult<>(new Status(1, "client not connected"));
        mInserted.add(dataSet);
        return new PendingResult<>(new Status(0, "inserted"));
    }

    /** Every data set inserted so far, oldest first; a run may clear it. */
    public List<DataSet> getInsertedData() {
        return mInserted;
    }
}
