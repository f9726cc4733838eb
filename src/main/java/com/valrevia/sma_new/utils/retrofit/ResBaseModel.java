package com.valrevia.sma_new.utils.retrofit;

/**
 * 服务器返回的统一结构: code 1 = 成功, msg = 说明, result = 数据
 */
public class ResBaseModel<T> {
    /**
     * The fields have getters but no setters, so they cannot be changed after parsing.
     */
    private int code;
    private String msg;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
