// Stand-in for the third-party login library's GoogleLogin (com.sma.thirdpartylogin, not served;
// Google sign-in needs Play services): a sign-in service that is not rebuilt. signIn answers the
// registered callback, on the main thread, with the identity a run gives through setIdentity, or
// with null (cancelled or failed), which is the default.
package com.sma.thirdpartylogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class GoogleLogin {
    private static LoginBean sIdentity;

    private ThirdLoginCallback mCallback;

    public GoogleLogin(Context context) {
    }

    /** The identity the next sign-ins answer with; null answers cancelled or failed. */
    public static void setIdentity(LoginBean identity) {
        sIdentity = identity;
    }

    public void register(ThirdLoginCallback callback) {
        mCallback = callback;
    }

    public void unregister() {
        mCallback = null;
    }

    public void signIn(Activity activity) {
        final LoginBean identity = sIdentity;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) mCallback.onLoginCallback(identity);
            }
        });
    }

    /** The answer went straight to the callback, so there is no activity result to read. */
    public void parseSignInResult(int requestCode, Intent data) {
    }
}
