/*
 * Edits one alarm for a connected watch and returns it to the caller as an activity result. init
 * reads the alarm from the "data" extra, or makes a new one, and loads its time into a Calendar.
 * initView fills the clock view, the hour and minute pickers, the week picker and the tag label
 * from the alarm and the Calendar. Picker callbacks keep the clock view and the Calendar in step,
 * while the week picker and the tag dialog write repeat and tag straight into the alarm. The
 * confirm button copies the Calendar time into the alarm and returns it with RESULT_OK. It does so
 * only when logged in and when either the saved device name is in a fixed set or a repeat is
 * chosen.
 */
package com.valrevia.sma_new.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.entity.SmaAlarm;
import com.bestmafen.smablelib.util.SmaBleUtils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.utils.ExceptionHelper;
import com.valrevia.sma_new.utils.T;
import com.valrevia.sma_new.view.ClockView;
import com.valrevia.sma_new.view.ValuePicker.HValuePicker;
import com.valrevia.sma_new.view.ValuePicker.OnValuePickedListener;
import com.valrevia.sma_new.view.WeekPicker;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

public class AlarmSettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Working copy of the alarm time. The hour and minute pickers change it, and its millis are
     * written back to mAlarm only on confirm.
     */
    private Calendar mCalendar;
    private ClockView cv;
    private HValuePicker vp_h;
    private HValuePicker vp_m;
    private WeekPicker wp;
    /**
     * The alarm being edited. Repeat and tag are written to it as soon as the user changes them,
     * but the time is written only on confirm.
     */
    private SmaAlarm mAlarm;
    private TextView tv_tag;
    /**
     * Tag dialog, built on first use and then reused. Its edit field keeps whatever was last typed
     * rather than re-reading tv_tag on each show.
     */
    private AlertDialog mDialog;
    private SmaDb mSmaDb;

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The Calendar uses SmaBleUtils' default time zone. HOUR_OF_DAY and MINUTE, read in
        // initView and set by the pickers, are in that zone, which need not be the phone's.
        mCalendar = Calendar.getInstance(SmaBleUtils.getDefaultTimeZone());
        mAlarm = getIntent().getParcelableExtra("data");
        // Without an alarm extra a fresh SmaAlarm is edited, and its initial time is whatever
        // getTime returns for a new object.
        if (mAlarm == null) mAlarm = new SmaAlarm();
        mCalendar.setTimeInMillis(mAlarm.getTime());
        mSmaDb = new SmaDb(mContext);
    }

    @Override
    protected void initView() {
        cv = findViewById(R.id.cv);
        // h and m are final so the posted runnables below can capture them.
        final int h = mCalendar.get(Calendar.HOUR_OF_DAY);
        final int m = mCalendar.get(Calendar.MINUTE);
        cv.setTime(h, m);
        vp_h = findViewById(R.id.vp_h);
        // post queues setParams to run later on the UI thread, after initView returns and the
        // picker is attached. The range is 0 to 23 in steps of 1, starting at h.
        vp_h.post(new Runnable() {
            @Override
            public void run() {
                vp_h.setParams(0, 23, 1, h);
            }
        });
        vp_m = findViewById(R.id.vp_m);
        vp_m.post(new Runnable() {
            @Override
            public void run() {
                vp_m.setParams(0, 59, 1, m);
            }
        });
        wp = findViewById(R.id.wp);
        wp.setRepeat(mAlarm.getRepeat());
        tv_tag = findViewById(R.id.tv_tag);
        // A null or empty tag leaves the layout's default text in tv_tag. On confirm, that text
        // becomes the alarm's tag when the alarm still has none.
        if (!TextUtils.isEmpty(mAlarm.getTag())) {
            tv_tag.setText(mAlarm.getTag());
        }
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.title_right).setOnClickListener(this);
        vp_h.setOnValuePickedListener(new OnValuePickedListener() {

            @Override
            public void onValueSelected(float newValue) {
                // Picker values arrive as floats. Casting truncates, so with step 1 a value of 7.0
                // becomes hour 7.
                cv.setHour((int) newValue);
                mCalendar.set(Calendar.HOUR_OF_DAY, (int) newValue);
            }
        });
        vp_m.setOnValuePickedListener(new OnValuePickedListener() {

            @Override
            public void onValueSelected(float newValue) {
                cv.setMinute((int) newValue);
                mCalendar.set(Calendar.MINUTE, (int) newValue);
            }
        });
        wp = findViewById(R.id.wp);
        // Repeat goes straight into mAlarm, so the confirm check reads it from the alarm without
        // asking the picker again.
        wp.setOnRepeatChangeListener(new WeekPicker.OnRepeatChangeListener() {
            @Override
            public void onRepeatChange(int repeat) {
                mAlarm.setRepeat(repeat);
            }
        });
        findViewById(R.id.ll_tag).setOnClickListener(this);
    }

    private void showTagDialog() {
        // The edit field is seeded from tv_tag only here, when the dialog is first built.
        if (mDialog == null) {
            View view = View.inflate(mContext, R.layout.dialog_edt, null);
            //标题
            TextView mTitle = view.findViewById(R.id.tv_title);
            mTitle.setText(R.string.tag);
            final EditText mSsidEdt = view.findViewById(R.id.edt);
            mSsidEdt.setText(tv_tag.getText());
            mSsidEdt.setSingleLine(true);
            // Puts the cursor at the end of the copied text.
            mSsidEdt.setSelection(tv_tag.getText().toString().length());
            mSsidEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The limit is in UTF-8 bytes, not characters. Seventeen ASCII letters pass.
                    // Six three-byte characters make 18 bytes, which shows the toast and lets the
                    // loop trim one character, leaving 15 bytes.
                    if (s.toString().getBytes(StandardCharsets.UTF_8).length > 17) {
                        T.show(mContext, R.string.tag_is_too_long);
                    }
                    // Removes one trailing character at a time until the text is at most 17 bytes.
                    // Each delete inside afterTextChanged calls this watcher again with the
                    // shorter text.
                    while (s.toString().getBytes(StandardCharsets.UTF_8).length > 17) {
                        s.delete(s.length() - 1, s.length());
                    }
                }
            });
            // The dialog is created before the button listeners so that their bodies can refer to
            // mDialog.
            mDialog = new AlertDialog.Builder(mContext)
                    .setView(view).create();
            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty input leaves the dialog open and changes nothing, so a tag cannot be
                    // cleared through this dialog.
                    if (!TextUtils.isEmpty(mSsidEdt.getText())) {
                        tv_tag.setText(mSsidEdt.getText().toString());
                        mAlarm.setTag(mSsidEdt.getText().toString());
                        mDialog.dismiss();
                    }
                }
            });
            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The keyboard is requested only once the dialog is shown, when the edit field
                    // can take input.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mSsidEdt, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }
        mDialog.show();
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_alarm_settings;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tag:
                showTagDialog();
                break;
            case R.id.title_left:
                // Leaves without calling setResult, so the caller gets the default RESULT_CANCELED
                // and the edits are dropped.
                finish();
                break;
            case R.id.title_right:
                // When not logged in, code 0 goes to ExceptionHelper and the activity stays open
                // with nothing returned.
                if (!SmaManager.getInstance().isLoggedIn()) {
                    ExceptionHelper.handleException(mContext, 0);
                } else {
                    String s = SmaManager.getInstance().getSavedName();
                    // True only when the saved name exactly equals one of these names, matching
                    // case and spaces. A null name matches none of them.
                    boolean alarm = TextUtils.equals(s, "M1") ||
                            TextUtils.equals(s, "R2_LE")
                            || TextUtils.equals(s, "SMA-R2_LE")
                            || TextUtils.equals(s, "R2N_LE")
                            || TextUtils.equals(s, "GT01_LE")
                            || TextUtils.equals(s, "WP5_LE")
                            || TextUtils.equals(s, "UP! Smart Connect_LE")
                            || TextUtils.equals(s, "OV-Touch 2.6_LE")
                            || TextUtils.equals(s, "OV-Touch2.6_LE")
                            || TextUtils.equals(s, "R2_JAPAN_LE")
                            || TextUtils.equals(s, "R2J_LE")
                            || TextUtils.equals(s, "M1C")
                            || TextUtils.equals(s, "R2C")
                            || TextUtils.equals(s, "SW302_LE")
                            || TextUtils.equals(s, "M1_LE")
                            || TextUtils.equals(s, "M4_LE")
                            || TextUtils.equals(s, "FIT W1_LE")
                            || TextUtils.equals(s, "GT04_LE")
                            || TextUtils.equals(s, "M4A_LE")
                            || TextUtils.equals(s, "M6_LE")
                            || TextUtils.equals(s, "M7_LE")
                            || TextUtils.equals(s, "TK04_LE")
                            || TextUtils.equals(s, "TK05_LE")
                            || TextUtils.equals(s, "M4S_LE")
                            || TextUtils.equals(s, "M6S_LE")
                            || TextUtils.equals(s, "M7S_LE")
                            || TextUtils.equals(s, "LOK01_LE")
                            || TextUtils.equals(s, "M5S_LE")
                            || TextUtils.equals(s, "GarettMulti4_LE")
                            || TextUtils.equals(s, "M4C")
                            || TextUtils.equals(s, "M6C")
                            || TextUtils.equals(s, "M7C")
                            || TextUtils.equals(s, "M9001C")
                            || TextUtils.equals(s, "M5C")
                            || TextUtils.equals(s, "FW37")
                            || TextUtils.equals(s, "M5_LE")
                            || TextUtils.equals(s, "SMA-M5_LE")
                            || TextUtils.equals(s, "SMA-M4_LE")
                            || TextUtils.equals(s, "PACIFIC 2_LE")
                            || TextUtils.equals(s, "WatchM1S")
                            || TextUtils.equals(s, "WatchM1S_LE")
                            || TextUtils.equals(s, "SW36_LE")
                            || TextUtils.equals(s, "G-Smart Sprint_LE")
                            || TextUtils.equals(s, "M1R")
                            || TextUtils.equals(s, "NX4535")
                            || TextUtils.equals(s, "M3")
                            || TextUtils.equals(s, "PACIFIC 3")
                            || TextUtils.equals(s, "M3R")
                            || TextUtils.equals(s, "M3RX")
                            || TextUtils.equals(s, "POWER G1")
                            || TextUtils.equals(s, "EASYSPORTHR")
                            || TextUtils.equals(s, "M3C")
                            || TextUtils.equals(s, "R3H")
                            || TextUtils.equals(s, "EASYSPORTHRGPS")
                            || TextUtils.equals(s, "Mountain pro")
                            || TextUtils.equals(s, "M3D")
                            || TextUtils.equals(s, "Technos_M1")
                            || TextUtils.equals(s, "TECHNOS_M1")
                            || TextUtils.equals(s, "MOSRAA")
                            || TextUtils.equals(s, "Technos_SR")
                            || TextUtils.equals(s, "SM09")
                            || TextUtils.equals(s, "BML bWatch")
                            || TextUtils.equals(s, "TRISW100")
                            || TextUtils.equals(s, "SM-93")
                            || TextUtils.equals(s, "K88H")
                            || TextUtils.equals(s, "OV-Touch 2.5");
                    // Without a name match, an alarm whose repeat is 0 is refused with the
                    // set_repeat toast. Matching names may save a one-off alarm with repeat 0.
                    if (alarm || mAlarm.getRepeat() != 0) {
                        // Only hour and minute were changed, so the date, seconds and millis still
                        // come from the original alarm time.
                        mAlarm.setTime(mCalendar.getTimeInMillis());
                        // A tag set through the dialog is kept. Otherwise the label's current
                        // text, including any layout default, becomes the tag.
                        if (TextUtils.isEmpty(mAlarm.getTag())) {
                            mAlarm.setTag(tv_tag.getText().toString());
                        }
                        Intent data = new Intent();
                        // The caller reads the edited alarm back under the same "data" key that
                        // init read.
                        data.putExtra("data", mAlarm);
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        T.show(mContext, R.string.set_repeat);
                    }
                }
                break;
        }
    }
}
