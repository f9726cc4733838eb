/*
 * Wraps the Retrofit ComInterface in a process-wide singleton and exposes one method for each
 * server call, covering accounts, profile, synced data, firmware, watch faces, app updates and
 * feedback. Most methods build an Observable from ComInterface and pass it, with the caller's
 * RetrofitResult, to RetrofitTools.httpCommonRequest. That method runs the call on the IO
 * scheduler, delivers the result on the main thread and adds its Disposable to the shared
 * mCompositeDisposable. Three methods (v2UserLoginThird, getVerify and userExist) take an
 * HttpCallBack instead. Each adapts it with an inner RetrofitResult that checks the response code
 * before forwarding. downloadFile works on its own: it returns a Flowable that streams a response
 * body into a local file, and the composite does not track it.
 */
package com.valrevia.sma_new.utils.retrofit;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valrevia.sma_new.SmaApplication;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.bean.AppUpdate;
import com.valrevia.sma_new.bean.FirmwareData;
import com.valrevia.sma_new.bean.FirmwareFixData;
import com.valrevia.sma_new.bean.ServerData;
import com.valrevia.sma_new.bean.WatchFaceData;
import com.valrevia.sma_new.common.Api;
import com.valrevia.sma_new.dfu.DfuManager;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.interfaces.ComInterface;
import com.valrevia.sma_new.interfaces.HttpCallBack;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.reactivestreams.Publisher;

public class ComApi {
    /**
     * Created lazily by getInstance and shared by every caller for the life of the process.
     */
    private static ComApi INSTANCE;
    private ComInterface mComInterface;//请求网络的接口实例
    /**
     * Every request passed to RetrofitTools is added here, so clearHttpTask or destoryHttp
     * disposes all in-flight calls at once; the Flowable from downloadFile is not added.
     */
    private CompositeDisposable mCompositeDisposable;//用于管理网络请求

    /**
     * Private, so instances come only from getInstance; builds the Retrofit client for baseUrl and
     * lets Retrofit generate the ComInterface implementation whose methods return the request
     * Observables used below.
     */
    private ComApi(Context context, String baseUrl, boolean isNeedCache) {
        mComInterface = RetrofitUtils.createRetrofit(
                baseUrl, isNeedCache, context).create(ComInterface.class);
        mCompositeDisposable = new CompositeDisposable();
    }

    public static ComApi getInstance(Context context) {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each building a client.
        if (INSTANCE == null) {
            synchronized (ComApi.class) {
                if (INSTANCE == null) {
                    // Built from the application context rather than the caller's, so the
                    // long-lived singleton holds no Activity; response caching is turned off.
                    INSTANCE = new ComApi(SmaApplication.getInstance().getApplicationContext(), "https://api.watchvendor.example/api/v1/", false);
                }
            }
        }
        return INSTANCE;
    }

    public void clearHttpTask() {
        if (mCompositeDisposable != null) {
            // clear() disposes every tracked request but leaves the composite open, so later calls
            // on this singleton are still tracked; a disposed request delivers no further
            // callbacks, not even handleComplete.
            mCompositeDisposable.clear();
        }
    }

