/*
 * Registers a new account by phone number or email with a server-sent verification code, then logs
 * in with the same credentials. Requesting a code first asks the server whether the account
 * exists, and sends a code only when it does not. After sending, a Handler counts down once a
 * second before the button can resend. Registering checks the network and every field, calls the
 * register API, and on success logs in. A successful login saves the user and opens MyInfoActivity
 * when the profile is incomplete, otherwise MainActivity, then finishes with RESULT_OK.
 * Third-party sign-in runs through ThirdLoginPresenter and reports back through the
 * IThirdLoginView callbacks, which end in the same loginOK path.
 */
package com.valrevia.sma_new.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.valrevia.sma_new.IView.IThirdLoginView;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.common.Api;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.interfaces.HttpCallBack;
import com.valrevia.sma_new.presenter.ThirdLoginPresenter;
import com.valrevia.sma_new.utils.ExceptionHelper;
import com.valrevia.sma_new.utils.NetWorkHelper;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.utils.retrofit.ComApi;
import com.valrevia.sma_new.utils.retrofit.ResBaseModel;
import com.valrevia.sma_new.utils.retrofit.RetrofitResult;
import com.valrevia.sma_new.view.KeyboardLinearLayout;
import com.valrevia.sma_new.view.PasswordView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import me.zheteng.countrycodeselector.Country;
import me.zheteng.countrycodeselector.CountryCodeSelectorFragment;
import me.zheteng.countrycodeselector.CountryListManager;

public class RegisterActivity extends BaseActivity implements IThirdLoginView, View.OnClickListener {
    /**
     * Length of the resend countdown, counted in Handler ticks one second apart.
     */
    private static final int DEFAULT_TIME = 60;
    private static final int MESSAGE_VERIFY = 0;
    private static final int MESSAGE_REGISTER_ERROR = 1;

    private TextView tv_get_verify, tv_country, tv_country_code, tv_switch_type, tv_user_privacy_protocol;
    private EditText edt_phone_number, edt_email, edt_pwd, edt_verify;
    private ImageView iv_login1, iv_login2, iv_login3, ivLogo;
    /**
     * 0 selects phone-number entry and 1 selects email. updateUI keeps this in step with which
     * input rows are visible, and both the code request and register read it to build the login
     * name.
     */
    private int mAccountType;
    private ThirdLoginPresenter mThirdLoginPresenter;
    private SHARE_MEDIA mSHAREMedia;

    /**
     * Seconds still shown on the code button. The Handler decrements it, and resetVerify restores
     * DEFAULT_TIME.
     */
    private volatile int mTimeLeft = DEFAULT_TIME;

