/*
 * Edits the SmaHealthCareTings entity kept in preferences: an on/off toggle, two lengths in days,
 * a last date, two reminder advances and an hour:minute time. Each row's TextView holds the
 * working value. Rows change through a wheel popup, a DatePickerDialog or a TimePickerDialog, and
 * each of these only rewrites that text. Pressing title_left while SmaManager reports a login
 * parses every text back into the entity, writes it to the device, saves it to preferences and
 * finishes. The toggle is the exception: it sets the entity's enabled field directly.
 */
package com.valrevia.sma_new.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.entity.SmaHealthCareTings;
import com.blankj.utilcode.util.LogUtils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.utils.ExceptionHelper;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.ScreenHelper;
import com.valrevia.sma_new.view.WheelView.WheelView;
import com.zcw.togglebutton.ToggleButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HealthCareSetActivity extends BaseActivity {

    @BindView(R.id.tb_health_care)
    ToggleButton tbHealthCare;
    @BindView(R.id.tv_day_1)
    TextView tvDay1;
    @BindView(R.id.tv_day_2)
    TextView tvDay2;
    @BindView(R.id.tv_day_3)
    TextView tvDay3;
    @BindView(R.id.tv_day_4)
    TextView tvDay4;
    @BindView(R.id.tv_day_5)
    TextView tvDay5;
    @BindView(R.id.tv_day_6)
    TextView tvDay6;
    @BindView(R.id.ll_day_1)
    RelativeLayout llDay1;
    @BindView(R.id.ll_day_2)
    RelativeLayout llDay2;
    @BindView(R.id.ll_day_3)
    RelativeLayout llDay3;
    @BindView(R.id.ll_day_4)
    RelativeLayout llDay4;
    @BindView(R.id.ll_day_5)
    RelativeLayout llDay5;
    @BindView(R.id.ll_day_6)
    RelativeLayout llDay6;
    @BindView(R.id.iv_health_care_pop_1)
    ImageView ivHealthCarePop1;
    @BindView(R.id.iv_health_care_pop_2)
    ImageView ivHealthCarePop2;
    @BindView(R.id.root)
    LinearLayout root;

    private PopupWindow mPopupWindow;
    /**
     * Wheel labels for rows 1 and 2, with 8 and 35 entries, each a number followed by the day
     * string.
     */
    private List<String> tvDay1Content = new ArrayList<>(), tvDay2Content = new ArrayList<>();
    /**
     * Rows 4 and 5 get the same three labels: the advance string, then 1 to 3, then the day
     * string.
     */
    private List<String> tvDay4Content = new ArrayList<>(), tvDay5Content = new ArrayList<>();
    private AlertDialog mPop1, mPop2;
    private SimpleDateFormat dateFormat;
    private SmaHealthCareTings mHearthCareSettings;

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_health_care_set;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);


        // Each list index is one less than its number, so index 0 holds 1 followed by the day
        // string.
        for (int i = 1; i <= 8; i++) {
            tvDay1Content.add(i + getString(R.string.day));
        }
        for (int i = 1; i <= 35; i++) {
            tvDay2Content.add(i + getString(R.string.day));
        }
        for (int i = 1; i <= 3; i++) {
            tvDay4Content.add(getString(R.string.advance) + i + getString(R.string.day));
            tvDay5Content.add(getString(R.string.advance) + i + getString(R.string.day));
        }
        // The same pattern formats and parses the row 3 date, so that text must stay in
        // dd/MM/yyyy. The English locale keeps the digits and parsing the same whatever the device
        // language.
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        mHearthCareSettings = PreferenceHelper.getEntity(mContext, SmaHealthCareTings.class);
        // A missing last date defaults to today, so row 3 always starts with text the date picker
        // can parse.
        if (TextUtils.isEmpty(mHearthCareSettings.getLastMenstruationTime()))
            mHearthCareSettings.setLastMenstruationTime(dateFormat.format(System.currentTimeMillis()));

    }

    @Override
    protected void initAdapter() {
    }

    @Override
    protected void initListener() {
        tbHealthCare.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Only the in-memory entity changes here. The value reaches the device and
                // preferences when title_left is pressed.
                mHearthCareSettings.setEnabled(on ? 1 : 0);
            }
        });
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        updateUI();
    }

    private void updateUI() {
        if (mHearthCareSettings.getEnabled() == 0)
            tbHealthCare.setToggleOff();
        else
            tbHealthCare.setToggleOn();
        // Texts are built as a number followed by the day string; getNumber later recovers the
        // number from the digits, for example 5.
        tvDay1.setText(String.format(Locale.ENGLISH, "%d%s", mHearthCareSettings.getMenstruationLength(), getString(R.string.day)));
        tvDay2.setText(String.format(Locale.ENGLISH, "%d%s", mHearthCareSettings.getPeriodLength(), getString(R.string.day)));
        tvDay3.setText(mHearthCareSettings.getLastMenstruationTime());
        tvDay4.setText(String.format(Locale.ENGLISH, "%s%d%s", getString(R.string.advance),
                mHearthCareSettings.getMenstruationRemind(), getString(R.string.day)));
        tvDay5.setText(String.format(Locale.ENGLISH, "%s%d%s", getString(R.string.advance),
                mHearthCareSettings.getOvulationRemind(), getString(R.string.day)));
        // Minutes are not zero-padded here, so 8:05 shows as 8:5, while a time chosen in the
        // picker shows as 08:05. Both forms split on ':' and parse back to 8 and 5.
        tvDay6.setText(String.format(Locale.ENGLISH, "%d:%d", mHearthCareSettings.getHour(), mHearthCareSettings.getMinutes()));
    }

    @OnClick({R.id.ll_day_1, R.id.ll_day_2, R.id.ll_day_3, R.id.ll_day_4, R.id.ll_day_5, R.id.ll_day_6, R.id.iv_health_care_pop_1, R.id.iv_health_care_pop_2, R.id.title_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_day_1:
                // The wheel opens at a fixed index, not at the row's current value. Index 4 is the
                // fifth label, 5 days; likewise row 2 opens at 28 days, row 4 at an advance of 1
                // and row 5 at an advance of 3.
                showSelectDayPop(tvDay1Content, 4, tvDay1, getString(R.string.hearth_care_title_3));
                break;
            case R.id.ll_day_2:
                showSelectDayPop(tvDay2Content, 27, tvDay2, getString(R.string.hearth_care_title_4));
                break;
            case R.id.ll_day_3:
                try {
                    // The picker opens on the date now in the row. If that text does not parse,
                    // the stack trace is printed and no dialog appears.
                    Date date = dateFormat.parse(tvDay3.getText().toString());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);

                    // Calendar and DatePickerDialog both number months from 0, so the month passes
                    // through unchanged.
                    DatePickerDialog dialog = new DatePickerDialog(
                            this,
                            mOnDateSetListener,
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH)
                    );
                    dialog.show();

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_day_4:
                showSelectDayPop(tvDay4Content, 0, tvDay4, getString(R.string.health_care_menstrual_reminder));
                break;
            case R.id.ll_day_5:
                showSelectDayPop(tvDay5Content, 2, tvDay5, getString(R.string.health_care_ovulation_reminder));
                break;
            case R.id.ll_day_6:
                String[] string = tvDay6.getText().toString().split(":");
                // Integer.valueOf accepts padded parts such as 08, so both text forms set the
                // picker's starting hour and minute.
                new TimePickerDialog(this, mOnTimeSetListener, Integer.valueOf(string[0]), Integer.valueOf(string[1]), true).show();
                break;
            case R.id.iv_health_care_pop_1:
                // Each info dialog is built on first use, reused afterwards, and shown only when
                // it is not already showing.
                if (mPop1 == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                    builder.setMessage(getString(R.string.hearth_care_title_1));

                    mPop1 = builder.create();
                }
                if (!mPop1.isShowing()) mPop1.show();
                break;
            case R.id.iv_health_care_pop_2:
                if (mPop2 == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                    TextView tv = new TextView(this);
                    tv.setGravity(Gravity.CENTER);
                    tv.setText("特殊情况");
                    tv.setTextSize(16f);
                    tv.setPadding(0, 40, 0, 40);
                    builder.setCustomTitle(tv);

                    builder.setMessage(getString(R.string.hearth_care_title_2));

                    mPop2 = builder.create();
                }
                if (!mPop2.isShowing()) mPop2.show();
                break;
            case R.id.title_left:
                // Without a login, nothing is sent or saved and the screen stays open; the edits
                // remain only in this activity.
                if (!SmaManager.getInstance().isLoggedIn()) {
                    ExceptionHelper.handleException(mContext, 0);
                    return;
                }
                // Every row is read back from its text, including rows the user never touched, so
                // the entity always ends up matching what is displayed.
                mHearthCareSettings.setMenstruationLength(getNumber(tvDay1.getText().toString()));
                mHearthCareSettings.setPeriodLength(getNumber(tvDay2.getText().toString()));
                mHearthCareSettings.setLastMenstruationTime(tvDay3.getText().toString());
                mHearthCareSettings.setMenstruationRemind(getNumber(tvDay4.getText().toString()));
                mHearthCareSettings.setOvulationRemind(getNumber(tvDay5.getText().toString()));
                String[] time = tvDay6.getText().toString().split(":");
                mHearthCareSettings.setHour(Integer.valueOf(time[0]));
                mHearthCareSettings.setMinutes(Integer.valueOf(time[1]));

                // The device is sent the settings before they are stored locally, and finish
                // follows both steps.
                SmaManager.getInstance().write((byte) 0x02, (byte) 0x71, mHearthCareSettings);

                PreferenceHelper.putEntity(mContext, mHearthCareSettings);

                finish();
                break;
        }
    }

    /**
     * Each call inflates a new popup and replaces mPopupWindow, which the Cancel and OK buttons
     * dismiss. The screen is dimmed to 0.6 while the popup is up and set back to 1 in onDismiss,
     * so every way of closing it restores the brightness. OK copies the chosen label into tvView.
     */
    private void showSelectDayPop(final List<String> content, int initPosition, final TextView tvView, String titleString) {
        View view = View.inflate(mContext, R.layout.pop_select_health_care_time, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.pop_anim);
        //PopupWindow获取焦点
        mPopupWindow.setFocusable(true);
        //点击空白处消失，且返回键可以dismiss掉pop
        mPopupWindow.setOutsideTouchable(true);
        // An empty BitmapDrawable gives the popup a background without drawing anything, which
        // outside touches and the back key need on older platform versions in order to dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ScreenHelper.setBrightness((Activity) mContext, 1f);
            }
        });

        TextView tv = (TextView) view.findViewById(R.id.title_content);
        tv.setText(titleString);
        final WheelView wv_day = (WheelView) view.findViewById(R.id.wv_day);
        wv_day.setItems(content);
        wv_day.setTextSize(18);
        wv_day.setInitPosition(initPosition);
        wv_day.setNotLoop();
        wv_day.setViewPadding(0, 20, 0, 20);

        view.findViewById(R.id.health_care_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.health_care_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedItem is an index into the same list passed to setItems, so the label
                // written is the one the wheel shows.
                tvView.setText(content.get(wv_day.getSelectedItem()));
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();
            }
        });
        ScreenHelper.setBrightness((Activity) mContext, 0.6f);
        // Anchored at the bottom of the root layout with no offset.
        mPopupWindow.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Joins every run of digits in the text, so an advance label with 2 gives 2, but digits from
     * several runs are joined too: 12:30 would give 1230. A text with no digits makes
     * Integer.valueOf throw NumberFormatException.
     */
    private int getNumber(String s) {
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(s);
        StringBuilder stringBuilder = new StringBuilder();
        while (m.find()) {
            stringBuilder.append(m.group());
        }
        return Integer.valueOf(stringBuilder.toString());
    }

    /**
     * The parameters are the year, a 0-based month and the day. The calendar starts at the current
     * moment and only its date fields are replaced, so only the chosen date appears in the
     * dd/MM/yyyy text.
     */
    private DatePickerDialog.OnDateSetListener mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
            Calendar calendar = Calendar.getInstance();
            LogUtils.d(calendar.getTimeInMillis());
            LogUtils.d(dateFormat.format(calendar.getTimeInMillis()));
            calendar.set(Calendar.YEAR, i);
            calendar.set(Calendar.MONTH, i1);
            calendar.set(Calendar.DAY_OF_MONTH, i2);
            LogUtils.d(calendar.getTimeInMillis());
            LogUtils.d(calendar.getTimeInMillis());
            LogUtils.d(dateFormat.format(calendar.getTimeInMillis()));

            if (tvDay3 != null) {
                tvDay3.setText(dateFormat.format(calendar.getTimeInMillis()));
            }
        }
    };

    /**
     * The hour i and minute i1 are zero-padded to two digits each, so 8 and 5 give 08:05.
     */
    private TimePickerDialog.OnTimeSetListener mOnTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int i, int i1) {
            if (tvDay6 != null) {
                String minuteString = i1 < 10 ? "0" + i1 : String.valueOf(i1);
                String hourString = i < 10 ? "0" + i : String.valueOf(i);
                tvDay6.setText(String.format("%s:%s", hourString, minuteString));
            }
        }
    };

}