    /**
     * 下载文件
     */
    public Flowable<Object> downloadFile(String url) {
        // Takes the text after the last slash as the local file name: ".../fw/watch_v2.bin" gives
        // "watch_v2.bin"; a url with no slash gives index -1 + 1 = 0, so the whole url is used.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        File file = DfuManager.getInstance().getFile(fileName);
        LogUtils.d("downloadFile -> " + file.getAbsolutePath());
        DownloadTransformer transformer = new DownloadTransformer(file);
        // Cold stream: nothing is fetched until the caller subscribes, and the caller owns that
        // subscription because it is not added to mCompositeDisposable. The request and the file
        // writing run on the IO scheduler, and items arrive on the main thread.
        return Flowable.just(url)
                .flatMap(new Function<String, Publisher<ResponseBody>>() {
                    @Override
                    public Publisher<ResponseBody> apply(String url) throws Exception {
                        return mComInterface.downloadFile(url);
                    }
                })
                .compose(transformer)                               //将ResponseBody 写入文件
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * WeChat已存在的MacAddress
     *
     * @param openId
     * @param wxId
     */
    public void wxSyncMacIsExist(String openId, String wxId, RetrofitResult<ResBaseModel<Boolean>> result) {
        // Plain wrapper pattern used by most methods here: build the call, then let RetrofitTools
        // subscribe, filter the response code and route results to result on the main thread.
        Observable observable = mComInterface.wxSyncMacIsExist(openId, wxId);
        RetrofitTools.httpCommonRequest(mCompositeDisposable, observable, result);
    }

    /**
     * WeChat手表校验
     *
     * @param openId
     * @param wxId
     * @param token
     * @param mac
     */
    public void wxSyncMacCheck(long openId, String wxId, String token, String mac, RetrofitResult<ResBaseModel<Boolean>> result) {
        Observable observable = mComInterface.wxSyncMacCheck(openId, wxId, token, mac);
        RetrofitTools.httpCommonRequest(mCompositeDisposable, observable, result);
    }


    /**
     * 获取表盘列表
     */
    public void watchFaceLists(long page, int num, int type, String deviceType, RetrofitResult<ResBaseModel<List<WatchFaceData>>> result) {
        // The third ComInterface argument is always 24 here; page, num, type and deviceType come
        // from the caller.
        Observable observable = mComInterface.watchFaceList(page, num, 24, type, deviceType);
        RetrofitTools.httpCommonRequest(mCompositeDisposable, observable, result);
    }

    /**
     * 修复文件
     */
    public void getFixList(String ota, String mac, RetrofitResult<ResBaseModel<List<FirmwareFixData>>> result) {
        Observable observable = mComInterface.fixList(ota, mac);
        RetrofitTools.httpCommonRequest(mCompositeDisposable, observable, result);
    }

    /**
     * 检测固件
     */
    public void checkFirmware(int ota_type, String ota_version_code, String mac, String model, RetrofitResult<ResBaseModel<FirmwareData>> result) {
        Observable observable = mComInterface.checkFirmware(ota_type, ota_version_code, mac, model);
        RetrofitTools.httpCommonRequest(mCompositeDisposable, observable, result);
    }

    /**
     * 从服务器下载数据到本地
     */
    public void downloadData(int user_id, int page, String token, RetrofitResult<ResBaseModel<ServerData>> result) {
        Observable observable = mComInterface.downloadData(user_id, page, token);
        RetrofitTools.httpCommonRequest(mCompositeDisposable, observable, result);
    }

    /**
     * 上传本地数据
     */
    public void upload(Map<String, RequestBody> partMap, MultipartBody.Part file, RetrofitResult<ResBaseModel<Object>> result) {
        // partMap and file come ready-made from the caller, unlike saveUser, which builds its
        // parts itself.
        Observable observable = mComInterface.uploadData(partMap, file);
        RetrofitTools.httpCommonRequest(mCompositeDisposable, observable, result);
    }

    /**
     * 更改密码
     *
     * @param userId
     * @param pre_pass
     * @param new_pass
     * @param token
     */
    public void changePwd(long userId, String pre_pass, String new_pass, String token, RetrofitResult<ResBaseModel<Object>> result) {
        Observable observable = mComInterface.changePassword(userId, pre_pass, new_pass, token);
        RetrofitTools.httpCommonRequest(mCompositeDisposable, observable, result);
    }

    /**
     * 重置密码
     *
     * @param username
     * @param sms_verify_code
     * @param password
     * @param app_id
     */
    public void resetPassword(String username, String sms_verify_code, String password, String app_id, RetrofitResult<ResBaseModel<Object>> result) {
        Observable observable = mComInterface.resetPassword(username, sms_verify_code, password, app_id);
        RetrofitTools.httpCommonRequest(mCompositeDisposable, observable, result);
    }

    /**
     * 第三方用户登录
     *
     * @param user       登录参数
     * @param httpResult 成功时回调用户信息
     */
    public void v2UserLoginThird(Map<String, String> user, HttpCallBack<User> httpResult) {

        Observable<ResBaseModel<User>> observable = mComInterface.v2UserLoginThird(user);
        // Adapts the raw response to HttpCallBack: only a code of 1 reaches
        // httpResult.handleResponse, and it carries the User.
        RetrofitTools.httpCommonRequest(mCompositeDisposable, observable, new RetrofitResult<ResBaseModel<User>>() {
            @Override
            public void handleResponse(ResBaseModel<User> userResBaseModel) {
                // Any code other than 1 shows a toast and does not call httpResult.handleResponse;
                // handleComplete still runs when the stream completes. A null result is shown
                // as the text "null".
                if (userResBaseModel.getCode() != 1) {
                    ToastUtils.showShort(userResBaseModel.getCode() + "::" + userResBaseModel.getMsg() + "::" + String.valueOf(userResBaseModel.getResult()));
                    return;
                }
                httpResult.handleResponse(userResBaseModel.getResult());
            }

            // Left empty, so a network failure reaches httpResult only as handleComplete, which
            // RetrofitTools calls right after handleError.
            @Override
            public void handleError(Throwable e) {

            }

            @Override
            public void handleComplete() {
                httpResult.handleComplete();
            }
        });
    }

    /**
     * 第三方用户登录
     *
     * @param account
     * @param open_id
     * @param login_type
     * @param nick_name
     * @param avatar_url
     * @param country
     * @param client_type
     */
    public void loginThird(String account, String open_id, int login_type, String nick_name, String avatar_url, String country, String client_type, RetrofitResult<ResBaseModel<User>> result) {
        // Sends the fixed Api.APP_ID rather than an app id from the caller; login, by contrast,
        // takes app_id as a parameter.
        Observable observable = mComInterface.loginThird(account, open_id, login_type, Api.APP_ID, nick_name, avatar_url, country, client_type);
        RetrofitTools.httpCommonRequest(mCompositeDisposable, observable, result);
    }

    /**
     * 用户登录
     *
     * @param username
     * @param password
     * @param app_id
     */
    public void login(String username, String password, String app_id, RetrofitResult<ResBaseModel<User>> result) {
        Observable observable = mComInterface.login(username, password, app_id);
        RetrofitTools.httpCommonRequest(mCompositeDisposable, observable, result);
    }

    /**
     * 用户注册
     *
     * @param user
     */
    public void v2UserRegister(Map<String, String> user, RetrofitResult<ResBaseModel<User>> result) {
        Observable observable = mComInterface.v2UserRegister(user);
        RetrofitTools.httpCommonRequest(mCompositeDisposable, observable, result);
    }

    /**
     * 注册
     *
     * @param username
     * @param password
     * @param sms_verify_code
     * @param nick_name
     */
    public void register(String username, String password, String sms_verify_code, String nick_name, RetrofitResult<ResBaseModel<Object>> result) {
        // Like loginThird, fills the app id from Api.APP_ID.
        Observable observable = mComInterface.register(username, password, sms_verify_code, Api.APP_ID, nick_name);
        RetrofitTools.httpCommonRequest(mCompositeDisposable, observable, result);
    }

    /**
     * 获取RegisterCode
     *
     * @param username
     * @param type
     * @param app_id
     * @param MyApplicationcode
     */
    public void getVerify(String username, String type, String app_id, String MyApplicationcode, HttpCallBack<Object> httpResult) {
        Observable<ResBaseModel<Object>> observable = mComInterface.getVerify(username, type, app_id, MyApplicationcode);
        RetrofitTools.httpCommonRequest(mCompositeDisposable, observable, new RetrofitResult<ResBaseModel<Object>>() {
            @Override
            public void handleResponse(ResBaseModel<Object> objectResBaseModel) {
                // Code 1 calls httpResult.handleResponse with null, so the caller learns only that
                // the code was sent; 1019 and 1023 share the too-often toast and skip
                // httpResult.handleResponse; any other code is logged and shown as a send failure.
                switch (objectResBaseModel.getCode()) {
                    case 1:
                        httpResult.handleResponse(null);
                        break;
                    case 1019:
                    case 1023:
                        ToastUtils.showShort(R.string.send_often);
                        break;
                    case 1025:
                        //发送次数过于频繁，之后继续提示发送失败
                        ToastUtils.showShort(R.string.day_send_sms_often);
                    default:
                        LogUtils.d(objectResBaseModel.getCode() + "," + objectResBaseModel.getMsg());
                        ToastUtils.showShort(R.string.code_send_failure);
                }
            }

            @Override
            public void handleError(Throwable e) {
            }

            @Override
            public void handleComplete() {
                // Runs after both success and failure, so the caller can use it to end a loading
                // state.
                httpResult.handleComplete();
            }
        });
    }

    /**
     * 第三方账号在服务器是否存在
     *
     * @param open_id
     * @param login_type
     * @param app_id
     */
    public void thirdExist(String open_id, int login_type, String app_id, RetrofitResult<ResBaseModel<Boolean>> result) {
        Observable observable = mComInterface.thirdExist(open_id, login_type, app_id);
        RetrofitTools.httpCommonRequest(mCompositeDisposable, observable, result);
    }

    /**
     * 获取用户详细信息
     *
     * @param user_id
     * @param token
     */
    public void getUserAttribute(long user_id, String token, RetrofitResult<ResBaseModel<User>> result) {
        Observable observable = mComInterface.attribute(user_id, token);
        RetrofitTools.httpCommonRequest(mCompositeDisposable, observable, result);
    }

    /**
     * 删除用户
     *
     * @param user_id
     * @param token
     */
    public void deleteUser(int user_id, String token, RetrofitResult<ResBaseModel<Object>> result) {
        Observable observable = mComInterface.delete(user_id, token);
        RetrofitTools.httpCommonRequest(mCompositeDisposable, observable, result);
    }

    /**
     * 账号在服务器是否存在
     *
     * @param username
     * @param app_id
     */
    public void userExist(String username, String app_id, HttpCallBack<Boolean> httpResult) {
        Observable<ResBaseModel<Boolean>> observable = mComInterface.userExist(username, app_id);
        RetrofitTools.httpCommonRequest(mCompositeDisposable, observable, new RetrofitResult<ResBaseModel<Boolean>>() {
            @Override
            public void handleResponse(ResBaseModel<Boolean> userExist) {
                // A code other than 1 shows the missing-parameter toast and skips handleResponse;
                // with code 1 the Boolean result is passed through unchanged.
                if (userExist.getCode() != 1) {
                    ToastUtils.showShort(R.string.miss_param);
                } else {
                    httpResult.handleResponse(userExist.getResult());
                }
            }

            @Override
            public void handleError(Throwable e) {

            }

            @Override
            public void handleComplete() {
                httpResult.handleComplete();
            }
        });
    }

    public void saveUser(User user, File file, RetrofitResult<ResBaseModel<User>> viewCallback) {

        // Each profile field is sent as its own form part; if a getter returns null,
        // String.valueOf turns it into the text "null" instead of dropping the part.
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
        Map<String, RequestBody> params = new HashMap<>();
        params.put("id", RequestBody.create(mediaType, String.valueOf(user.getId())));
        params.put("nick_name", RequestBody.create(mediaType, String.valueOf(user.getNick_name())));
        params.put("avatar_url", RequestBody.create(mediaType, String.valueOf(user.getAvatar_url())));
        params.put("birthday", RequestBody.create(mediaType, String.valueOf(user.getBirthday())));
        params.put("age", RequestBody.create(mediaType, String.valueOf(user.getAge())));
        params.put("height", RequestBody.create(mediaType, String.valueOf(user.getHeight())));
        params.put("weight", RequestBody.create(mediaType, String.valueOf(user.getWeight())));
        params.put("gender", RequestBody.create(mediaType, String.valueOf(user.getGender())));
        params.put("goal", RequestBody.create(mediaType, String.valueOf(user.getGoal())));
        params.put("unit", RequestBody.create(mediaType, String.valueOf(user.getUnit())));
        params.put("country", RequestBody.create(mediaType, String.valueOf(user.getCountry())));
        params.put("group", RequestBody.create(mediaType, String.valueOf(user.getGroup())));
        params.put("token", RequestBody.create(mediaType, user.getToken()));
        // Stays null when no avatar file is given; otherwise the file is attached under the part
        // name "avatar" with its own file name as the filename.
        MultipartBody.Part body = null;
        if (file != null) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file.getAbsoluteFile());
            body = MultipartBody.Part.createFormData("avatar", file.getName(), requestFile);
        }

