/*
 * Login screen where the user signs in with either a phone number joined to a country code or an
 * email, plus a password, or through third-party authorization handled by ThirdLoginPresenter. The
 * BaseActivity hooks create the presenter, bind views and listeners, and pick the account mode
 * from the "type" intent extra. mAccountType is shared state: updateUI sets it, login reads it to
 * check input and build the account string, and the reset-password screen receives it. The
 * password path and the presenter's success callback both end in loginOK, which stores any
 * returned User, opens DataSyncActivity, sets RESULT_OK and finishes.
 */
package com.valrevia.sma_new.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bestmafen.easeblelib.util.L;
import com.blankj.utilcode.util.ToastUtils;
import com.valrevia.sma_new.IView.IThirdLoginView;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.common.Api;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.presenter.ThirdLoginPresenter;
import com.valrevia.sma_new.utils.ExceptionHelper;
import com.valrevia.sma_new.utils.NetWorkHelper;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.retrofit.ComApi;
import com.valrevia.sma_new.utils.retrofit.ResBaseModel;
import com.valrevia.sma_new.utils.retrofit.RetrofitResult;
import com.valrevia.sma_new.view.KeyboardLinearLayout;
import com.valrevia.sma_new.view.PasswordView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import me.zheteng.countrycodeselector.Country;
import me.zheteng.countrycodeselector.CountryCodeSelectorFragment;
import me.zheteng.countrycodeselector.CountryListManager;