    /**
     * Each MESSAGE_VERIFY tick lowers mTimeLeft and schedules the next tick one second later. From
     * 60, the first tick shows 59 at once and the 60th shows 0. The tick after that sees 0 and
     * calls resetVerify, so the button stays disabled for about 60 seconds.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_VERIFY:
                    if (mTimeLeft == 0) {
                        resetVerify();
                    } else {
                        mTimeLeft--;
                        tv_get_verify.setText(getString(R.string.format_s, mTimeLeft));
                        mHandler.sendEmptyMessageDelayed(MESSAGE_VERIFY, 1000);
                    }
                    break;

                case MESSAGE_REGISTER_ERROR:
                    showProgress("");
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the presenter receives the third-party auth result delivered to this
        // activity.
        mThirdLoginPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so the Handler does not update views after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.zi);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_register;
    }

    private boolean isZh;

    @Override
    protected void init(Bundle bundle) {
        mThirdLoginPresenter = new ThirdLoginPresenter(this, mContext, this);
    }

    @Override
    protected void initView() {
        ((KeyboardLinearLayout) findViewById(R.id.root)).setScrollViewId(R.id.v);

        // The protocol row and the third-party login row are hidden, so the Facebook icon set up
        // below is not shown.
        findViewById(R.id.ll_protocol).setVisibility(View.GONE);
        findViewById(R.id.ll_third_login).setVisibility(View.GONE);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        ivLogo.setImageResource(R.drawable.icon_logo);

        tv_switch_type = (TextView) findViewById(R.id.tv_switch_type);

        tv_country = (TextView) findViewById(R.id.tv_country);
        // Country name and dialing code start from CountryListManager's local values until the
        // user picks another country.
        tv_country.setText(CountryListManager.from(mContext).getLocalCountryName());
        tv_country_code = (TextView) findViewById(R.id.tv_code);
        tv_country_code.setText(CountryListManager.from(mContext).getLocalCountryCode());

        edt_phone_number = (EditText) findViewById(R.id.edt_phone);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_pwd = (EditText) findViewById(R.id.edt_pwd);
        edt_verify = (EditText) findViewById(R.id.edt_verify);
        tv_get_verify = (TextView) findViewById(R.id.tv_get_verify);

        tv_user_privacy_protocol = (TextView) findViewById(R.id.register_user_privacy_protocol);


        iv_login1 = (ImageView) findViewById(R.id.iv_third_login1);
        iv_login2 = (ImageView) findViewById(R.id.iv_third_login2);
        iv_login3 = (ImageView) findViewById(R.id.iv_third_login3);
        iv_login1.setImageResource(R.drawable.icon_facebook);
        iv_login2.setVisibility(View.GONE);
        iv_login3.setVisibility(View.GONE);

        tv_switch_type.setVisibility(View.GONE);
    }

    @Override
    protected void initAdapter() {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(this);
        tv_switch_type.setOnClickListener(this);
        ((ViewGroup) tv_country.getParent().getParent()).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        edt_verify.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key submits the form. register() returns true only when the request was
                // actually sent, so after a failed check the editor may still apply its default
                // action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return register();
                }
                return false;
            }
        });
        tv_get_verify.setOnClickListener(this);
        tv_user_privacy_protocol.setOnClickListener(this);

        ((PasswordView) findViewById(R.id.pv)).setTarget(edt_pwd);

        iv_login1.setOnClickListener(this);
        iv_login2.setOnClickListener(this);
        iv_login3.setOnClickListener(this);
    }

    @Override
    protected void initComplete(Bundle bundle) {
        // Starts in email mode. With the switch hidden, this is the only mode the screen offers.
        updateUI(1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_third_login1:
                mSHAREMedia = SHARE_MEDIA.FACEBOOK;
                mThirdLoginPresenter.doAuth(mSHAREMedia);
                break;

            case R.id.iv_third_login2:
                mSHAREMedia = SHARE_MEDIA.TWITTER;
                mThirdLoginPresenter.doAuth(mSHAREMedia);
                break;

            case R.id.iv_third_login3:
                mThirdLoginPresenter.doAuth(mSHAREMedia);
                break;

            case R.id.ll_code:
                Intent intent = new Intent();
                // Extras read by the country-code picker library: a type value and the theme color
                // used for the picker.
                intent.putExtra("me.zheteng.countrycodeselector.extra.Type", 1);
                intent.putExtra("me.zheteng.countrycodeselector.extra.ThemeColor", ContextCompat.getColor(mContext, R.color.colorPrimary));
                final CountryCodeSelectorFragment picker = CountryCodeSelectorFragment.newInstance(intent);
                picker.show(getSupportFragmentManager(), "");
                picker.setOnCountrySelectListener(new CountryCodeSelectorFragment.OnCountrySelectListener() {
                    @Override
                    public void onCountrySelect(Country country) {
                        // Any "+" this format puts in the code text is stripped later, when the
                        // login name is built.
                        tv_country_code.setText(getString(R.string.format_country_code, country.getCode()));
                        tv_country.setText(country.getName());
                        picker.dismiss();
                    }
                });
                break;

            case R.id.title_left:
                finish();
                break;

            case R.id.tv_switch_type:
                // Toggles between phone (0) and email (1).
                if (mAccountType == 0) {
                    updateUI(1);
                } else {
                    updateUI(0);
                }
                break;

            case R.id.register_user_privacy_protocol:
                Uri uri = Uri.parse(getString(R.string.terms_of_service_url));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;

            case R.id.tv_get_verify:
                // Checks run in order (network, then the account field), and the server is
                // contacted only when all pass.
                if (!NetWorkHelper.isNetworkAvailable(mContext)) {
                    ExceptionHelper.handleException(mContext, 3013);
                    return;
                }

                if (mAccountType == 0 && TextUtils.isEmpty(edt_phone_number.getText())) {
                    ExceptionHelper.handleException(mContext, 1);
                    return;
                } else if (mAccountType == 1 && TextUtils.isEmpty(edt_email.getText())) {
                    ExceptionHelper.handleException(mContext, 1);
                    return;
                }
                // A phone login name is the code without "+", a dash, then the number; for example
                // "+44" and "7700900123" give "44-7700900123". In email mode it is the address as
                // typed.
                checkAccount(mAccountType == 0 ? tv_country_code.getText().toString().replace("+", "") + "-" + edt_phone_number.getText().toString() : edt_email.getText().toString());


                break;

            case R.id.tv_register:
                register();
                break;
        }
    }

    /**
     * Checks the network, account, password and verification code in that order, passing a
     * distinct code to ExceptionHelper for each failure. Returns false on the first failure and
     * true once the request is sent.
     */
    private boolean register() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            ExceptionHelper.handleException(mContext, 3013);
            return false;
        }

        if (mAccountType == 0 && TextUtils.isEmpty(edt_phone_number.getText())) {
            ExceptionHelper.handleException(mContext, 1);
            return false;
        } else if (mAccountType == 1 && TextUtils.isEmpty(edt_email.getText())) {
            ExceptionHelper.handleException(mContext, 1);
            return false;
        }

        if (TextUtils.isEmpty(edt_pwd.getText())) {
            ExceptionHelper.handleException(mContext, 2);
            return false;
        }

        if (TextUtils.isEmpty(edt_verify.getText())) {
            ExceptionHelper.handleException(mContext, 3);
            return false;
        }

        final String loginName = mAccountType == 0 ? tv_country_code.getText().toString().replace("+", "") + "-" + edt_phone_number.getText().toString() : edt_email.getText().toString();
        final String pwd = edt_pwd.getText().toString();
        // The progress shown here is cleared by showProgress(null) in handleComplete.
        showProgress(R.string.registering);
        ComApi.getInstance(mContext).register(loginName, pwd, edt_verify.getText().toString(), Api.getSign("user/register"), new RetrofitResult<ResBaseModel<Object>>() {
            @Override
            public void handleResponse(ResBaseModel<Object> result) {

                // Result code 1 means registered and moves straight to login, 1018 shows the
                // verification-code error, and any other code shows a generic failure.
                switch (result.getCode()) {
                    case 1:
                        // Logs in with the same name and password so the user does not have to
                        // enter them again.
                        login(loginName, pwd);
                        break;

                    case 1018:
                        ToastUtils.showShort(R.string.verification_code_is_error);
                        break;

                    default:
                        ToastUtils.showShort(R.string.register_failure);
                        break;

                }
            }

            @Override
            public void handleError(Throwable e) {

            }

            @Override
            public void handleComplete() {
                showProgress(null);
            }
        });
        return true;
    }

    private void login(String loginName, String pwd) {
        // A result code of 1 passes the returned user to loginOK; any other code shows the
        // account/password error.
        ComApi.getInstance(mContext).login(loginName, pwd, Api.getSign("user/login"), new RetrofitResult<ResBaseModel<User>>() {
            @Override
            public void handleResponse(ResBaseModel<User> result) {
                switch (result.getCode()) {
                    case 1:
                        loginOK(result.getResult());
                        break;

                    default:
                        ToastUtils.showShort(R.string.account_pwd_error);
                        break;
                }
            }

            @Override
            public void handleError(Throwable e) {
            }

            @Override
            public void handleComplete() {
            }
        });
    }

    /**
     * Asks the server whether loginName is already taken. A code is sent only when the answer is
     * false; otherwise a toast says the account exists.
     */
    private void checkAccount(final String loginName) {
        tv_get_verify.setText(R.string.sending);
        ComApi.getInstance(mContext).userExist(loginName, Api.getSign("user/exist"), new HttpCallBack<Boolean>() {
            @Override
            public void handleResponse(Boolean result) {
                if (result) {
                    ToastUtils.showShort(R.string.account_exist);
                } else {
                    sendVerifyCode(loginName);
                }
            }

            @Override
            public void handleComplete() {
            }
        });
    }

    private void sendVerifyCode(String loginName) {
        ComApi.getInstance(mContext).getVerify(loginName, Api.APP_ID, Utils.getLanguage(), Api.getSign("user/getVerify"), new HttpCallBack<Object>() {
            @Override
            public void handleResponse(Object result) {
                ToastUtils.showShort(R.string.code_have_sent);
                // Disables the button, then sends the first tick at once so the countdown text
                // replaces "sending" immediately.
                tv_get_verify.setEnabled(false);
                tv_get_verify.setTextColor(Color.GRAY);
                mHandler.sendEmptyMessage(MESSAGE_VERIFY);
            }

            @Override
            public void handleComplete() {
            }
        });
    }

    /**
     * Phone mode shows the country row and phone field and hides email; email mode does the
     * reverse. The switch label always names the other mode.
     */
    private void updateUI(int accountType) {
        mAccountType = accountType;
        if (accountType == 0) {
            ((ViewGroup) tv_country.getParent().getParent()).setVisibility(View.VISIBLE);
            ((ViewGroup) edt_phone_number.getParent()).setVisibility(View.VISIBLE);
            ((ViewGroup) edt_email.getParent()).setVisibility(View.GONE);
            tv_switch_type.setText(R.string.register_email);
        } else {
            ((ViewGroup) tv_country.getParent().getParent()).setVisibility(View.GONE);
            ((ViewGroup) edt_phone_number.getParent()).setVisibility(View.GONE);
            ((ViewGroup) edt_email.getParent()).setVisibility(View.VISIBLE);
            tv_switch_type.setText(R.string.register_phone);
        }
    }

    /**
     * Removing pending ticks first stops the countdown, so a later tick cannot lower the freshly
     * restored value.
     */
    private void resetVerify() {
        mHandler.removeMessages(MESSAGE_VERIFY);
        mTimeLeft = DEFAULT_TIME;
        tv_get_verify.setEnabled(true);
        tv_get_verify.setText(R.string.send_again);
        tv_get_verify.setTextColor(Color.BLUE);
    }

    private void toMain() {
        startActivity(new Intent(mContext, MainActivity.class));
    }

    /**
     * With a non-null user the record is saved first. It is then read back, and if age, height,
     * weight or goal is 0 the user is sent to MyInfoActivity, otherwise to MainActivity. Either
     * way the screen finishes with RESULT_OK.
     */
    public void loginOK(User user) {
        if (user != null) {
            PreferenceHelper.putEntity(mContext, user);
        }
        showProgress(null);
        // Reads from preferences so the null case from onLoginOK checks whatever user is already
        // stored.
        User user1 = PreferenceHelper.getEntity(mContext, User.class);
        if (user1.getAge() == 0 || user1.getHeight() == 0 || user1.getWeight() == 0 || user1.getGoal() == 0) {
            startActivity(new Intent(mContext, MyInfoActivity.class));
        } else {
            toMain();
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onLoginOK() {
        // Third-party sign-in supplies no user here, so loginOK relies on the stored record.
        loginOK(null);
    }

    @Override
    public void onLoginError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onLoginComplete() {
        showProgress("");
    }

    @Override
    public void onAuth(boolean b) {
        if (b) {
            showProgress(R.string.loading);
        } else {
            ToastUtils.showShort(R.string.auth_failed);
        }
    }

}
