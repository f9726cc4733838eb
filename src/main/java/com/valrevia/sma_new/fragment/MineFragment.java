/*
 * Builds the user's "mine" page. init loads the saved User and the shared SmaManager, initView
 * binds the views, and onResume re-reads the user to refresh the nickname, login hint and avatar.
 * Taps open other screens. The personal and more-settings screens are started for a result, and an
 * OK result from either relaunches LauncherActivity and closes the host activity. A font-library
 * update asks for confirmation, then shows a non-cancelable progress dialog; a transfer callback
 * is registered when the dialog shows and removed when it is cancelled, while writeXMode streams a
 * raw font resource.
 */
package com.valrevia.sma_new.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bestmafen.smablelib.component.SimpleSmaCallback;
import com.bestmafen.smablelib.component.SmaCallback;
import com.bestmafen.smablelib.component.SmaManager;
import com.blankj.utilcode.util.SPUtils;
import com.squareup.picasso.Picasso;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.activity.ExerciseGoalActivity;
import com.valrevia.sma_new.activity.FirmwareFixProductsActivity;
import com.valrevia.sma_new.activity.LauncherActivity;
import com.valrevia.sma_new.activity.MoreSettingsActivity;
import com.valrevia.sma_new.activity.PersonalSettingsActivity;
import com.valrevia.sma_new.activity.UsageHelpActivity;
import com.valrevia.sma_new.base.BaseFragment;
import com.valrevia.sma_new.biz.ProductManager;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.ExceptionHelper;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.view.BadgeTextView;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code for PersonalSettingsActivity; onActivityResult treats it the same as
     * REQUEST_LOG_OUT.
     */
    public static final int REQUEST_UPDATE_INFO = 0;

    /**
     * Request code for MoreSettingsActivity; an OK result with it restarts the app from
     * LauncherActivity.
     */
    public static final int REQUEST_LOG_OUT = 4;
    private SmaManager mSmaManager;
    /**
     * Created once in updateFont and reused; it is registered with mSmaManager only while
     * mFontFixDialog is showing.
     */
    private SmaCallback mSmaCallback;
    private View mLlFontFix;
    private AlertDialog mFontFixConfirmDialog;
    /**
     * Built on the first font update. Its show and cancel listeners add and remove mSmaCallback,
     * so a path that ends the transfer through cancel also unregisters the callback.
     */
    private ProgressDialog mFontFixDialog;
    private User mUser;
    private ImageView iv_avatar;
    private TextView tv_nick_name;
    private TextView tv_account;
    private BadgeTextView tv_more_setting;
    private LinearLayout ll_fix;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mSmaManager = SmaManager.getInstance();
        // The user is read here for the first time and read again in updateUI on every resume, so
        // edits made in other screens appear when the user returns.
        mUser = PreferenceHelper.getEntity(mContext, User.class);
    }

    @Override
    protected void initView() {
        iv_avatar = (ImageView) mView.findViewById(R.id.iv_avatar);
        tv_nick_name = (TextView) mView.findViewById(R.id.tv_nick_name);
        tv_account = (TextView) mView.findViewById(R.id.tv_is_login);
        tv_more_setting = (BadgeTextView) mView.findViewById(R.id.tv_more_setting);
        ll_fix = (LinearLayout) mView.findViewById(R.id.ll_fix);

        updateUi();
    }

    /**
     * Public so the host can re-check after the saved device changes; the fix row is shown only
     * when ProductManager does not class the saved device name as MTK.
     */
    public void updateUi() {
        if (ProductManager.isMTKDevice(mSmaManager.getSavedName())) {
            ll_fix.setVisibility(View.GONE);
        } else {
            ll_fix.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initAdapter() {
    }

    @Override
    protected void initListener() {
        mView.findViewById(R.id.ll_personal).setOnClickListener(this);
        mView.findViewById(R.id.ll_goal).setOnClickListener(this);
        mView.findViewById(R.id.ll_more).setOnClickListener(this);
        mView.findViewById(R.id.ll_help).setOnClickListener(this);
        ll_fix.setOnClickListener(this);
        mView.findViewById(R.id.bt_ll_personal).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: the font-fix row is hidden first, then the user details are
        // reloaded.
        updateFontFixUi();
        updateUI();
    }

    private void updateUI() {
        mUser = PreferenceHelper.getEntity(mContext, User.class);

        // An id of 0 is treated as "not logged in", so only then is the login hint shown.
        if (mUser.getId() != 0) { //已经登录,  头像、昵称都能正常显示
            tv_account.setVisibility(View.GONE);
        } else { //显示 未登录 提示条
            tv_account.setVisibility(View.VISIBLE);
        }

        tv_nick_name.setText(mUser.getNick_name());
        // The user's own avatar URL wins whenever it is non-null; otherwise the stored default URL
        // is used. For example, with no avatar and an empty default, imageUrl ends up null, no
        // load is started, and the ImageView keeps whatever it already shows.
        String imageUrl = SPUtils.getInstance().getString("default_head_image_url_base");
        if (null != mUser.getAvatar_url()) {
            imageUrl = mUser.getAvatar_url();
        } else if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = null;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            // If the load fails, Picasso shows icon_default_avatar instead.
            Picasso.get().load(imageUrl).error(R.drawable.icon_default_avatar).into(iv_avatar);
        }

    }

    private void updateFontFixUi() {
        mLlFontFix = mView.findViewById(R.id.ll_font_fix);
        mLlFontFix.setVisibility(View.GONE);
    }

    /**
     * 刷新界面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes can change who is logged in (profile edit or log-out), so on OK the app
        // restarts from LauncherActivity and this activity finishes; all other results are
        // ignored.
        if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_UPDATE_INFO || requestCode == REQUEST_LOG_OUT)) {
            startActivity(new Intent(mContext, LauncherActivity.class)); //登出要刷新设备界面
            getActivity().finish();
        }
    }

    private void setAvatar(Bitmap bitmap) {
        if (bitmap != null) {
            iv_avatar.setImageBitmap(bitmap);
        }
    }

    private void updateFont() {
        // If the manager does not report a logged-in state, ExceptionHelper is given code 0 and no
        // dialog or transfer is started.
        if (!mSmaManager.isLoggedIn()) {
            ExceptionHelper.handleException(mContext, 0);
            return;
        }

        // 更新字库
        if (mSmaCallback == null) {
            mSmaCallback = new SimpleSmaCallback() {
                @Override
                public void onTransferBuffer(boolean success, final int total, final int completed) {
                    if (success) {
                        mLlFontFix.post(new Runnable() {
                            @Override
                            public void run() {
                                mFontFixDialog.setMessage(getString(R.string.font_fix_d_percent, (int) (completed * 100f / total)));
                                if (completed == total) // 成功
                                    mFontFixDialog.cancel();
                            }
                        });
                    } else {
                        mFontFixDialog.cancel();
                    }
                }
            };
        }
        // The dialog is built only once; registering in onShow keeps the callback active only
        // while progress is visible.
        if (mFontFixDialog == null) {
            mFontFixDialog = new ProgressDialog(mContext);
            mFontFixDialog.setCancelable(false);
            mFontFixDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    mSmaManager.addSmaCallback(mSmaCallback);
                }
            });
            mFontFixDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mSmaManager.removeSmaCallback(mSmaCallback);
                }
            });
        }
        mFontFixDialog.setMessage(getString(R.string.loading));
        mFontFixDialog.show();
        // Sends the raw font_abyx stream with mode byte 111. A false return means the write was
        // not started, so the dialog is cancelled and the callback removed.
        if (!mSmaManager.writeXMode((byte) 111, getResources().openRawResource(R.raw.font_abyx))) {
            mFontFixDialog.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // The personal row and its button both open PersonalSettingsActivity with
        // REQUEST_UPDATE_INFO, more settings uses REQUEST_LOG_OUT, and the remaining rows start
        // their screens without expecting a result.
        switch (v.getId()) {
            case R.id.bt_ll_personal:
                startActivityForResult(new Intent(mContext, PersonalSettingsActivity.class), REQUEST_UPDATE_INFO);
                break;
            case R.id.ll_fix:
                startActivity(new Intent(mContext, FirmwareFixProductsActivity.class));
                break;
            case R.id.ll_personal:
                startActivityForResult(new Intent(mContext, PersonalSettingsActivity.class), REQUEST_UPDATE_INFO);
                break;
            case R.id.ll_font_fix:
                // The confirm dialog is created once and shown again on later taps; only its OK
                // button calls updateFont.
                if (mFontFixConfirmDialog == null)
                    mFontFixConfirmDialog = new AlertDialog.Builder(mContext)
                            .setMessage(R.string.confirm_font_library_update)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    updateFont();
                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .create();
                mFontFixConfirmDialog.show();
                break;
            case R.id.ll_goal:
                startActivity(new Intent(mContext, ExerciseGoalActivity.class));
                break;
            case R.id.ll_help:
                startActivity(new Intent(mContext, UsageHelpActivity.class));
                break;
            case R.id.ll_more:
                startActivityForResult(new Intent(mContext, MoreSettingsActivity.class), REQUEST_LOG_OUT);
                break;
        }
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
    }

    /**
     * The null check covers calls made before initView has bound tv_more_setting.
     */
    public void setFirmwareUpdate(boolean hasUpdate) {
        if (tv_more_setting != null) {
            tv_more_setting.show(hasUpdate);
        }
    }
}
