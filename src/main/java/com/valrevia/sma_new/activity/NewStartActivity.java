/*
 * Offers the ways to sign in: phone or email through LoginActivity, registration, skipping login,
 * Google through GoogleLogin, and Facebook, Weibo, WeChat or QQ through ThirdLoginPresenter.
 * GoogleLogin reports to onLoginCallback, which trades the account data for a User from the server
 * and stores it. That path and the presenter's success callback both end in loginOK. loginOK sends
 * users with an incomplete profile to MyInfoActivity and all others to DataSyncActivity. Screens
 * started with request code 1 close this one when they return RESULT_OK.
 */
package com.valrevia.sma_new.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sma.thirdpartylogin.GoogleLogin;
import com.sma.thirdpartylogin.LoginBean;
import com.sma.thirdpartylogin.ThirdLoginCallback;
import com.valrevia.sma_new.IView.IThirdLoginView;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.common.Api;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.presenter.ThirdLoginPresenter;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.T;
import com.valrevia.sma_new.utils.retrofit.ComApi;
import com.valrevia.sma_new.utils.retrofit.ResBaseModel;
import com.valrevia.sma_new.utils.retrofit.RetrofitResult;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 登录方式选择页面
 */
public class NewStartActivity extends BaseActivity implements ThirdLoginCallback {

    @BindView(R.id.bt_back)
    ImageButton btBack;
    @BindView(R.id.bt_register)
    Button btRegister;
    @BindView(R.id.bt_wei_bo)
    Button btWeiBo;
    @BindView(R.id.bt_facebook)
    Button btFacebook;
    @BindView(R.id.bt_google)
    Button btGoogle;
    @BindView(R.id.bt_we_chat)
    Button btWeChat;
    @BindView(R.id.bt_qq)
    Button btQq;
    @BindView(R.id.bt_phone_login)
    Button btPhoneLogin;
    @BindView(R.id.bt_email_login)
    Button btEmailLogin;
    @BindView(R.id.bottom_protocol)
    LinearLayout bottomProtocol;
    @BindView(R.id.bt_user_protocols)
    Button btUserProtocols;
    @BindView(R.id.bt_no_login)
    Button btNoLogin;
    /**
     * Registered with this activity as callback in init, unregistered in onDestroy, and given
     * every activity result.
     */
    private GoogleLogin mGoogleLogin;

