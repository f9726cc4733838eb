/*
 * Edits the device's sedentariness reminder settings: two hour ranges, each with an on/off toggle,
 * a weekday repeat value and a reminder interval. A settings entity is loaded from preferences in
 * init, and every control writes straight into it. setTimes and updateUI copy it back to the views
 * once the views exist. A callback registered with SmaManager takes the interval reported by the
 * device and shows it. Edits stay in memory until the bottom button sends the entity to the device
 * and stores it in preferences; leaving by the back arrow drops them.
 */
package com.valrevia.sma_new.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bestmafen.smablelib.component.SimpleSmaCallback;
import com.bestmafen.smablelib.component.SmaCallback;
import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.entity.SmaSedentarinessSettings;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.utils.ExceptionHelper;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.ScreenHelper;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.view.WeekPicker;
import com.valrevia.sma_new.view.WheelView.OnItemSelectedListener;
import com.valrevia.sma_new.view.WheelView.WheelView;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class SedentarinessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Row views: tv_startN and tv_endN show the hours of range N, and tvN says whether that range
     * ends the same day or the next.
     */
    private TextView tv_start1, tv_end1, tv1, tv_start2, tv_end2, tv2;
    /**
     * Arrow icons of the two time rows, in row order, so range pos sits at index pos - 1; each
     * arrow turns 90 degrees while its popup is open.
     */
    private List<View> mArrows = new ArrayList<>();
    private ToggleButton tb1, tb2;
    private WeekPicker wp;
    private TextView tv_interval;

    /**
     * Wheel items "00:00" to "23:00", 24 in each list, so a wheel index equals the hour stored in
     * the settings.
     */
    private List<String> mStarts = new ArrayList<>();
    private List<String> mEnds = new ArrayList<>();
    private AlertDialog.Builder mBuilder;
    /**
     * Last interval dialog built from the shared mBuilder, kept so that a device read or a choice
     * can dismiss it.
     */
    private AlertDialog mDialog;
    /**
     * Interval labels, where label i stands for 30 * 2^i minutes, matching what
     * showIntervalsDialog writes.
     */
    private String[] mIntervals;

    private PopupWindow mPopupWindow;

    private SmaManager mSmaManager;
    private SmaCallback mSmaCallback;
    /**
     * Working copy of the settings that all controls edit; it is only sent and saved in onClick's
     * tv_bottom case.
     */
    private SmaSedentarinessSettings mSedentariness;

    public SedentarinessActivity() {
        super();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_sedentariness;
    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        for (int i = 0; i < 24; i++) {
            mStarts.add(FormatHelper.formatInteger(i, 2) + ":00");
            mEnds.add(FormatHelper.formatInteger(i, 2) + ":00");
        }
        mBuilder = new AlertDialog.Builder(mContext);
        mIntervals = getResources().getStringArray(R.array.sedentariness_intervals);
        mSedentariness = PreferenceHelper.getEntity(mContext, SmaSedentarinessSettings.class);
        // Once registered, the manager keeps calling this callback until onDestroy removes it.
        mSmaManager = SmaManager.getInstance().addSmaCallback(mSmaCallback = new SimpleSmaCallback() {
            @Override
            public void onReadSedentariness(SmaSedentarinessSettings m) {
                // Only the interval is taken from the device read; the times, toggles and repeat
                // keep their local values.
                mSedentariness.setInterval(m.getInterval());
                // Uses the same index rule as updateUI: interval / 30 goes through Utils.log with
                // 2 and is truncated, so 120 minutes gives 4 and then index 2. An out-of-range
                // result shows the first label, but here the stored interval is left unchanged.
                int index = (int) Utils.log(mSedentariness.getInterval() / 30, 2);
                if (index < 0 || index > mIntervals.length - 1) {
                    index = 0;
                }
                final int finalIndex = index;
                // The callback may arrive off the main thread, so view changes are posted with
                // runOnUiThread. An open interval dialog is closed because its checked item no
                // longer matches the interval.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_interval.setText(mIntervals[finalIndex]);
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initView() {
        tv_start1 = findViewById(R.id.tv_start1);
        tv_end1 = findViewById(R.id.tv_end1);
        tv1 = findViewById(R.id.tv1);
        tv_start2 = findViewById(R.id.tv_start2);
        tv_end2 = findViewById(R.id.tv_end2);
        tv2 = findViewById(R.id.tv2);
        mArrows.add(findViewById(R.id.iv_time1));
        mArrows.add(findViewById(R.id.iv_time2));
        tb1 = findViewById(R.id.tb1);
        tb2 = findViewById(R.id.tb2);
        wp = findViewById(R.id.wp);
        tv_interval = findViewById(R.id.tv_interval);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.tv_bottom).setOnClickListener(this);
        findViewById(R.id.ll_time1).setOnClickListener(this);
        findViewById(R.id.ll_time2).setOnClickListener(this);
        tb1.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Toggles store 1 for on and 0 for off; updateUI treats any non-zero value as on.
                mSedentariness.setEnabled1(on ? 1 : 0);
            }
        });
        tb2.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                mSedentariness.setEnabled2(on ? 1 : 0);
            }
        });
        wp.setOnRepeatChangeListener(new WeekPicker.OnRepeatChangeListener() {
            @Override
            public void onRepeatChange(int repeat) {
                mSedentariness.setRepeat(repeat);
            }
        });
        ((View) tv_interval.getParent()).setOnClickListener(this);
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // Both methods need the entity loaded in init and the views found in initView, so they run
        // here, after those steps.
        setTimes();
        updateUI();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the callback added in init so the manager stops calling into this finished
        // activity.
        mSmaManager.removeSmaCallback(mSmaCallback);
        super.onDestroy();
    }

    private void setTimes() {
        tv_start1.setText(getString(R.string.format_00, FormatHelper.formatInteger(mSedentariness.getStart1(), 2)));
        tv_end1.setText(getString(R.string.format_00, FormatHelper.formatInteger(mSedentariness.getEnd1(), 2)));
        // An end later than the start means the same day. Otherwise, including equal hours, the
        // range runs into the next day; for example, 22 to 6 shows the tomorrow text.
        tv1.setText(mSedentariness.getEnd1() > mSedentariness.getStart1() ? R.string.set_today : R.string.set_tomorrow);
        tv_start2.setText(getString(R.string.format_00, FormatHelper.formatInteger(mSedentariness.getStart2(), 2)));
        tv_end2.setText(getString(R.string.format_00, FormatHelper.formatInteger(mSedentariness.getEnd2(), 2)));
        tv2.setText(mSedentariness.getEnd2() > mSedentariness.getStart2() ? R.string.set_today : R.string.set_tomorrow);
    }

    private void updateUI() {
        if (mSedentariness.getEnabled1() == 0) {
            tb1.setToggleOff();
        } else {
            tb1.setToggleOn();
        }
        if (mSedentariness.getEnabled2() == 0) {
            tb2.setToggleOff();
        } else {
            tb2.setToggleOn();
        }
        wp.setRepeat(mSedentariness.getRepeat());
        // An interval whose index falls outside the labels is reset to 30 minutes, so the stored
        // value matches the first label shown.
        int index = (int) Utils.log(mSedentariness.getInterval() / 30, 2);
        if (index < 0 || index > mIntervals.length - 1) {
            index = 0;
            mSedentariness.setInterval(30);
        }
        tv_interval.setText(mIntervals[index]);
    }

    /**
     * Opens a bottom popup with start and end hour wheels for range pos (1 or 2). Wheel moves
     * write into mSedentariness at once, and closing the popup refreshes the row texts.
     */
    private void showSelectTimePop(final int pos) {
        mArrows.get(pos - 1).setRotation(90);
        View view = View.inflate(mContext, R.layout.pop_select_sedentariness_time, null);
        // A new popup is built on every call and replaces mPopupWindow, which the range 1 wheel
        // listeners read.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.pop_anim);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable, here an empty one, is set so that touches outside the popup can
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mArrows.get(pos - 1).setRotation(0);
                setTimes();
                // Undoes the arrow rotation and the screen dimming applied before the popup was
                // shown.
                ScreenHelper.setBrightness((Activity) mContext, 1.0f);
            }
        });
        final TextView tv = view.findViewById(R.id.tv2);
        WheelView wvStart = view.findViewById(R.id.wv_start);
        wvStart.setItems(mStarts);
        wvStart.setTextSize(18);
        WheelView wvEnd = view.findViewById(R.id.wv_end);
        wvEnd.setItems(mEnds);
        wvEnd.setTextSize(18);
        if (pos == 1) {
            tv.setText(mSedentariness.getEnd1() > mSedentariness.getStart1() ? R.string.set_today : R.string.set_tomorrow);
            // The % 24 keeps the initial position within the 24 items; for example, a stored 24
            // lands on the 00:00 item.
            wvStart.setInitPosition(mSedentariness.getStart1() % 24);
            wvEnd.setInitPosition(mSedentariness.getEnd1() % 24);
            wvStart.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // Selections count only while this popup is showing, so callbacks that fire
                    // while it is closed leave range 1 unchanged.
                    if (mPopupWindow.isShowing()) {
                        mSedentariness.setStart1(index);
                        tv.setText(mSedentariness.getEnd1() > mSedentariness.getStart1() ? R.string.set_today : R.string.set_tomorrow);
                    }
                }
            });
            wvEnd.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    if (mPopupWindow.isShowing()) {
                        mSedentariness.setEnd1(index);
                        tv.setText(mSedentariness.getEnd1() > mSedentariness.getStart1() ? R.string.set_today : R.string.set_tomorrow);
                    }
                }
            });
        } else if (pos == 2) {
            tv.setText(mSedentariness.getEnd2() > mSedentariness.getStart2() ? R.string.set_today : R.string.set_tomorrow);
            wvStart.setInitPosition(mSedentariness.getStart2() % 24);
            wvEnd.setInitPosition(mSedentariness.getEnd2() % 24);
            wvStart.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    mSedentariness.setStart2(index);
                    tv.setText(mSedentariness.getEnd2() > mSedentariness.getStart2() ? R.string.set_today : R.string.set_tomorrow);
                }
            });
            wvEnd.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    mSedentariness.setEnd2(index);
                    tv.setText(mSedentariness.getEnd2() > mSedentariness.getStart2() ? R.string.set_today : R.string.set_tomorrow);
                }
            });
        }
        // The screen is dimmed to 0.6 brightness while the popup shows; onDismiss restores it to
        // 1.0.
        ScreenHelper.setBrightness((Activity) mContext, 0.6f);
        mPopupWindow.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
    }

    private void showIntervalsDialog() {
        // The checked item uses the same index rule as updateUI, which has already reset
        // out-of-range intervals to 30 minutes. Choice which stores 2^which * 30 minutes; for
        // example, which 2 gives 120.
        mDialog = mBuilder.setSingleChoiceItems(R.array.sedentariness_intervals, (int) Utils.log(mSedentariness.getInterval() / 30, 2), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // interval options double from 30 minutes upwards
                mSedentariness.setInterval((int) Math.pow(2, which) * 30);
                tv_interval.setText(mIntervals[which]);
                mDialog.dismiss();
            }
        }).create();
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.tv_bottom:
                // Without a login, handleException is called and nothing is sent or saved, and the
                // screen stays open.
                if (!SmaManager.getInstance().isLoggedIn()) {
                    ExceptionHelper.handleException(mContext, 0);
                    return;
                }
                // The entity goes to the device first and then to preferences, which init reads on
                // the next visit.
                SmaManager.getInstance().write((byte) 2, (byte) 42, mSedentariness);
                PreferenceHelper.putEntity(mContext, mSedentariness);
                finish();
                break;
            case R.id.ll_time1:
                showSelectTimePop(1);
                break;
            case R.id.ll_time2:
                showSelectTimePop(2);
                break;
            case R.id.ll_interval:
                showIntervalsDialog();
                break;
        }
    }
}
