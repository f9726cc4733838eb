/*
 * Settings screen that toggles Google Fit sync, changes the measurement unit, picks how many
 * months of history to pull, opens the feedback, about, password and update screens, and handles
 * logout and account deletion. The Fit toggle calls buildFitnessClient, which builds one
 * GoogleApiClient lazily. On a connection failure it starts a resolution or an error dialog, and
 * the outcome comes back through onActivityResult or onDialogDismissed; mResolvingError, shared by
 * these paths, stops attempts from overlapping. Unit changes go to the band and then to the server
 * through updateData. Logout uploads data first and clears local state only if the upload
 * succeeds, and a successful account deletion ends in the same logoutApp path.
 */
package com.valrevia.sma_new.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bestmafen.easeblelib.util.L;
import com.bestmafen.smablelib.component.SmaManager;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.valrevia.sma_new.AbleCloud.DataManager;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.bean.AppUpdate;
import com.valrevia.sma_new.biz.HWeatherManager;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.AppInfoUtils;
import com.valrevia.sma_new.utils.Consts;
import com.valrevia.sma_new.utils.ExceptionHelper;
import com.valrevia.sma_new.utils.MyCb;
import com.valrevia.sma_new.utils.NetWorkHelper;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.T;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.utils.retrofit.ComApi;
import com.valrevia.sma_new.utils.retrofit.ResBaseModel;
import com.valrevia.sma_new.utils.retrofit.RetrofitResult;
import com.valrevia.sma_new.view.BadgeTextView;
import com.zcw.togglebutton.ToggleButton;

