/*
 * Login screen callbacks: supplies input parameters, then receives auth, login and history
 * download results.
 */
package com.valrevia.sma_new.IView;

import com.valrevia.sma_new.presenterEntity.LoginParameter;

public interface ILoginView {
    LoginParameter getLoginParameters();
    void onAuth(boolean auth);
    void onLoginError(int step);
    void onLoginOK();
    void onHistoryDataDownloaded(boolean success);
}
