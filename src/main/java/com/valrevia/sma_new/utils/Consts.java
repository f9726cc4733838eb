package com.valrevia.sma_new.utils;

/**
 * App-wide constants.
 */
public class Consts {

    /**
     * Broadcast actions sent and received inside the app.
     */
    public interface ACTION {
        /** 静息心率已修改 */
        String UPDATE_RESTING_HEART_RATE = "com.valrevia.sma_new.action.UPDATE_RESTING_HEART_RATE";
        /** 连接或断开Google Fit, extra "enable" (boolean) */
        String CONNECT_OR_DISCONNECT_FITNESS_CLINET = "com.valrevia.sma_new.action.CONNECT_OR_DISCONNECT_FITNESS_CLIENT";
    }
}
