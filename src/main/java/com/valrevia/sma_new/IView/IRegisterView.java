/*
 * Registration screen callbacks: supplies input, then hears of existing accounts, verification
 * sending, registration errors by step, and login.
 */
package com.valrevia.sma_new.IView;

import com.valrevia.sma_new.presenterEntity.RegisterParameter;

public interface IRegisterView {
    RegisterParameter getRegisterParameters();
    void onAccountExists();
    void onRegisterError(int step);
    void onVerificationSent(boolean success);
    void onRegisterOK();
    void onLogin(boolean success);
}
