/*
 * Lets a user reset their password by phone number or by email; the "type" intent extra picks the
 * mode, where 0 means phone and any other value hides the phone fields. Tapping the get-code
 * button first checks through checkAccount that the account exists. Only then does sendVerifyCode
 * request a code and start a 60-second countdown, which mHandler drives one message per second.
 * Submitting checks the inputs and sends the account, the new password and the code in one
 * resetPassword call, and the screen closes only on success. Both requests build the account
 * string the same way.
 */
package com.valrevia.sma_new.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.common.Api;
import com.valrevia.sma_new.interfaces.HttpCallBack;
import com.valrevia.sma_new.utils.ExceptionHelper;
import com.valrevia.sma_new.utils.NetWorkHelper;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.utils.retrofit.ComApi;
import com.valrevia.sma_new.utils.retrofit.ResBaseModel;
import com.valrevia.sma_new.utils.retrofit.RetrofitResult;
import com.valrevia.sma_new.view.KeyboardLinearLayout;
import com.valrevia.sma_new.view.PasswordView;

import me.zheteng.countrycodeselector.Country;
import me.zheteng.countrycodeselector.CountryCodeSelectorFragment;
import me.zheteng.countrycodeselector.CountryListManager;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {
    private static final int MESSAGE_VERIFY = 0;
    private static final int MESSAGE_RESET_ERROR = 1;

    /**
     * Runs the countdown. Each MESSAGE_VERIFY lowers mTimeLeft, shows it on the button and posts
     * the next tick one second later. Starting from 60, the button shows 59 down to 0, and the
     * tick after that calls resetVerify.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_VERIFY:
                    if (mTimeLeft == 0)
                        resetVerify();
                    else {
                        mTimeLeft--;
                        tv_get_verify.setText(getString(R.string.format_s, mTimeLeft));
                        mHandler.sendEmptyMessageDelayed(MESSAGE_VERIFY, 1000);
                    }
                    break;

                case MESSAGE_RESET_ERROR:
                    showProgress("");
                    break;
            }
        }
    };
    private int mAccountType;
    // 倒计时长
    private final static int DEFAULT_TIME = 60;
    /**
     * Countdown counter shared by the handler and resetVerify, which puts it back to DEFAULT_TIME
     * so every countdown starts from 60.
     */
    private volatile int mTimeLeft = DEFAULT_TIME;
    private ImageView ivLogo;
    private TextView tv_get_verify;
    private TextView tv_country;
    private TextView tv_country_code;
    private EditText edt_phone_number;
    private EditText edt_email;
    private EditText edt_pwd;
    private EditText edt_verify;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void onDestroy() {
        // Drops any queued countdown ticks, so the handler never updates this activity's views
        // after it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.zi);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A missing extra defaults to 0, so the screen opens in phone mode.
        mAccountType = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initView() {
        KeyboardLinearLayout root = (KeyboardLinearLayout) findViewById(R.id.root);
        root.setScrollViewId(R.id.tv_reset_pwd);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        ivLogo.setImageResource(R.drawable.icon_logo);

        tv_country = (TextView) findViewById(R.id.tv_country);
        tv_country_code = (TextView) findViewById(R.id.tv_code);
        edt_phone_number = (EditText) findViewById(R.id.edt_phone);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_pwd = (EditText) findViewById(R.id.edt_pwd);
        edt_verify = (EditText) findViewById(R.id.edt_verify);
        tv_get_verify = (TextView) findViewById(R.id.tv_get_verify);
    }

    @Override
    protected void initAdapter() {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(this);
        ((ViewGroup) tv_country.getParent().getParent()).setOnClickListener(this);
        findViewById(R.id.tv_reset_pwd).setOnClickListener(this);
        tv_get_verify.setOnClickListener(this);
        ((PasswordView) findViewById(R.id.pv)).setTarget(edt_pwd);
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // Phone mode hides the email row and fills in the device's local country. Any other mode
        // hides both the country row and the phone row.
        if (mAccountType == 0) {
            ((ViewGroup) edt_email.getParent()).setVisibility(View.GONE);
            tv_country_code.setText(CountryListManager.from(mContext).getLocalCountryCode());
            tv_country.setText(CountryListManager.from(mContext).getLocalCountryName());
        } else {
            ((ViewGroup) tv_country.getParent().getParent()).setVisibility(View.GONE);
            ((ViewGroup) edt_phone_number.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Removes any queued tick first, so an old countdown cannot keep running. It then restores the
     * counter and turns the button back on as "send again".
     */
    private void resetVerify() {
        mHandler.removeMessages(MESSAGE_VERIFY);
        mTimeLeft = DEFAULT_TIME;
        tv_get_verify.setEnabled(true);
        tv_get_verify.setText(R.string.send_again);
        tv_get_verify.setTextColor(Color.BLUE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;

            // Opens the country picker with its extras keyed by plain strings. Choosing a country
            // puts its formatted code and name into the two labels and closes the picker.
            case R.id.ll_code: {
                Intent intent = new Intent();
                intent.putExtra("me.zheteng.countrycodeselector.extra.Type", 1);
                intent.putExtra("me.zheteng.countrycodeselector.extra.ThemeColor", ContextCompat.getColor(mContext, R.color.colorPrimary));
                final CountryCodeSelectorFragment picker = CountryCodeSelectorFragment.newInstance(intent);
                picker.show(getSupportFragmentManager(), "");
                picker.setOnCountrySelectListener(new CountryCodeSelectorFragment.OnCountrySelectListener() {
                    @Override
                    public void onCountrySelect(Country country) {
                        tv_country_code.setText(getString(R.string.format_country_code, country.getCode()));
                        tv_country.setText(country.getName());
                        picker.dismiss();
                    }
                });
            }
            break;

            case R.id.tv_reset_pwd:
                resetPwd();
                break;

            case R.id.tv_get_verify:
                // Runs the same checks as resetPwd, minus the password and code. The first failing
                // check shows its error and stops before any request.
                if (!NetWorkHelper.isNetworkAvailable(mContext)) {
                    ExceptionHelper.handleException(mContext, 3013);
                    return;
                } else if (mAccountType == 0 && TextUtils.isEmpty(edt_phone_number.getText())) {
                    ExceptionHelper.handleException(mContext, 1);
                    return;
                } else if (mAccountType == 1 && TextUtils.isEmpty(edt_email.getText())) {
                    ExceptionHelper.handleException(mContext, 1);
                    return;
                }
                // Phone accounts become the country code without "+" joined to the number with
                // "-", so "+1" and "5550100" give "1-5550100". Email accounts use the email text
                // as entered.
                String loginName = (mAccountType == 0 ? tv_country_code.getText().toString().replace("+", "") + "-" + edt_phone_number.getText().toString() : edt_email.getText().toString());
                checkAccount(loginName);
                break;
        }
    }

    /**
     * Checks run in order: network, then the account field for the current mode, then password,
     * then code. The first failure shows its error and returns, and the progress indicator appears
     * only after every check passes.
     */
    private void resetPwd() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            ExceptionHelper.handleException(mContext, 3013);
            return;
        } else if (mAccountType == 0 && TextUtils.isEmpty(edt_phone_number.getText())) {
            ExceptionHelper.handleException(mContext, 1);
            return;
        } else if (mAccountType == 1 && TextUtils.isEmpty(edt_email.getText())) {
            ExceptionHelper.handleException(mContext, 1);
            return;
        } else if (TextUtils.isEmpty(edt_pwd.getText())) {
            ExceptionHelper.handleException(mContext, 2);
            return;
        } else if (TextUtils.isEmpty(edt_verify.getText())) {
            ExceptionHelper.handleException(mContext, 3);
            return;
        }

        final String loginName = mAccountType == 0 ? tv_country_code.getText().toString().replace("+", "") + "-" + edt_phone_number.getText().toString() : edt_email.getText().toString();
        String pwd = edt_pwd.getText().toString();
        String code = edt_verify.getText().toString();
        showProgress(R.string.loading);
        // The request is signed for the "user/resetPassword" path and carries the same account
        // string format as checkAccount.
        ComApi.getInstance(mContext).resetPassword(loginName, pwd, code, Api.getSign("user/resetPassword"), new RetrofitResult<ResBaseModel<Object>>() {
            @Override
            public void handleResponse(ResBaseModel<Object> res) {
                // Only code 1 closes the screen. Codes 1004 and 1018 and any other code show a
                // message and keep the form, so the user can correct it and submit again.
                switch (res.getCode()) {
                    case 1:
                        ToastUtils.showShort(R.string.pwd_reset_success);
                        finish();
                        break;
                    case 1004:
                        ToastUtils.showShort(R.string.account_does_not_exist);
                        break;
                    case 1018:
                        ToastUtils.showShort(R.string.verification_code_is_error);
                        break;
                    default:
                        ToastUtils.showShort(R.string.pwd_reset_failure);
                        break;
                }
            }

            @Override
            public void handleError(Throwable t) {
                // A failed request hides the progress indicator and shows the generic failure
                // message.
                showProgress(null);
                ToastUtils.showShort(R.string.pwd_reset_failure);
            }

            @Override
            public void handleComplete() {
                showProgress(null);
            }
        });
    }

    /**
     * Shows a "sending" indicator and asks whether the account exists. Only a true answer goes on
     * to sendVerifyCode. The indicator is hidden in handleComplete.
     */
    private void checkAccount(final String loginName) {
        showProgress(R.string.sending);
        ComApi.getInstance(mContext).userExist(loginName, Api.getSign("user/exist"), new HttpCallBack<Boolean>() {
            @Override
            public void handleResponse(Boolean res) {
                if (res) {
                    sendVerifyCode(loginName);
                } else {
                    ToastUtils.showShort(R.string.account_does_not_exist);
                }
            }

            @Override
            public void handleComplete() {
                showProgress(null);
            }
        });
    }

    /**
     * On a response, this disables and greys the button and posts the first tick at once. The
     * button stays disabled until resetVerify, so a second countdown cannot start while one is
     * running.
     */
    private void sendVerifyCode(String loginName) {
        ComApi.getInstance(mContext).getVerify(loginName, Api.APP_ID, Utils.getLanguage(), Api.getSign("user/getVerify"), new HttpCallBack<Object>() {
            @Override
            public void handleResponse(Object res) {
                ToastUtils.showShort(R.string.code_have_sent);
                tv_get_verify.setEnabled(false);
                tv_get_verify.setTextColor(Color.GRAY);
                mHandler.sendEmptyMessage(MESSAGE_VERIFY);
            }

            @Override
            public void handleComplete() {
            }
        });
    }

}