    private ThirdLoginPresenter mThirdLoginPresenter;
    private boolean isZh;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_activity_start;
    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.zi);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mGoogleLogin = new GoogleLogin(mContext);
        // Registering makes onLoginCallback the receiver of Google sign-in results.
        mGoogleLogin.register(this);

        // Clears START_THIRD_LOGIN on creation so that a value left over from an earlier run does
        // not trigger the delayed reset in onResume.
        SPUtils.getInstance().put("START_THIRD_LOGIN", false);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {
        // Maps presenter events to the UI: success runs loginOK, an error shows its message,
        // completion hides progress, and an auth start shows progress while a failed start shows
        // an auth-failed message.
        mThirdLoginPresenter = new ThirdLoginPresenter(new IThirdLoginView() {
            @Override
            public void onLoginOK() {
                loginOK();
            }

            @Override
            public void onLoginError(String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onLoginComplete() {
                showProgress(null);
            }

            @Override
            public void onAuth(boolean start) {
                //开启授权
                if (start) {
                    showProgress(R.string.loading);
                } else {
                    T.show(mContext, R.string.auth_failed);
                }
            }
        }, mContext, NewStartActivity.this);
    }

    private void loginOK() {
        // 是否填写基础资料
        showProgress("");
        // A profile counts as complete only when age, height, weight and goal are all non-zero;
        // unlike the skip button, this check ignores the nickname.
        User user = PreferenceHelper.getEntity(mContext, User.class);
        LogUtils.d(user.toString());

        if (user.getAge() == 0 || user.getHeight() == 0 || user.getWeight() == 0
                || user.getGoal() == 0) {
            Intent intent = new Intent(mContext, MyInfoActivity.class);
            // isToMain makes MyInfoActivity open MainActivity if the user backs out of its first
            // page.
            intent.putExtra("isToMain", true);
            startActivity(intent);
        } else {
            toMain();
        }
        // Every successful login closes this screen, whichever screen comes next.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("onResume");
        boolean start = SPUtils.getInstance().getBoolean("START_THIRD_LOGIN", false);
        if (start) { // 5秒后清除第三方登录标记并隐藏进度
            // The Handler is created on the main thread here, so the delayed reset runs on the UI
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SPUtils.getInstance().put("START_THIRD_LOGIN", false);
                    showProgress(null);
                }
            }, 5000);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @OnClick({R.id.bt_back, R.id.bt_no_login, R.id.bt_register, R.id.bt_user_protocols, R.id.bt_facebook,
            R.id.bt_wei_bo, R.id.bt_we_chat, R.id.bt_qq, R.id.bt_phone_login, R.id.bt_email_login,R.id.bt_google})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_back: //返回
                finish();
                break;
            case R.id.bt_no_login: //跳过登陆
                // 如果未完善个人信息，则跳转完善个人信息界面，否则直接去到首页
                User user = PreferenceHelper.getEntity(mContext, User.class);
                if (TextUtils.isEmpty(user.getNick_name()) || user.getAge() == 0 || user.getHeight() == 0 || user.getWeight() == 0
                        || user.getGoal() == 0) {
                    startActivityForResult(new Intent(mContext, MyInfoActivity.class), 1);
                } else {
                    startActivity(new Intent(mContext, MainActivity.class));
                    this.finish();
                }
                break;
            case R.id.bt_register://注册
                // Request code 1 links these screens to onActivityResult, which finishes this
                // activity when they return RESULT_OK.
                startActivityForResult(new Intent(mContext, RegisterActivity.class), 1);
                break;
            case R.id.bt_user_protocols://用户协议
                Uri uri = Uri.parse(getString(R.string.privacy_url));
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent1);
                break;
            case R.id.bt_facebook: //Facebook登录
                mThirdLoginPresenter.doAuth(SHARE_MEDIA.FACEBOOK);
                break;
            case R.id.bt_wei_bo: //微博登录
                mThirdLoginPresenter.doAuth(SHARE_MEDIA.SINA);
                break;
            case R.id.bt_we_chat: //微信登录
                mThirdLoginPresenter.doAuth(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.bt_qq: //QQ登录
                mThirdLoginPresenter.doAuth(SHARE_MEDIA.QQ);
                break;
            case R.id.bt_phone_login: //手机登录
                Intent intent5 = new Intent(mContext, LoginActivity.class);
                // Phone and email login open the same LoginActivity, with type 0 for phone and
                // type 1 for email.
                intent5.putExtra("type", 0);
                startActivityForResult(intent5, 1);
                break;
            case R.id.bt_email_login: //邮箱登录
                Intent intent3 = new Intent(mContext, LoginActivity.class);
                intent3.putExtra("type", 1);
                startActivityForResult(intent3, 1);
                break;
            case R.id.bt_google://Google登录
                // Progress stays up until onLoginCallback hides it, on a null result or once the
                // server request completes.
                showProgress(R.string.loading);
                mGoogleLogin.signIn(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both the presenter and GoogleLogin, whatever its request code,
        // before the check for screens started with code 1.
        mThirdLoginPresenter.onActivityResult(requestCode, resultCode, data);
        mGoogleLogin.parseSignInResult(requestCode, data);

        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void toMain() {
        //先同步数据，再进首页
        startActivity(new Intent(mContext, DataSyncActivity.class));
    }

    private void showWeChat(boolean show) {
        // Each show helper keeps its button visible only when asked to and when UMShareAPI reports
        // the matching app installed; otherwise the button is set to GONE.
        if (show && UMShareAPI.get(mContext).isInstall(NewStartActivity.this, SHARE_MEDIA.WEIXIN)) {
            btWeChat.setVisibility(View.VISIBLE);
        } else {
            btWeChat.setVisibility(View.GONE);
        }
    }

    private void showQQ(boolean show) {
        if (show && UMShareAPI.get(mContext).isInstall(NewStartActivity.this, SHARE_MEDIA.QQ)) {
            btQq.setVisibility(View.VISIBLE);
        } else {
            btQq.setVisibility(View.GONE);
        }
    }

    private void showWeBo(boolean show) {
        if (show && UMShareAPI.get(mContext).isInstall(NewStartActivity.this, SHARE_MEDIA.SINA)) {
            btWeiBo.setVisibility(View.VISIBLE);
        } else {
            btWeiBo.setVisibility(View.GONE);
        }
    }

    /**
     * 第三方回调
     *
     * @param loginInfo 第三方登录成功后返回的信息
     */
    @Override
    public void onLoginCallback(LoginBean loginInfo) {
        // A null result means no account data came back, so the user is told, progress is hidden
        // and the login stops.
        if (loginInfo == null) {
            ToastUtils.showShort(R.string.no_get_third_info);
            showProgress(null);
            return;
        }

        // Sends the account id, token, platform, name, email and photo URL, signed for the
        // user/loginThird path.
        ComApi.getInstance(mContext)
                .loginThird(loginInfo.getId(), loginInfo.getTokenId(), loginInfo.getPlatform(),
                        loginInfo.getName(), loginInfo.getEmail(), loginInfo.getPhotoUrl(), Api.getSign("user/loginThird"),
                        new RetrofitResult<ResBaseModel<User>>() {
                            @Override
                            public void handleResponse(ResBaseModel<User> model) {
                                // Any code other than 1 is shown as the code, message and result
                                // joined by "::". On code 1 the returned user is stored first,
                                // because loginOK reads it back from preferences.
                                if (model.getCode() != 1) {
                                    ToastUtils.showShort(model.getCode() + "::" + model.getMsg() + "::" + String.valueOf(model.getResult()));
                                } else {
                                    PreferenceHelper.putEntity(mContext, model.getResult());

                                    loginOK();
                                }
                            }

                            @Override
                            public void handleError(Throwable e) {
                                // Errors are shown as the exception's text.
                                ToastUtils.showShort(e.toString());
                            }

                            @Override
                            public void handleComplete() {
                                showProgress(null);
                            }
                        });

    }

    @Override
    protected void onDestroy() {
        // The Google callback is unregistered before super.onDestroy, and UMShareAPI resources are
        // released after it.
        mGoogleLogin.unregister();
        super.onDestroy();
        UMShareAPI.get(this).release();
    }
}
