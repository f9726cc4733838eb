// Stand-in for Google Play services' GoogleApiClient (Play services can't run here): connect()
// succeeds on the main thread, or fails with the ConnectionResult a run sets through
// setConnectionFailure, so the app's failure branch can run.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private static ConnectionResult sFailure;

    private final List<ConnectionCallbacks> mCallbacks;
    private final List<OnConnectionFailedListener> mFailedListeners;
    private boolean mConnecting;
    private boolean mConnected;

    /** Makes every later connect() fail with this result; null lets connections succeed again. */
    public static void setConnectionFailure(ConnectionResult failure) {
        sFailure = failure;
    }

    GoogleApiClient(Builder builder) {
        mCallbacks = builder.mCallbacks;
        mFailedListeners = builder.mFailedListeners;
    }

    public void connect() {
        if (mConnecting || mConnected) return;
        mConnecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mConnecting = false;
                ConnectionResult failure = sFailure;
                if (failure != null) {
                    for (OnConnectionFailedListener listener : mFailedListeners) listener.onConnectionFailed(failure);
                    return;
                }
                mConnected = true;
                for (ConnectionCallbacks callbacks : mCallbacks) callbacks.onConnected(null);
            }
        });
    }

    public boolean isConnected() {
        return mConnected;
    }

    public boolean isConnecting() {
        return mConnecting;
    }

    public interface ConnectionCallbacks {
        int CAUSE_SERVICE_DISCONNECTED = 1;
        int CAUSE_NETWORK_LOST = 2;

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<>();

        /**
         * The context here, and the API, scope and account given below, are ignored; in Play
         * services they decide which services and permissions the connection asks for.
         */
        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder useDefaultAccount() {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            mFailedListeners.add(listener);
            return this;
        }

        /** Takes the support-library activity the app passes; only the listener is kept. */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            // Play services connects and disconnects an auto-managed client along with the
            // activity's start and stop, but this stub never calls connect for it.
            mFailedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
