/*
 * Holds the server host, the "/api/v1/" path prefix, the form content type and the action names of
 * each remote endpoint, and turns an action into a request path and a signature. getUrl prefixes
 * an action with URL, and getSign builds on getUrl, so both see the same path. The signature is
 * SHA-1 of the MD5 hex string of that path with a fixed salt appended. Every member is static, and
 * the class keeps no mutable state.
 */
package com.valrevia.sma_new.common;

import com.blankj.utilcode.util.EncryptUtils;

public class  Api {

    /**
     * app id
     */
    public final static String APP_ID = String.valueOf(7);

    /**
     * 正式
     */
    public static final String BASE_URL = "https://api.vendor.example";
    /**
     * Prefix joined to every action by getUrl; BASE_URL is not part of it, so the result is a path
     * relative to the host.
     */
    public static final String URL = "/api/v1/";
    /**
     * Same text as MyConstants.HTTP_HEAD_CONTENT_TYPE_VALUE, but the two are separate fields, so
     * changing one leaves the other as it is.
     */
    public static final String HTTP_HEAD_CONTENT_TYPE_VALUE = "application/x-www-form-urlencoded";
    /***
     * 注册
     */
    public static final String REGISTER = "user/register";
    /**
     * 登录
     */
    public static final String LOGIN = "user/login";
    //第三方登录
    public static final String LOGIN_THIRD = "user/loginThird";
    //判断第三方是否绑定
    public static final String THIRD_EXIST = "user/third_exist";
    //第三方登录（v2版本）
    public static final String V2_APP_LOGINTHIRD= "user/v2_App_loginThird";
    //镜像账号注册（v2版本）
    public static final String V2_USER_REGISTER = "user/v2_user_Register";

    public static final String USER_EXIST = "user/exist";

    //修改密码
    public static final String CHANGE_PASSWORD = "user/changePassword";
    //验证邮箱
    public static final String GET_VERIFY = "user/getVerify";
    //密码更改
    public static final String RESET_PASSWORD = "user/resetPassword";
    //保存用户信息
    public static final String SAVE_USER = "user/update";
    //注册页面获取注册区域
    public static final String COUNTRY = "user/country";

    //属性查询方式
    public static final String ATTRIBUTE = "user/attribute";

    //删除用户
    public static final String DELETE = "user/delete";

    //更新设备MAC地址接口/data/wx_sync_mac_create
    public static final String WX_SYNC_MAC_CREATE = "data/wx_sync_mac_create";
    //查询某个手机绑定的设备/data/wx_sync_mac_is_exist
    public static final String WX_SYNC_MAC_IS_EXIST = "data/wx_sync_mac_is_exist";


    //云端上传数据
    public static final String UPLOAD_DATA = "data/upload_data";

    //云端下载数据
    public static final String DOWNLOAD_DATA = "data/download_data";


    //获取APP最新版本接口
    public static final String GET_APP_UPDATE = "app/getAppUpdate";

    //获取自定义壁纸列表
    public static final String WATCH_FACE_LISTS = "watchFace/lists";

    //反馈意见提交接口
    public static final String CREATE_FEEDBACK = "CustomerFeedback/create";


    //获取固件列表
    public static final String FIX_LIST = "firmware/fix_list";

    //获取固件地址
    public static final String FIRMWARE_CHOOSE = "firmware/choose";

    //接口基本地址
    public static String getUrl(String action){
        // Plain concatenation with no slash handling: getUrl(LOGIN) gives "/api/v1/user/login",
        // while an action with a leading "/" would give "/api/v1//...".
        return URL + action;
    }

    //接口签名：路径的MD5拼接盐值后取SHA1
    public static String getSign(String action){
        // Depends only on the action path, not on request parameters, so the same action always
        // yields the same signature; the salt is appended to the MD5 hex text before the SHA-1
        // step.
        return EncryptUtils.encryptSHA1ToString(EncryptUtils.encryptMD5ToString(getUrl(action)) + "SIGN_SALT_PLACEHOLDER");
    }
}
