/*
 * String keys that tag values passed around the app, plus an HTTP header name and content-type
 * values; the class only declares constants.
 */
package com.valrevia.sma_new.common;

public class MyConstants {

    /**
     * 表盘获取路劲的基础地址
     */
    public static final String DEFAULT_IMAGE_URL_BASE = "default_image_url_base";
    /**
     * 头像获取路劲的基础地址
     */
    public static final String DEFAULT_HEAD_IMAGE_URL_BASE = "default_head_image_url_base";

    /**
     * 注册选择的国家，如：中国+86
     */
    public static final String COUNTRY = "country";

    /**
     * 第三方登录开始标志
     */
    public static final String START_THIRD_LOGIN = "START_THIRD_LOGIN";

    /**删除view的点击次数
     *
     */
    public static final String DELETE_VIEW_CLICK_COUNT = "delete_view_click_count";
    /**删除view的点击时间
     *
     */
    public static final String DELETE_VIEW_CLICK_TIME = "delete_view_click_time";

    /**
     * 切换到该页面，设置数据显示月
     */
    public static final String GET_DATA_MONTH = "get_data_month";

    /**
     * 点开子睡眠显示
     * */
    public static final String SLEEP_DATA = "SLEEP_DATA";

    /**
     * Header name to pair with either value below: form-encoded bodies use the first, raw byte
     * uploads the stream type.
     */
    public static final String HTTP_HEAD_CONTENT_TYPE_KEY = "Content-Type";
    /**
     * Same text as Api.HTTP_HEAD_CONTENT_TYPE_VALUE, kept as a separate field.
     */
    public static final String HTTP_HEAD_CONTENT_TYPE_VALUE = "application/x-www-form-urlencoded";
    public static final String HTTP_HEAD_CONTENT_TYPE_VALUE_STREAM = "application/octet-stream";

    public static final String NOTIFICATION_SMS_CHANGE_FLAG = "NOTIFICATION_SMS_CHANGE_FLAG";
    public static final String DEVICE_BLE3_CONNECT_STATE = "DEVICE_BLE3_CONNECT_STATE";


    public static final String CACHE_DATA = "cache_data";



    /**
     * Holds "upload_data", not the endpoint path "data/upload_data" in Api.UPLOAD_DATA, so the two
     * constants are not interchangeable.
     */
    public static final String UPLOAD_DATA = "upload_data";



}
