/*
 * Runs third-party sign-in: doAuth asks the share SDK for the chosen platform's profile. The inner
 * listener turns the returned map into an openID, an access token, a login type and a User with
 * nickname and avatar. With both openID and token present, thirdLogin calls the third_exist
 * endpoint, and on code 1 defaultThirdLogin calls loginThird and stores the returned user.
 * Outcomes are reported back through IThirdLoginView. The host activity must forward its
 * onActivityResult here so the SDK can deliver its callbacks.
 */
package com.valrevia.sma_new.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bestmafen.easeblelib.util.L;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valrevia.sma_new.IView.IThirdLoginView;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.common.Api;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.retrofit.ComApi;
import com.valrevia.sma_new.utils.retrofit.ResBaseModel;
import com.valrevia.sma_new.utils.retrofit.RetrofitResult;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class ThirdLoginPresenter {
    private IThirdLoginView mIThirdLoginView;
    private Context mContext;
    private UMShareAPI mShareAPI;

    /**
     * Clears the stored account_ac preference to an empty string each time a presenter is created.
     */
    public ThirdLoginPresenter(IThirdLoginView iThirdLoginView, Context context, RxAppCompatActivity rxAppCompatActivity)
    {
        mIThirdLoginView=iThirdLoginView;
        mContext=context;
        mShareAPI = UMShareAPI.get(context);
        PreferenceHelper.put(mContext, "account_ac", "");
    }
    /**
     * The context passed to the constructor must be an Activity, because it is cast here; any
     * other Context makes this call throw ClassCastException.
     */
    public void doAuth(SHARE_MEDIA shareMedia) {
        mShareAPI.getPlatformInfo((Activity) mContext, shareMedia, new MyAuthListener());
    }

    /**
     * Must be called from the host activity's onActivityResult so the SDK receives the platform's
     * authorization result and fires MyAuthListener.
     */
    public void onActivityResult(int requestCode,int resultCode, Intent data) {
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives the SDK callbacks for one authorization; onError and onCancel both call
     * onLoginComplete and then onLoginError.
     */
    private class MyAuthListener implements UMAuthListener {

        @Override
        public void onStart(SHARE_MEDIA shareMedia) {
            mIThirdLoginView.onAuth(true);
            // Records in shared preferences that a third-party login has started; nothing in this
            // class resets the flag.
            SPUtils.getInstance().put("START_THIRD_LOGIN", true);
            LogUtils.v("doAuth onStart >>>> " + shareMedia.toString());
        }

        @Override
        public void onComplete(SHARE_MEDIA shareMedia, int i, Map<String, String> map) {
            LogUtils.v("doAuth onComplete >>>> " + shareMedia.toString() + ", map = " + map.toString());

            User user = new User();
            String openID = null;
            String token = null;
            // Stays 1 unless a platform case below overrides it; the value is sent with openID to
            // both thirdExist and loginThird.
            int loginType = 1;

            // Every platform reads the token from the same accessToken key, while the openID key
            // and the profile keys differ per platform.
            token = map.get("accessToken");

            // Maps each platform to its login type and profile keys. QQ gets 3, WEIXIN 4 (read
            // from openid instead of uid), SINA 5, TWITTER 6 and LINKEDIN 7. QQ, WEIXIN and SINA
            // read screen_name and profile_image_url; the others read name or username together
            // with iconurl.
            switch (shareMedia) {
                case QQ:
                    openID = map.get("uid");
                    loginType = 3;
                    user.setNick_name(map.get("screen_name"));//昵称
                    user.setAvatar_url(map.get("profile_image_url"));
                    break;
                case WEIXIN:
                    openID = map.get("openid");
                    loginType = 4;
                    user.setNick_name(map.get("screen_name"));
                    user.setAvatar_url(map.get("profile_image_url"));
                    break;
                case SINA:
                    openID = map.get("uid");
                    loginType = 5;
                    user.setNick_name(map.get("screen_name"));
                    user.setAvatar_url(map.get("profile_image_url"));
                    break;
                case FACEBOOK:
                    openID = map.get("uid");
                    user.setNick_name(map.get("name"));
                    user.setAvatar_url(map.get("iconurl"));
                    break;
                case TWITTER:
                    openID = map.get("uid");
                    loginType = 6;
                    user.setNick_name(map.get("username"));
                    user.setAvatar_url(map.get("iconurl"));
                    break;
                case LINKEDIN:
                    openID = map.get("uid");
                    loginType = 7;
                    user.setNick_name(map.get("username"));
                    user.setAvatar_url(map.get("iconurl"));
                    break;
                // Unlisted platforms get type 0 and no openID, so the check below always sends
                // them to the error branch.
                default:
                    loginType = 0;
                    break;
            }

            // Both values are required. For example, a map with accessToken but no uid leaves
            // openID null and ends the flow with the no_get_third_info message instead of a
            // network call.
            if (!TextUtils.isEmpty(openID) && !TextUtils.isEmpty(token)) {
                thirdLogin(openID, token, user, loginType);
            } else {
                mIThirdLoginView.onLoginComplete();
                mIThirdLoginView.onLoginError(mContext.getString(R.string.no_get_third_info));
            }
        }

        /**
         * Throwable.getMessage can be null; it is passed to the view unchanged.
         */
        @Override
        public void onError(SHARE_MEDIA shareMedia, int i, Throwable throwable) {
            LogUtils.v("doAuth onError");
            mIThirdLoginView.onLoginComplete();
            mIThirdLoginView.onLoginError(throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia, int i) {
            LogUtils.v("doAuth onCancel");
            mIThirdLoginView.onLoginComplete();
            mIThirdLoginView.onLoginError(mContext.getString(R.string.third_login_cancel));
        }
    }

    /**
     * Second request of the flow, reached only after thirdExist returns code 1. It sends openID,
     * token, type, and the User's nickname, email and avatar, plus a signature computed for the
     * user/loginThird path.
     */
    private void defaultThirdLogin(final String openID, final String token, final int loginType, final User user) {
        ComApi.getInstance(mContext).loginThird(openID, token, loginType, user.getNick_name(), user.getEmail(), user.getAvatar_url(), Api.getSign("user/loginThird"), new RetrofitResult<ResBaseModel<User>>() {
            @Override
            public void handleResponse(ResBaseModel<User> o) {
                // On code 1, the returned User is saved via PreferenceHelper.putEntity before
                // onLoginOK, so it is already stored when the view reacts.
                if (o.getCode() == 1) {//三方模式默认登录成功
                    PreferenceHelper.putEntity(mContext, o.getResult());

                    L.d("defaultThirdLogin");
                    mIThirdLoginView.onLoginOK();
                } else {
                    // Any other code only shows a toast with the code, message and result; neither
                    // onLoginOK nor onLoginError is sent from here.
                    ToastUtils.showShort(o.getCode() + "::" + o.getMsg() +"::" + String.valueOf(o.getResult()));
                }
            }

            @Override
            public void handleError(Throwable e) {
                mIThirdLoginView.onLoginError(e.getMessage());
            }

            @Override
            public void handleComplete() {
                mIThirdLoginView.onLoginComplete();
            }
        });
    }

    /**
     * First request: asks user/third_exist about this openID and login type. Only the response
     * code is read, not the Boolean result, so defaultThirdLogin runs whenever the code is 1.
     */
    private void thirdLogin(final String openID, final String token, final User user, final int loginType) {
        ComApi.getInstance(mContext).thirdExist(openID, loginType, Api.getSign("user/third_exist"), new RetrofitResult<ResBaseModel<Boolean>>() {
            @Override
            public void handleResponse(ResBaseModel<Boolean> o) {
                // A non-1 code ends the flow here with onLoginComplete and a miss_param toast.
                if (o.getCode() != 1) {
                    mIThirdLoginView.onLoginComplete();
                    ToastUtils.showShort(R.string.miss_param);
                } else {
                    defaultThirdLogin(openID, token, loginType, user);
                }
            }

            @Override
            public void handleError(Throwable e) {
                mIThirdLoginView.onLoginError(e.getMessage());
            }

            // Left empty so that a successful check does not end the view's login state before
            // loginThird runs; completion comes from defaultThirdLogin instead.
            @Override
            public void handleComplete() {
            }
        });
    }
}
