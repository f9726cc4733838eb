/*
 * Callbacks reporting third-party login auth, success, error text and completion.
 */
package com.valrevia.sma_new.IView;

public interface IThirdLoginView {
    void onLoginOK();
    void onLoginError(String error);
    void onLoginComplete();
    void onAuth(boolean auth);
}