public class LoginActivity extends BaseActivity implements IThirdLoginView, View.OnClickListener {
    private ImageView imageView;
    private TextView tv_country;
    private TextView tv_country_code;
    private EditText edt_phone_number;
    private EditText edt_email;
    private EditText edt_pwd;
    private TextView tv_switch_type;
    private ImageView iv_login1, iv_login2, iv_login3;
    /**
     * Filled by login just before the request; account is "code-phone" in phone mode or the raw
     * email otherwise.
     */
    private String account;
    private String pwd;
    /**
     * Account mode: updateUI treats 0 as phone and any other value as email, and the switch button
     * toggles between 0 and 1.
     */
    private int mAccountType;
    private boolean isZh;
    /**
     * Third-party platform most recently chosen, recorded before each doAuth call.
     */
    private SHARE_MEDIA mSHAREMedia;
    private ThirdLoginPresenter mThirdLoginPresenter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_login;
    }


    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.zi);
    }

    @Override
    protected void initAdapter() {


    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The activity is passed as the view, so the presenter reports back through onAuth,
        // onLoginOK, onLoginError and onLoginComplete.
        mThirdLoginPresenter = new ThirdLoginPresenter(this, mContext, this);
        // Resets the stored "account_ac" preference to empty every time this screen is set up.
        PreferenceHelper.put(mContext, "account_ac", "");

    }

    @Override
    protected void initView() {
        KeyboardLinearLayout root = (KeyboardLinearLayout) findViewById(R.id.root);
        root.setScrollViewId(R.id.v);
        imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setImageResource(R.drawable.icon_logo);
        tv_country = (TextView) findViewById(R.id.tv_country);
        // Country name and code start from the device's local country; the picker can change both
        // later.
        tv_country.setText(CountryListManager.from(mContext).getLocalCountryName());
        tv_country_code = (TextView) findViewById(R.id.tv_code);
        tv_country_code.setText(CountryListManager.from(mContext).getLocalCountryCode());
        edt_phone_number = (EditText) findViewById(R.id.edt_phone);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_pwd = (EditText) findViewById(R.id.edt_pwd);
        tv_switch_type = (TextView) findViewById(R.id.tv_switch_type);
        iv_login1 = (ImageView) findViewById(R.id.iv_third_login1);
        iv_login2 = (ImageView) findViewById(R.id.iv_third_login2);
        iv_login3 = (ImageView) findViewById(R.id.iv_third_login3);
        // Only the first third-party button is shown, with the Facebook icon; the other two are
        // hidden but still get click listeners.
        iv_login1.setImageResource(R.drawable.icon_facebook);
        iv_login2.setVisibility(View.GONE);
        iv_login3.setVisibility(View.GONE);

    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(this);
        ((ViewGroup) tv_country.getParent().getParent()).setOnClickListener(this);
        edt_pwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        // Returns login's result: true consumes the Done action once a request is
                        // sent, false leaves it unhandled after a failed check.
                        return login();
                }
                return false;
            }
        });
        tv_switch_type.setOnClickListener(this);
        findViewById(R.id.tv_retrieve_pwd).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        iv_login1.setOnClickListener(this);
        iv_login2.setOnClickListener(this);
        iv_login3.setOnClickListener(this);
        ((PasswordView) findViewById(R.id.pv)).setTarget(edt_pwd);
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // With no "type" extra the default 1 opens the screen in email mode.
        updateUI(getIntent().getIntExtra("type", 1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so the presenter can finish the third-party authorization
        // flow.
        mThirdLoginPresenter.onActivityResult(requestCode, resultCode, data);
    }

    // type 0: phone account, otherwise email account
    private void updateUI(int type) {
        mAccountType = type;
        if (type == 0) {
            String phone = (String) PreferenceHelper.get(mContext, "account_phone", "");
            if (!TextUtils.isEmpty(phone)) {
                // Saved values fill the field only when non-empty, so switching modes doesn't wipe
                // text already typed.
                edt_phone_number.setText(phone);
            }
            ((ViewGroup) tv_country.getParent().getParent()).setVisibility(View.VISIBLE);//国家区号父布局
            ((ViewGroup) edt_phone_number.getParent()).setVisibility(View.VISIBLE);//edt_phone_number父布局
            ((ViewGroup) edt_email.getParent()).setVisibility(View.GONE);//edt_email父布局
            // The switch button always offers the mode not currently shown.
            tv_switch_type.setText(R.string.login_with_email);
        } else {
            String email = (String) PreferenceHelper.get(mContext, "account_email", "");
            if (!TextUtils.isEmpty(email)) {
                edt_email.setText(email);
            }
            ((ViewGroup) tv_country.getParent().getParent()).setVisibility(View.GONE);//国家区号父布局
            ((ViewGroup) edt_phone_number.getParent()).setVisibility(View.GONE);//edt_phone_number父布局
            ((ViewGroup) edt_email.getParent()).setVisibility(View.VISIBLE);//edt_email父布局
            tv_switch_type.setText(R.string.login_with_phone);

        }

    }

    /**
     * Checks run in order: network (error 3013), account field for the current mode (error 1),
     * then password (error 2); the first failure stops with false. True means only that the
     * request was sent, not that login succeeded.
     */
    private boolean login() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            ExceptionHelper.handleException(mContext, 3013);
            return false;
        }
        //帐号非空
        if (mAccountType == 0 && TextUtils.isEmpty
                (edt_phone_number.getText())) {
            ExceptionHelper.handleException(mContext, 1);
            return false;
        }
        if (mAccountType == 1 && TextUtils.isEmpty(edt_email.getText())) {
            ExceptionHelper.handleException(mContext, 1);
            return false;
        }
        //密码非空
        String pwdStr = edt_pwd.getText().toString();
        if (TextUtils.isEmpty(pwdStr)) {
            ExceptionHelper.handleException(mContext, 2);
            return false;
        }

        if (mAccountType == 0) {
            // The country code text loses any "+", so "+44" with phone "7700900123" becomes the
            // account "44-7700900123".
            String areaCode = tv_country_code.getText().toString().replace("+", "");
            account = areaCode + "-" + edt_phone_number.getText().toString();
        } else {
            account = edt_email.getText().toString();
        }
        pwd = edt_pwd.getText().toString();
        // The progress shown here stays until handleComplete runs after the request ends.
        showProgress(R.string.logging_in);
        // The request is signed for the "user/login" endpoint via Api.getSign.
        ComApi.getInstance(mContext).login(account, pwd, Api.getSign("user/login"), new RetrofitResult<ResBaseModel<User>>() {
            @Override
            public void handleResponse(ResBaseModel<User> userModel) {
                // Only result code 1 counts as success; every other code shows the same
                // account/password error toast.
                if (userModel.getCode() == 1) {
                    loginOK(userModel.getResult());
                } else {
                    //登录失败
                    ToastUtils.showShort(R.string.account_pwd_error);
                }
            }

            @Override
            public void handleError(Throwable e) {

            }

            @Override
            public void handleComplete() {
                // Called once the request ends, whether it succeeded or failed, to end the
                // progress started before it.
                showProgress(null);
            }
        });

        return true;
    }

    /**
     * user is null on the third-party path, so no User is stored then; setResult comes before
     * finish so the caller receives RESULT_OK.
     */
    public void loginOK(User user) {
        if (user != null) {
            PreferenceHelper.putEntity(mContext, user);
        }
        startActivity(new Intent(mContext, DataSyncActivity.class));
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_code:
                Intent intent = new Intent();
                // The selector library reads its options from these string-keyed extras: picker
                // type 1 and the app's primary colour as theme.
                intent.putExtra("me.zheteng.countrycodeselector.extra.Type", 1);
                intent.putExtra("me.zheteng.countrycodeselector.extra.ThemeColor", ContextCompat.getColor(mContext, R.color.colorPrimary));

                final CountryCodeSelectorFragment picker = CountryCodeSelectorFragment.newInstance(intent);
                picker.show(getSupportFragmentManager(), "CountryCodeSelector");
                // On selection the name and formatted code replace the current ones, and the
                // picker closes itself.
                picker.setOnCountrySelectListener(new CountryCodeSelectorFragment.OnCountrySelectListener() {
                    @Override
                    public void onCountrySelect(Country country) {
                        tv_country.setText(country.getName());

                        // Whatever format_country_code adds, login strips any "+" from this text
                        // before building the account.
                        tv_country_code.setText(getString(R.string.format_country_code, country.getCode()));
                        picker.dismiss();
                    }
                });
                break;
            case R.id.title_left:
                finish();
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_switch_type:
                // Toggles the mode; updateUI changes which fields are shown and the button text.
                if (mAccountType == 0) {
                    updateUI(1);
                } else {
                    updateUI(0);
                }
                break;
            case R.id.tv_retrieve_pwd:
                Intent intent1 = new Intent(mContext, ResetPwdActivity.class);
                // The reset screen opens in the same phone or email mode as this one.
                intent1.putExtra("type", mAccountType);
                startActivity(intent1);
                break;
            case R.id.iv_third_login1:
                // The platform is stored before authorization starts so it stays recorded in
                // mSHAREMedia.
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
            default:
                break;
        }
    }

    @Override
    public void onLoginOK() {
        L.d("onLoginOK");
        // Presenter success carries no User object, so loginOK only navigates and finishes.
        loginOK(null);
    }

    @Override
    public void onLoginError(String error) {
        //登录失败
        ToastUtils.showShort(error);
    }

    @Override
    public void onLoginComplete() {
        // Called when the presenter's login attempt ends, passing an empty string to showProgress.
        showProgress("");
    }

    @Override
    public void onAuth(boolean success) {
        // After successful authorization a loading indicator stays up while the presenter
        // continues the login; a failure only shows a toast.
        if (success) {
            showProgress(R.string.loading);
        } else {
            //授权失败
            ToastUtils.showShort(R.string.auth_failed);
        }
    }


}
