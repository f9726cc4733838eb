/*
 * Collects a feedback message and a contact from the user and sends them to the server through
 * ComApi.createFeedback. The message box is capped at MAX_LENGTH characters by a TextWatcher that
 * also updates a character counter. On submit the checks run in order: network, then message, then
 * contact, and the first that fails shows a toast and stops the send. Before sending, app,
 * firmware, country and device details are appended to the message, so the text sent can be longer
 * than the cap.
 */
package com.valrevia.sma_new.activity;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bestmafen.easeblelib.util.L;
import com.bestmafen.smablelib.component.SmaManager;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.utils.AppInfoUtils;
import com.valrevia.sma_new.utils.NetWorkHelper;
import com.valrevia.sma_new.utils.T;
import com.valrevia.sma_new.utils.retrofit.ComApi;
import com.valrevia.sma_new.utils.retrofit.ResBaseModel;
import com.valrevia.sma_new.utils.retrofit.RetrofitResult;

import java.util.Locale;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Upper bound on characters kept in edt_content, and the second number shown in the counter
     * text.
     */
    private static final int MAX_LENGTH = 400;

    private EditText edt_content;
    private EditText edt_contact;
    private TextView tv;

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_feed_back;
    }


    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        edt_content = (EditText) findViewById(R.id.edt_content);
        edt_contact = (EditText) findViewById(R.id.edt_contact);
        tv = (TextView) findViewById(R.id.tv);
        // The counter starts at 0 of MAX_LENGTH before anything is typed.
        tv.setText(getString(R.string.format_char_left, 0, MAX_LENGTH));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.tv_bottom).setOnClickListener(this);

        edt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Extra characters are cut from the end, so a 450-character paste keeps the first
                // 400. Deleting inside afterTextChanged calls this method again; by then the
                // length is 400, so the second pass only refreshes the counter.
                if (editable.length() > MAX_LENGTH) {
                    editable.delete(MAX_LENGTH, editable.length());
                }
                tv.setText(getString(R.string.format_char_left, editable.length(), MAX_LENGTH));
            }
        });
    }

    @Override
    protected void initAdapter() {
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // Writes a debug log line with the app name, app version and the device's firmware
        // version; it does not change what is sent.
        L.d("[App Name]" + AppInfoUtils.getAppName(mContext)
                + "[System]Android"
                + "[App Version]" + AppInfoUtils.getAppVersionName(mContext)
                + "[Firm Version]" + SmaManager.getInstance().getFirmwareVersion()
                + "[Content]" + "反馈内容");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.tv_bottom:
                // The network is checked before the fields, so with no connection only the network
                // toast appears, even if the fields are empty.
                if (!NetWorkHelper.isNetworkAvailable(mContext)) {
                    T.show(mContext, R.string.network_error);
                    return;
                }

                String content = edt_content.getText().toString();
                String contact = edt_contact.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    T.show(mContext, R.string.content_can_not_be_blank);
                    return;
                }
                if (TextUtils.isEmpty(contact)) {
                    T.show(mContext, R.string.contact_way_can_not_be_blank);
                    return;
                }

                // Country codes are taken from the network, the SIM and the system locale, so the
                // server receives all three even when they differ.
                TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(TELEPHONY_SERVICE);

                // Only the message is extended; the contact is sent exactly as typed.
                content += " AppName = " + getString(R.string.app_name) + ", AppVersion= " + AppUtils.getAppVersionName() +
                        ", Country= NetworkCountry->" + tm.getNetworkCountryIso() + ", SimCountry->" + tm.getSimCountryIso()
                        + ", SystemCountry->" + Locale.getDefault().getCountry() + ", FirmwareVersion= " + SmaManager.getInstance().getFirmwareVersion()
                        + ", BleName= " + SmaManager.getInstance().getSavedName()
                        + ", PhoneInfo=" + "Device Manufacturer:" + Build.MANUFACTURER + ",Device Model: " + Build.MODEL +
                        ",Android Version: " + Build.VERSION.RELEASE + ",Android SDK: " + Build.VERSION.SDK_INT;

                showProgress(R.string.loading);
                // A response code of 1 counts as success and closes the screen; any other code
                // leaves the screen open with no message, while handleError shows network_error.
                ComApi.getInstance(mContext).createFeedback(content, contact, new RetrofitResult<ResBaseModel<Object>>() {
                    @Override
                    public void handleResponse(ResBaseModel<Object> baseResMode) {
                        if (baseResMode.getCode() == 1) {
                            T.show(mContext, R.string.feedback_ok);
                            finish();
                        }
                    }

                    @Override
                    public void handleError(Throwable t) {
                        T.show(mContext, R.string.network_error);
                    }

                    @Override
                    public void handleComplete() {
                        // Runs after either outcome and pairs with the showProgress call made
                        // before the request.
                        showProgress(null);
                    }
                });
                break;

        }
    }
}