public class MoreSettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built on the first enable and then reused, so later enables only reconnect the existing
     * client and its callbacks are registered once.
     */
    public GoogleApiClient mGoogleApiClient = null;
    /**
     * Bundle key that carries the Play Services error code from showErrorDialog to
     * ErrorDialogFragment.
     */
    private static final String DIALOG_ERROR = "dialog_error";
    /**
     * Key under which mResolvingError survives recreation, for example a rotation while the
     * resolution screen is open.
     */
    private static final String STATE_RESOLVING_ERROR = "resolving_error";
    /**
     * Request code shared by startResolutionForResult and the Play Services error dialog, so both
     * report back to onActivityResult under the same code.
     */
    private static final int REQUEST_RESOLVE_ERROR = 1001;
    /**
     * True while a resolution or error dialog is in progress; onConnectionFailed returns early
     * while it is set. onActivityResult and onDialogDismissed reset it.
     */
    private boolean mResolvingError = false;
    private ToggleButton tb;
    private User mUser;
    private TextView tvBottom, tv_unit;
    /**
     * One builder serves both single-choice dialogs; each use sets its items again before
     * create().
     */
    private AlertDialog.Builder mBuilder;
    /**
     * mDialog holds whichever single-choice dialog was built last so its item listener can dismiss
     * it; the logout and delete dialogs are created once and reused.
     */
    private AlertDialog mDialog, mLogoutDialog, mDeleteAccountDialog;
    private AppUpdate appUpdate;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_more_settings;
    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected void initAdapter() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Restores the in-progress flag so a failure callback after recreation does not start a
        // second resolution.
        mResolvingError = savedInstanceState != null && savedInstanceState.getBoolean(STATE_RESOLVING_ERROR, false);
        mBuilder = new AlertDialog.Builder(mContext);
        mUser = PreferenceHelper.getEntity(mContext, User.class);
        // Opening this screen with the token_failure extra starts the logout flow at once, without
        // the confirmation dialog.
        if (getIntent().getBooleanExtra("token_failure", false))
            readyLogout();
    }

    @Override
    protected void initView() {
        tv_unit = findViewById(R.id.tv_unit);
        tb = (ToggleButton) findViewById(R.id.tb);
        // The switch shows the last saved Fit state; the stored flag is set to true only in
        // onConnected and to false in the disable branch of buildFitnessClient.
        if ((Boolean) PreferenceHelper.get(mContext, "enable_google_fit", false))
            tb.setToggleOn();
        else
            tb.setToggleOff();
        tvBottom = (TextView) findViewById(R.id.tv_bottom);
        BadgeTextView tvVersion = (BadgeTextView) findViewById(R.id.tv_app_version);
        tvVersion.setText(getString(R.string.format_app_version, Utils.getVersionName(mContext)));
        TextView tvMonth = findViewById(R.id.tv_month);
        int month = SPUtils.getInstance().getInt("get_data_month", 1);
        // Stored values 0 and 6 both show the "all" label; any other value shows as a number, so a
        // stored 3 displays "3".
        tvMonth.setText((month == 0 || month == 6) ? getString(R.string.all) : String.valueOf(month));
        // An id of 0 is treated as no signed-in account, so logout, the month picker and data info
        // stay hidden.
        if (mUser.getId() != 0) {
            tvBottom.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_data_month).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_about_data).setVisibility(View.VISIBLE);
        } else {
            tvBottom.setVisibility(View.GONE);
            findViewById(R.id.ll_data_month).setVisibility(View.GONE);
            findViewById(R.id.ll_about_data).setVisibility(View.GONE);
        }
        findViewById(R.id.ll_feed_back).setVisibility(View.VISIBLE);
        appUpdate = PreferenceHelper.getEntity(mContext, AppUpdate.class);
        // The badge appears only when a cached update record exists and its version code is higher
        // than the installed one, for example installed 40 against cached 41.
        if (appUpdate != null && AppInfoUtils.getAppVersionCode(mContext) < appUpdate.getVersion_code()) {
            //new update version
            tvVersion.show(true);
        } else {
            tvVersion.show(false);
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(this);
        tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean enable) {
                // Enabling only starts a connection attempt; the switch is forced back off until
                // onConnected turns it on, so a failed or cancelled connection leaves it off.
                buildFitnessClient(enable);
                if (enable) {
                    tb.setToggleOff();
                }
            }
        });
        ((ViewGroup) tv_unit.getParent()).setOnClickListener(this);
        findViewById(R.id.ll_feed_back).setOnClickListener(this);
        findViewById(R.id.ll_about_us).setOnClickListener(this);
        findViewById(R.id.ll_about_data).setOnClickListener(this);
        findViewById(R.id.ll_change_pwd).setOnClickListener(this);
        findViewById(R.id.ll_delete_account).setOnClickListener(this);
        findViewById(R.id.ll_upload).setOnClickListener(this);
        findViewById(R.id.ll_download).setOnClickListener(this);
        tvBottom.setOnClickListener(this);
        findViewById(R.id.ll_data_month).setOnClickListener(this);
        findViewById(R.id.bt_update).setOnClickListener(this);
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // Unit 0 shows metric; any other value shows imperial.
        tv_unit.setText(mUser.getUnit() == 0 ?
                R.string.metric :
                R.string.imperial);
    }

    /**
     * Saved during Resolution process
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Written after the superclass state so that init can read it back on recreation.
        bundle.putBoolean(STATE_RESOLVING_ERROR, mResolvingError);
    }

    /**
     * Handles the result of a Google Play Services connection resolution.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RESOLVE_ERROR) {
            L.v("onActivityResult -> REQUEST_RESOLVE_ERROR " + "resultCode =" + resultCode);
            // Cleared before the result is checked, so a cancelled resolution also allows a new
            // attempt later.
            mResolvingError = false;
            if (resultCode == RESULT_OK) {
                if (mGoogleApiClient == null) {
                    // The client may be null here if the activity was recreated during resolution,
                    // because the client is not saved with the instance state.
                    buildFitnessClient(true);
                } else if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                }
            }
        }
    }

    public void buildFitnessClient(boolean enable) {
        L.v("MoreSettingsActivity -> buildFitnessClient : " + enable);
        if (enable) {
            // Create the Google API Client
            if (mGoogleApiClient == null) {
                mGoogleApiClient = new GoogleApiClient.Builder(mContext).addApi(Fitness.CONFIG_API)
                        .addApi(Fitness.HISTORY_API)
                        .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                        .addScope(new Scope("https://www.googleapis.com/auth/fitness.body.write"))
                        .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                            @Override
                            public void onConnected(Bundle bundle) {
                                L.i("GoogleApiClient MoreSettingsActivity -> Connected!!!");
                                // The stored flag and the switch change only here, after the
                                // client has connected.
                                PreferenceHelper.put(mContext, "enable_google_fit", true);
                                tb.setToggleOn();
                                // Other components listen for this action and read the enable
                                // extra to start or stop their own Fitness use.
                                Intent intent = new Intent(Consts.ACTION.CONNECT_OR_DISCONNECT_FITNESS_CLINET).putExtra("enable", true);
                                MoreSettingsActivity.this.sendBroadcast(intent);
                            }

                            @Override
                            public void onConnectionSuspended(int i) {
                                // If the connection gets lost at some point,
                                // the reason is logged here.
                                if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                                    L.i("GoogleApiClient -> Connection lost.  Cause: Network Lost.");
                                } else if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                                    L.i("GoogleApiClient -> Connection lost.  Reason: Service Disconnected");
                                }
                            }
                        }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                            @Override
                            public void onConnectionFailed(ConnectionResult ret) {
                                L.i("GoogleApiClient connection failed. Cause: " + ret.toString());
                                //没有连接成功
                                tb.setToggleOff();
                                if (mResolvingError)  // Already attempting to resolve an error.
                                {
                                    return;
                                } else if (ret.hasResolution()) {
                                    try {
                                        // Set before the resolution screen starts so that repeated
                                        // failure callbacks during it return early.
                                        mResolvingError = true;
                                        ret.startResolutionForResult(MoreSettingsActivity.this, REQUEST_RESOLVE_ERROR);
                                    } catch (IntentSender.SendIntentException e) {
                                        // There was an error with the resolution intent. Try again.
                                        mGoogleApiClient.connect();
                                    }
                                } else {
                                    try {
                                        // Showing a fragment after the state has been saved can
                                        // throw IllegalStateException; that is caught here so the
                                        // failure callback does not crash.
                                        showErrorDialog(ret.getErrorCode());
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    }
                                    // Stays true while the error dialog is shown; the fragment's
                                    // onDismiss clears it through onDialogDismissed.
                                    mResolvingError = true;
                                }
                            }
                        }).build();
            }
            // Runs on every enable, including when the client already exists.
            mGoogleApiClient.connect();
        } else {
            // disableFit is sent only over a connected client; the local flag and the broadcast
            // below are updated in every case.
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                L.v("MoreSettingsActivity disableFit");
                Fitness.ConfigApi.disableFit(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        L.v("MoreSettingsActivity onResult : " + status.toString());
                    }
                });
            }
            PreferenceHelper.put(mContext, "enable_google_fit", false);
            Intent intent = new Intent(Consts.ACTION.CONNECT_OR_DISCONNECT_FITNESS_CLINET).putExtra("enable", false);
            MoreSettingsActivity.this.sendBroadcast(intent);
        }
    }

    /* Creates a dialog for an error message */
    private void showErrorDialog(int errorCode) throws IllegalStateException {
        // Create a fragment for the error dialog
        ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
        // Pass the error that should be displayed
        Bundle args = new Bundle();
        // The error code travels in the arguments so the fragment can rebuild the dialog after
        // recreation.
        args.putInt(DIALOG_ERROR, errorCode);
        dialogFragment.setArguments(args);
        // The fragment manager owns the dialog from here, so it survives configuration changes.
        dialogFragment.show(getSupportFragmentManager(), "errordialog");
    }

    /* Called from ErrorDialogFragment when the dialog is dismissed. */
    public void onDialogDismissed() {
        // Lets the next connection failure start a new resolution or error dialog.
        mResolvingError = false;
    }

    /* A fragment to display an error dialog */
    public static class ErrorDialogFragment extends DialogFragment {
        /**
         * Public no-argument constructor, which the framework needs to recreate the fragment.
         */
        public ErrorDialogFragment() {
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Get the error code and retrieve the appropriate dialog
            int errorCode = this.getArguments().getInt(DIALOG_ERROR);
            // Passing REQUEST_RESOLVE_ERROR routes any follow-up action from this dialog into
            // onActivityResult.
            return GoogleApiAvailability.getInstance().getErrorDialog(this.getActivity(), errorCode, REQUEST_RESOLVE_ERROR);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Casts the host, so this fragment may only be shown from MoreSettingsActivity.
            super.onDismiss(dialog);
            ((MoreSettingsActivity) getActivity()).onDialogDismissed();
        }
    }

    private void showLogoutDialog() {
        // Built on first use and reused for later taps.
        if (mLogoutDialog == null) {
            mLogoutDialog = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.sure_to_log_out)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Logout needs the network because readyLogout uploads data before
                            // anything is cleared; offline, the error is reported with code 3013
                            // instead.
                            if (NetWorkHelper.isNetworkAvailable(mContext)) {
                                readyLogout();
                            } else {
                                ExceptionHelper.handleException(mContext, 3013);
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create();
        }
        mLogoutDialog.show();
    }

    private void readyLogout() {
        // The progress indicator stays up until uploadData reports back.
        showProgress(R.string.loading);
        DataManager.getInstance().uploadData(new MyCb() {
            @Override
            public void onComplete(boolean success) {
                // Local data is cleared only after a successful upload; on failure the progress is
                // hidden and the user stays signed in.
                if (success) {
                    logoutApp();
                } else {
                    showProgress(null);
                }
            }
        });
    }

    private void logoutApp() {
        // Clears local records and unbinds the device before the preference stores are wiped.
        new SmaDb(mContext).deleteAllData();
        SmaManager.getInstance().unbind();
        HWeatherManager.getInstance().resetSyncTime();//打开App时自动同步天气
        // Clearing SPUtils also removes the month choice, so the default of 1 is written back
        // right after.
        SPUtils.getInstance().clear();
        SPUtils.getInstance().put("get_data_month", 1);
        PreferenceHelper.clear(mContext);
        // RESULT_OK tells the calling screen that the user has logged out.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.ll_unit:
                // The stored unit is used as the checked index, so unit values match the order of
                // R.array.units.
                mDialog = mBuilder.setSingleChoiceItems(R.array.units, mUser.getUnit(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A new unit is applied only while SmaManager reports isLoggedIn;
                                // otherwise the error is reported with code 0 and nothing changes.
                                if (SmaManager.getInstance().isLoggedIn()) {
                                    mUser.setUnit(which);
                                    tv_unit.setText(mUser.getUnit() == 0 ?
                                            R.string.metric :
                                            R.string.imperial);
                                    // Saved locally before the device writes and the server
                                    // update, so the local copy changes even if those fail.
                                    PreferenceHelper.putEntity(mContext, mUser);
                                    mDialog.dismiss();
                                    // Sends the chosen index to the device through two separate
                                    // writes.
                                    SmaManager.getInstance().write((byte) 2, (byte) 69, which, 1);
                                    SmaManager.getInstance().write((byte) 2, (byte) 76, which, 1);
                                    // Pushes the changed user to the server in the background.
                                    updateData();
                                } else {
                                    ExceptionHelper.handleException(mContext, 0);
                                }
                            }
                        })
                        .create();
                mDialog.show();
                break;
            case R.id.ll_feed_back:
                // 启动邮箱发送邮件
                Intent it = new Intent(Intent.ACTION_SENDTO);
                // Opens a mail app through a mailto URI with the subject prefilled; the user sends
                // the mail from there.
                it.setData(Uri.parse("mailto:feedback@example.com"));
                it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "--" + getString(R.string.feedback));
                startActivity(it);
                break;
            case R.id.ll_about_us:
                Intent about = new Intent(mContext, AboutUsActivity.class);
                startActivity(about);
                break;
            case R.id.ll_about_data:
                Intent aboutData = new Intent(mContext, AboutDataActivity.class);
                startActivity(aboutData);
                break;
            case R.id.ll_change_pwd:
                Intent pwd = new Intent(mContext, ChangePwdActivity.class);
                startActivity(pwd);
                break;
            case R.id.ll_delete_account:
                // The network is checked before the confirmation dialog is shown, so offline taps
                // only show a toast.
                if (NetWorkHelper.isNetworkAvailable(mContext))
                    deleteAccount();
                else
                    T.show(mContext, R.string.network_error);
                break;
            case R.id.tv_bottom:
                showLogoutDialog();
                break;
            case R.id.bt_update:
                // Opens the update link in a viewer only when a cached record with a non-empty URL
                // exists; otherwise the tap does nothing.
                if (appUpdate != null && !TextUtils.isEmpty(appUpdate.getUrl())) {
                    Intent dsIntent = new Intent();
                    dsIntent.setAction(Intent.ACTION_VIEW);
                    dsIntent.setData(Uri.parse(appUpdate.getUrl()));
                    startActivity(dsIntent);
                }
                break;

            case R.id.ll_data_month://选择拉取数据的历史月份
                // Falls back to index 1 when no entry matches the stored value.
                int selected = 1;
                final int month = SPUtils.getInstance().getInt("get_data_month", 1);
                final String[] monthSelected = getResources().getStringArray(R.array.month_data);
                for (int i = 0; i < monthSelected.length; i++) {
                    String m = String.valueOf(month);
                    // Stored 0 or 6 is matched against the literal "All" entry; other values are
                    // matched as their decimal text, so 3 matches "3".
                    if (month == 0 || month == 6) {
                        m = "All";
                    }
                    if (monthSelected[i].equals(m)) {
                        selected = i;
                    }
                }
                mDialog = mBuilder.setSingleChoiceItems(monthSelected, selected,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int monthSelect;
                                // Maps "1", "2" and "3" to 0, 1 and 2 as a marker and every other
                                // entry to -1.
                                switch (monthSelected[which]) {
                                    case "1":
                                        monthSelect = 0;
                                        break;
                                    case "2":
                                        monthSelect = 1;
                                        break;
                                    case "3":
                                        monthSelect = 2;
                                        break;
                                    default:
                                        monthSelect = -1;
                                        break;
                                }
                                // Any entry other than "1", "2" or "3" is stored as 6; those three
                                // are stored as their own number. For example "2" gives 1 from the
                                // switch, which passes, and is stored as 2.
                                if (monthSelect != 0 && monthSelect != 1 && monthSelect != 2) {
                                    monthSelect = 6;
                                } else {
                                    monthSelect = Integer.valueOf(monthSelected[which]);
                                }
                                mDialog.dismiss();
                                // Choosing the value already stored just closes the dialog.
                                if (month != monthSelect) {
                                    SPUtils.getInstance().put("get_data_month", monthSelect);
                                    // The empty account value and the new month make
                                    // DataSyncActivity pull history again, and this screen closes.
                                    PreferenceHelper.put(mContext, "account_ac", "");
                                    startActivity(new Intent(MoreSettingsActivity.this, DataSyncActivity.class));
                                    finish();
                                }
                            }
                        })
                        .create();
                mDialog.show();
                break;
        }
    }

    private void deleteAccount() {
        // The dialog is built only once, but the cancel settings below are applied on every call.
        if (mDeleteAccountDialog == null)
            mDeleteAccountDialog = new AlertDialog.Builder(mContext)
                    .setMessage(R.string.confirm_delete_account)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteUserData();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create();
        // Both flags force the user to pick OK or Cancel.
        mDeleteAccountDialog.setCancelable(false);
        mDeleteAccountDialog.setCanceledOnTouchOutside(false);
        mDeleteAccountDialog.show();
    }

    private void deleteUserData() {
        showProgress(getString(R.string.now_delete_your_account));
        // The server call uses the stored id and token; the progress is hidden in handleComplete.
        ComApi.getInstance(mContext).deleteUser(mUser.getId(), mUser.getToken(), new RetrofitResult<ResBaseModel<Object>>() {
            @Override
            public void handleResponse(ResBaseModel<Object> data) {
                // Code 1 means the server deleted the account, and local state is then cleared
                // through logoutApp; any other code only shows a failure toast.
                if (data.getCode() == 1) {
                    ToastUtils.showShort(R.string.delete_successfully);
                    MoreSettingsActivity.this.logoutApp();
                } else {
                    ToastUtils.showShort(R.string.delete_failed);
                }
            }

            @Override
            public void handleError(Throwable throwable) {

            }

            @Override
            public void handleComplete() {
                MoreSettingsActivity.this.showProgress(null);
            }
        });
    }

    private void updateData() {
        // Runs only for a signed-in account (id not 0) with a network connection; otherwise the
        // change stays local.
        if (mUser.getId() != 0 && NetWorkHelper.isNetworkAvailable(mContext)) {
            ComApi.getInstance(mContext).saveUser(mUser, null, new RetrofitResult<ResBaseModel<User>>() {

                @Override
                public void handleResponse(ResBaseModel<User> data) {
                    switch (data.getCode()) {
                        // On code 1 the server's copy replaces the local user and is saved.
                        case 1:
                            mUser = data.getResult();
                            PreferenceHelper.putEntity(mContext, mUser);
                            break;
                        // Code 1004 shows the account-not-found message; every other code shows
                        // the R.string.avatar_set_failure toast.
                        case 1004:
                            ToastUtils.showShort(R.string.account_does_not_exist);
                            break;
                        default:
                            ToastUtils.showShort(R.string.avatar_set_failure);
                            break;
                    }
                }

                @Override
                public void handleError(Throwable throwable) {

                }

                @Override
                public void handleComplete() {

                }
            });
        }
    }
}
