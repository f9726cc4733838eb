/*
 * Shows blood-pressure details for the date passed in the "date" extra, switching the container fl
 * between a day fragment and two week-fragment instances created with modes 0 and 1. Each fragment
 * is created on its first selection and kept in a field, so switching back shows the same instance
 * again. The title text is taken from the shown fragment's getTitle. initComplete adds the day
 * fragment only on a fresh start. The right title button shows a dialog built on first use, and
 * onDestroy dismisses it if it is still showing.
 */
package com.valrevia.sma_new.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.fragment.BloodPressureDayFragment;
import com.valrevia.sma_new.fragment.BloodPressureWeekFragment;

public class BloodPressureDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private RadioGroup rg;
    private BloodPressureDayFragment mDayFragment;
    private BloodPressureWeekFragment mWeekFragment;
    /**
     * Second BloodPressureWeekFragment, created with mode 1 and used by the month button.
     */
    private BloodPressureWeekFragment mWeekFragment2;
    private String mDate;
    private AlertDialog mAlertDialog;

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.cheng);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mDate = getIntent().getStringExtra("date");
    }

    @Override
    protected void initView() {
        tv_title = findViewById(R.id.title_centre);
        rg = findViewById(R.id.rg);
    }

    @Override
    protected void initAdapter() {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.title_right).setOnClickListener(this);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn_day:
                        if (mDayFragment == null)
                            mDayFragment = BloodPressureDayFragment.newInstance(mDate);
                        // replace removes whatever is in fl, including the fragment added by
                        // initComplete.
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl, mDayFragment).commit();
                        // commit runs asynchronously, so getTitle is called before the fragment is
                        // attached and must not depend on its view.
                        updateTitle(mDayFragment.getTitle());
                        break;
                    case R.id.rbtn_week:
                        if (mWeekFragment == null)
                            mWeekFragment = BloodPressureWeekFragment.newInstance(mDate, 0);
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl, mWeekFragment).commit();
                        updateTitle(mWeekFragment.getTitle());
                        break;
                    case R.id.rbtn_month:
                        if (mWeekFragment2 == null)
                            mWeekFragment2 = BloodPressureWeekFragment.newInstance(mDate, 1);
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl, mWeekFragment2).commit();
                        updateTitle(mWeekFragment2.getTitle());
                        break;
                }
            }
        });
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the previous fragment in fl. The fields
        // start null, so the first radio selection after that creates new instances.
        if (savedInstanceState == null) {
            if (mDayFragment == null) {
                mDayFragment = BloodPressureDayFragment.newInstance(mDate);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fl, mDayFragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_blood_pressure_detail;
    }

    public void updateTitle(String title) {
        tv_title.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                if (mAlertDialog == null) {
                    // Built once from dialog_double_tv, with no buttons or listeners attached
                    // here, and reused on later taps.
                    mAlertDialog = new AlertDialog.Builder(mContext).setView(R.layout.dialog_double_tv).create();
                }
                mAlertDialog.show();
                break;
        }
    }
}
