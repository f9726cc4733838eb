package com.valrevia.sma_new.presenterEntity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 封装登录传递的参数
 */

public class LoginParameter {
    /**
     * Plain public fields with no checks. Callers fill what their login type needs.
     */
    public String account;//账号APP需要 类型String
    public String pwd;//密码 APP需要 类型String
    public SHARE_MEDIA shareMedia;//ACCOUNT账号登录，其他令牌登录同APP 类型 SHARE_MEDIA
    public String country_code;//区号 类型String
}
