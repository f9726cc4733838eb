// Stand-in for the abupdate FOTA SDK's FotaException (com.abupdate.iot_libs, not served): a
// configuration the agent refuses.
package com.abupdate.iot_libs.security;

public class FotaException extends Exception {
    public FotaException(String message) {
        super(message);
    }
}