        Observable observable = mComInterface.saveUser(params, body);
        RetrofitTools.httpCommonRequest(mCompositeDisposable, observable, viewCallback);
    }

    /**
     * Same effect as clearHttpTask: disposes the tracked requests, and the singleton stays usable
     * afterwards.
     */
    public void destoryHttp(){
        if(null != mCompositeDisposable){
            mCompositeDisposable.clear();
        }
    }

    /**
     * 检查应用更新
     * @param id
     * @param system_type
     * @param viewCallback
     */
    public void getUpdate(long id, int system_type, RetrofitResult<ResBaseModel<AppUpdate>> viewCallback) {
        Observable observable = mComInterface.getAppUpdate(id,system_type);
        RetrofitTools.httpCommonRequest(mCompositeDisposable, observable, viewCallback);
    }

    /**
     *
     * 创建反馈意见
     */
    public void createFeedback(String content, String token, RetrofitResult<ResBaseModel<Object>> viewCallback){
        Observable observable = mComInterface.createFeedback(content,token);
        RetrofitTools.httpCommonRequest(mCompositeDisposable, observable, viewCallback);
    }

    public void setCountry(long id,String country, String token,RetrofitResult<ResBaseModel<Object>> viewCallback){
        // As with the other plain wrappers, viewCallback receives the ResBaseModel for any code
        // except 4000, 1024 or 1025, which RetrofitTools answers with a toast instead.
        Observable observable = mComInterface.setCountry(id,country,token);
        RetrofitTools.httpCommonRequest(mCompositeDisposable, observable, viewCallback);
    }
}
