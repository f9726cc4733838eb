/*
 * Edits the heart-rate monitoring settings loaded from preferences: an on/off toggle, a start and
 * an end hour chosen on two wheels, and a measuring interval picked from a single-choice dialog.
 * Every control writes straight into the in-memory SmaHeartRateSettings. Nothing leaves the screen
 * until the bottom button, which, when logged in, sends the settings over Bluetooth, saves them to
 * preferences and closes. Three saved device names get a shorter interval list and a doubled base
 * interval, and init, initComplete and the dialog each apply that adjustment.
 */
package com.valrevia.sma_new.activity;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.entity.SmaHeartRateSettings;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.utils.ExceptionHelper;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.view.WheelView.OnItemSelectedListener;
import com.valrevia.sma_new.view.WheelView.WheelView;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Heart rate monitor settings
 */
public class HeartRateSettingsActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * The builder is reused for every dialog; each showing replaces its items and listener before
     * creating a new dialog.
     */
    private AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;

    /**
     * Position in mIntervals checked in the dialog; set only from the stored interval in
     * initComplete.
     */
    private int mIndex;
    private String[] mIntervals;

    /**
     * ========================================
     * UI
     * ========================================
     */
    private ToggleButton tb;

    private View v_content;

    private WheelView wv_start;
    private List<String> mStarts = new ArrayList<>();

    private WheelView wv_end;
    private List<String> mEnds = new ArrayList<>();

    private TextView tv;

    private TextView tv_interval;

    /**
     * ========================================
     * Bluetooth
     * ========================================
     */
    private SmaHeartRateSettings mHeartRateSettings;
    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext,R.drawable.hong);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_heart_rate_settings;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mBuilder = new AlertDialog.Builder(mContext, R.style.dialog_hong);
        mIntervals = getResources().getStringArray(R.array.heart_rate_intervals);
        // For these three saved device names the first interval entry is dropped, so dialog
        // position 0 corresponds to the full list's position 1.
        if (TextUtils.equals("SMA-A1", SmaManager.getInstance().getSavedName())||TextUtils.equals("Technos_SC", SmaManager.getInstance().getSavedName())||TextUtils.equals("SMA-A2", SmaManager.getInstance().getSavedName()))
            mIntervals = Arrays.copyOfRange(mIntervals, 1, mIntervals.length);
        mHeartRateSettings = PreferenceHelper.getEntity(mContext, SmaHeartRateSettings.class);

        // Start hours cover 00:00 to 23:00, so a wheel position equals the hour that setStart
        // stores.
        for (int i = 0; i < 24; i++)
            mStarts.add(FormatHelper.formatInteger(i, 2) + ":00");
        // End hours start at 01:00, so the wheel position is one less than the hour shown, which
        // setEnd stores.
        for (int i = 1; i < 24; i++)
            mEnds.add(FormatHelper.formatInteger(i, 2) + ":00");
    }

    @Override
    protected void initAdapter() {
    }

    @Override
    protected void initView() {
        tb = (ToggleButton) findViewById(R.id.tb);
        v_content = findViewById(R.id.ll_content);
        wv_start = (WheelView) findViewById(R.id.wv_start);
        wv_start.setItems(mStarts);
        wv_start.setTextSize(18);
        // % 24 keeps a stored start inside the 24 wheel positions, e.g. start 8 selects "08:00".
        // This relies on init having filled mStarts and loaded the settings first.
        wv_start.setInitPosition(mHeartRateSettings.getStart() % 24);
        wv_end = (WheelView) findViewById(R.id.wv_end);
        wv_end.setItems(mEnds);
        wv_end.setTextSize(18);
        // Stored end 8 selects position 7, "08:00"; Math.max keeps the position at 0 when end % 24
        // is 0.
        wv_end.setInitPosition(Math.max(mHeartRateSettings.getEnd() % 24 - 1, 0));
        tv = (TextView) findViewById(R.id.tv2);
        // An end hour not after the start means the window runs past midnight, e.g. start 22 and
        // end 6 shows set_tomorrow; equal hours also count as tomorrow.
        tv.setText(mHeartRateSettings.getEnd()>mHeartRateSettings.getStart()?R.string.set_today:R.string.set_tomorrow);
        tv_interval = (TextView) findViewById(R.id.tv_interval);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.tv_bottom).setOnClickListener(this);
        findViewById(R.id.ll_interval).setOnClickListener(this);
        tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Only the in-memory flag changes; the time and interval controls are hidden while
                // off.
                v_content.setVisibility(on ? View.VISIBLE : View.GONE);
                mHeartRateSettings.setEnabled(on ? 1 : 0);
            }
        });
        wv_start.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                mHeartRateSettings.setStart(position);
                tv.setText(mHeartRateSettings.getEnd()>mHeartRateSettings.getStart()?R.string.set_today:R.string.set_tomorrow);
            }
        });
        wv_end.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                mHeartRateSettings.setEnd(position + 1);
                tv.setText(mHeartRateSettings.getEnd()>mHeartRateSettings.getStart()?R.string.set_today:R.string.set_tomorrow);

            }
        });
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // Matches the toggle's visible state to the loaded flag; any nonzero value counts as
        // enabled.
        if (mHeartRateSettings.getEnabled() == 0) {
            tb.setToggleOff();
            v_content.setVisibility(View.GONE);
        } else {
            tb.setToggleOn();
            v_content.setVisibility(View.VISIBLE);
        }

        // Recovers the list position from the stored interval, the reverse of the dialog's 2^which
        // × 15 rule. interval / 15 is integer division, taken before Utils.log is called with base
        // argument 2.
        mIndex = (int) Utils.log(mHeartRateSettings.getInterval() / 15, 2);

        if (TextUtils.equals("SMA-A1", SmaManager.getInstance().getSavedName())||TextUtils.equals("Technos_SC", SmaManager.getInstance().getSavedName())||TextUtils.equals("SMA-A2", SmaManager.getInstance().getSavedName()))
            mIndex--;

        // Clamping keeps an unexpected stored interval, including 0, from indexing outside
        // mIntervals.
        if (mIndex < 0)
            mIndex = 0;

        if (mIndex > mIntervals.length - 1)
            mIndex = mIntervals.length - 1;

        tv_interval.setText(mIntervals[mIndex]);
    }

    private void showIntervalsDialog() {
        mDialog = mBuilder
                .setSingleChoiceItems(mIntervals,
                        mIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // For the shortened list the base is 30 instead of 15, so each
                                // position stores the same value as the full list's next position,
                                // e.g. which 0 stores 30 and which 2 stores 120.
                                if (TextUtils.equals("SMA-A1", SmaManager.getInstance().getSavedName())||TextUtils.equals("Technos_SC", SmaManager.getInstance().getSavedName())||TextUtils.equals("SMA-A2", SmaManager.getInstance().getSavedName()))
                                    mHeartRateSettings.setInterval((int) Math
                                            .pow(2, which) * 30);
                                else
                                    mHeartRateSettings.setInterval((int) Math
                                            .pow(2, which) * 15);
                                tv_interval.setText(mIntervals[which]);
                                mDialog.dismiss();
                            }
                        }).create();
        mDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                // Back discards edits: they live only in mHeartRateSettings and are never saved on
                // this path.
                finish();
                break;

            case R.id.ll_interval:
                showIntervalsDialog();
                break;

            case R.id.tv_bottom:
                // Without a logged-in connection the edits are neither sent nor saved and the
                // screen stays open; ExceptionHelper reports code 0.
                if (!SmaManager.getInstance().isLoggedIn()) {
                    ExceptionHelper.handleException(mContext, 0);
                    return;
                }
                // The device is written first, then the same object is persisted, so preferences
                // hold the values that were sent.
                SmaManager.getInstance().write((byte) 2, (byte) 68, mHeartRateSettings);
                PreferenceHelper.putEntity(mContext, mHeartRateSettings);
                finish();
                break;
        }
    }

}
