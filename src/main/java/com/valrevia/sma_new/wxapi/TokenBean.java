/*
 * Holds only the access token string, read through its getter.
 */
package com.valrevia.sma_new.wxapi;

/**
 * WeChat access-token answer.
 */
public class TokenBean {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
