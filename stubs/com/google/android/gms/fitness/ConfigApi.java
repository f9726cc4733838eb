// Stand-in for Google Fit's ConfigApi (Fit isn't served and needs Play services): disableFit turns
// Fit off for a connected client; a run reads isFitDisabled.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class ConfigApi {
    private boolean mFitDisabled;

    ConfigApi() {
    }

    public PendingResult<Status> disableFit(GoogleApiClient client) {
        if (!client.isConnected()) return new PendingResult<>(new Status(1, "client not connected"));
        mFitDisabled = true;
        return new PendingResult<>(new Status(0, "Fit disabled"));
    }

    /** Whether the app has asked to disable Fit; a run may clear it with setFitDisabled(false). */
    public boolean isFitDisabled() {
        return mFitDisabled;
    }

    public void setFitDisabled(boolean disabled) {
        mFitDisabled = disabled;
    }
}
