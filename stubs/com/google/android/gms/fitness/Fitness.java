// Stand-in for Google Fit's Fitness entry point (Fit isn't served and needs Play services): the two
// APIs the app uses, kept in this process so a run can read what the app sent.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;

public final class Fitness {
    public static final Api CONFIG_API = new Api("Fitness.CONFIG_API");
    public static final Api HISTORY_API = new Api("Fitness.HISTORY_API");
    public static final ConfigApi ConfigApi = new ConfigApi();
    public static final HistoryApi HistoryApi = new HistoryApi();

    private Fitness() {
    }
}
