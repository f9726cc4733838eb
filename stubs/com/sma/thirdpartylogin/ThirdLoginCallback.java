// Stand-in for the third-party login library's ThirdLoginCallback (com.sma.thirdpartylogin, not
// served): null means no profile (cancelled or failed).
package com.sma.thirdpartylogin;

public interface ThirdLoginCallback {
    void onLoginCallback(LoginBean loginBean);
}
