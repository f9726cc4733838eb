// Stand-in for Google Play services' Scopes (Play services can't run here): the Fit scopes the app
// asks for, the same addresses MoreSettingsActivity writes out.
package com.google.android.gms.common;

public final class Scopes {
    public static final String FITNESS_ACTIVITY_READ_WRITE = "https://www.googleapis.com/auth/fitness.activity.write";
    public static final String FITNESS_BODY_READ_WRITE = "https://www.googleapis.com/auth/fitness.body.write";

    private Scopes() {
    }
}
