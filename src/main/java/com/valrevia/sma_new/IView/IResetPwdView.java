/*
 * Password reset screen callbacks: supplies input, then learns account existence, verification
 * sending and change results.
 */
package com.valrevia.sma_new.IView;

import com.valrevia.sma_new.presenterEntity.RegisterParameter;

public interface IResetPwdView {
    RegisterParameter getRegisterParameters();
    void onAccountExists(boolean exists);
    void onChangePwdError(int step);
    void onVerificationSent(boolean success);
    void onChangePwdOK();
}
