// Stand-in for Google Play services' Status (Play services can't run here): a call's outcome, code 0
// for success.
package com.google.android.gms.common.api;

public final class Status {
    private final int mStatusCode;
    private final String mMessage;

    public Status(int statusCode, String message) {
        mStatusCode = statusCode;
        mMessage = message;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    /**
     * Only 0 counts as success here; Play services also counts negative codes.
     */
    public boolean isSuccess() {
        return mStatusCode == 0;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + mStatusCode + ", message=" + mMessage + "}";
    }
}
