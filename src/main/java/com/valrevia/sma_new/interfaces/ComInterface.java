/*
 * Declares the app's server calls for Retrofit, each path relative to the base URL the Retrofit
 * instance was built with. Form-encoded methods send each parameter as a named field, or a whole
 * map through @FieldMap, while saveUser and uploadData send multipart text parts plus one file
 * part. Pre-login calls such as getVerify, register, login and the existence checks carry a sign
 * field, and most later calls carry a token. Nearly every call yields an Observable of
 * ResBaseModel wrapping the typed payload. downloadFile instead takes an absolute URL and returns
 * a Flowable of the raw body, which @Streaming leaves unbuffered.
 */
package com.valrevia.sma_new.interfaces;

import com.valrevia.sma_new.bean.AppUpdate;
import com.valrevia.sma_new.bean.FirmwareData;
import com.valrevia.sma_new.bean.FirmwareFixData;
import com.valrevia.sma_new.bean.ServerData;
import com.valrevia.sma_new.bean.WatchFaceData;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.retrofit.ResBaseModel;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 通用接口
 */
public interface ComInterface {
    /** 获取验证码 */
    @FormUrlEncoded
    @POST("user/getVerify")
    Observable<ResBaseModel<Object>> getVerify(@Field("user_name") String user_name, @Field("app_id") String app_id,
                                               @Field("language_code") String language_code, @Field("sign") String sign);

    /** 用户注册 */
    @FormUrlEncoded
    @POST("user/register")
    Observable<ResBaseModel<Object>> register(@Field("user_name") String user_name, @Field("password") String password,
                                              @Field("verify_code") String verify_code, @Field("distributor_id") String distributor_id,
                                              @Field("sign") String sign);

    /** 用户登录 */
    @FormUrlEncoded
    @POST("user/login")
    Observable<ResBaseModel<User>> login(@Field("user_name") String user_name, @Field("password") String password,
                                               @Field("sign") String sign);

    /** 第三方登录 */
    @FormUrlEncoded
    @POST("user/loginThird")
    Observable<ResBaseModel<User>> loginThird(@Field("open_id") String open_id, @Field("access_token") String access_token,
                                              @Field("platform") int platform, @Field("distributor_id") String distributor_id,
                                              @Field("nick_name") String nick_name, @Field("email") String email,
                                              @Field("avatar_url") String avatar_url, @Field("sign") String sign);

    /** 查询第三方账号是否存在 */
    @FormUrlEncoded
    @POST("user/third_exist")
    Observable<ResBaseModel<Boolean>> thirdExist(@Field("open_id") String open_id, @Field("platform") int platform,
                                        @Field("sign") String sign);

    /** 用户名登录时 - 查询当前用户名是否已经存在 */
    @FormUrlEncoded
    @POST("user/exist")
    Observable<ResBaseModel<Boolean>> userExist(@Field("user_name") String user_name, @Field("sign") String sign);

    /** 重置密码 */
    @FormUrlEncoded
    @POST("user/resetPassword")
    Observable<ResBaseModel<Object>> resetPassword(@Field("user_name") String user_name, @Field("password") String password,
                                                   @Field("verify_code") String verify_code,@Field("sign") String sign);

    /** 修改密码 */
    @FormUrlEncoded
    @POST("user/changePassword")
    Observable<ResBaseModel<Object>> changePassword(@Field("id") long id, @Field("password") String password,
                                                     @Field("new_password") String new_password, @Field("token") String token);

    /** 保存或更新用户信息 */
    @Multipart
    @POST("user/update")
    Observable<ResBaseModel<User>> saveUser(@PartMap() Map<String, RequestBody> params, @Part MultipartBody.Part file);

    /** 获取用户信息 */
    @FormUrlEncoded
    @POST("user/attribute")
    Observable<ResBaseModel<User>> attribute(@Field("id") long id, @Field("token") String token);

    /** 删除用户信息 */
    @FormUrlEncoded
    @POST("user/delete")
    Observable<ResBaseModel<Object>> delete(@Field("user_id") int user_id, @Field("token") String token);

    /** APP获取应用更新信息 */
    @FormUrlEncoded
    @POST("app/getAppUpdate")
    Observable<ResBaseModel<AppUpdate>> getAppUpdate(@Field("app_id") long app_id, @Field("type") int type);

    /** 通过厂商名称和固件类型, 查询最新固件版本 */
    @FormUrlEncoded
    @POST("firmware/choose")
    Observable<ResBaseModel<FirmwareData>> checkFirmware(@Field("device_type") int device_type, @Field("manufacturer_name") String manufacturer_name,
                                                         @Field("device_name") String device_name, @Field("token") String token);

    /** 根据分销商ID获取固件修复信息 */
    @FormUrlEncoded
    @POST("firmware/fix_list")
    Observable<ResBaseModel<List<FirmwareFixData>>> fixList(@Field("distributor_id") String distributor_id, @Field("token") String token);

    /** 获取表盘信息 */
    @FormUrlEncoded
    @POST("watchFace/lists")
    Observable<ResBaseModel<List<WatchFaceData>>> watchFaceList(@Field("distributor_id") long distributor_id, @Field("type") int type,
                                                                @Field("page_count") int page_count, @Field("page_no") int page_no,
                                                                @Field("token") String token);

    /** 用户反馈 */
    @FormUrlEncoded
    @POST("CustomerFeedback/create")
    Observable<ResBaseModel<Object>> createFeedback(@Field("content") String content, @Field("contact_information") String contact_information);

    /** 下载单个文件 */
    @Streaming
    @GET
    Flowable<ResponseBody> downloadFile(@Url String fileUrl);

    /** 第三方账号服务器校验 */
    @FormUrlEncoded
    @POST("user/v2_App_loginThird")
    Observable<ResBaseModel<User>> v2UserLoginThird(@FieldMap Map<String, String> params);

    /** 用户注册（v2） */
    @FormUrlEncoded
    @POST("user/v2_user_Register")
    Observable<ResBaseModel<User>> v2UserRegister(@FieldMap Map<String, String> params);

    /**
     * Posts the user id, device name, MAC address and token to the wx_sync_mac_create path; the
     * server's answer arrives as a Boolean payload inside ResBaseModel, read by subscribing to the
     * returned Observable.
     */
    @FormUrlEncoded
    @POST("data/wx_sync_mac_create")
    Observable<ResBaseModel<Boolean>> wxSyncMacCheck(@Field("user_id") long user_id, @Field("device_name") String device_name, @Field("mac") String mac, @Field("token") String token);

    /**
     * Asks the wx_sync_mac_is_exist path about a MAC address alone, with only the token
     * identifying the caller and no user id or device name, unlike wxSyncMacCheck; the answer is a
     * Boolean payload.
     */
    @FormUrlEncoded
    @POST("data/wx_sync_mac_is_exist")
    Observable<ResBaseModel<Boolean>> wxSyncMacIsExist(@Field("mac") String mac, @Field("token") String token);

    /** 下载数据 */
    @FormUrlEncoded
    @POST("data/download_data")
    Observable<ResBaseModel<ServerData>> downloadData(@Field("user_id") int user_id, @Field("download_month") int download_month,
                                                      @Field("token") String token);

    /** 上传数据 */
    @Multipart
    @POST("data/upload_data")
    Observable<ResBaseModel<Object>> uploadData(@PartMap() Map<String, RequestBody> params, @Part MultipartBody.Part file);

    /** 保存国家 */
    @FormUrlEncoded
    @POST("user/country")
    Observable<ResBaseModel<Object>> setCountry(@Field("id") long id, @Field("country") String country, @Field("token") String token);
}
