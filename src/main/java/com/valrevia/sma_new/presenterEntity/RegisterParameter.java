package com.valrevia.sma_new.presenterEntity;

/**
 * 封装注册传递的参数
 */
public class RegisterParameter {
    /**
     * Plain public fields with no checks. The caller fills all four.
     */
    public String account;//APP需要 类型String
    public String pwd;//APP需要 类型String
    public String country_code;//APP需要 类型String
    public String verification_code;//APP需要 类型String
}
