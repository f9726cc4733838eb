/*
 * Shows sleep details for the date passed in the "date" extra, with radio buttons that switch the
 * container R.id.fl between a day fragment and a week fragment. Each fragment is built on first
 * use and reused on later switches, and every switch copies that fragment's title into the centre
 * title view. On first creation initComplete adds the day fragment; after recreation the fragment
 * manager's restored state is left in place. The back arrow closes the activity.
 */
package com.valrevia.sma_new.activity;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.fragment.SleepDayFragment;
import com.valrevia.sma_new.fragment.SleepWeekFragment;
import com.valrevia.sma_new.utils.Utils;

public class SleepDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private RadioGroup rg;

    private SleepDayFragment mDayFragment;
    private SleepWeekFragment mWeekFragment;
    /**
     * Date string from the launching intent, passed unchanged to both fragments; it is null if the
     * extra is absent.
     */
    private String mDate;

    public SleepDetailActivity() {
        super();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_sleep_detail;
    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.color.lv);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mDate = getIntent().getStringExtra("date");
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initView() {
        tv_title = findViewById(R.id.title_centre);
        rg = findViewById(R.id.rg);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(this);

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn_day:
                        if (mDayFragment == null) {
                            mDayFragment = SleepDayFragment.newInstance(mDate);
                        }
                        // replace removes whichever fragment is in fl, so only one is attached at
                        // a time; the field lets the next switch reuse the same instance.
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl, mDayFragment).commit();
                        // commit is scheduled rather than run at once, so getTitle here is called
                        // on the fragment object before its transaction runs.
                        updateTitle(mDayFragment.getTitle());
                        break;
                    case R.id.rbtn_week:
                        if (mWeekFragment == null) {
                            mWeekFragment = SleepWeekFragment.newInstance(mDate);
                        }
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl, mWeekFragment).commit();
                        updateTitle(mWeekFragment.getTitle());
                        break;
                }
            }
        });
        findViewById(R.id.title_centre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In debug builds, tapping the title copies the app database to external storage.
                if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    Utils.copyDatabase2SD(mContext, "mydb", "sma.db");
                }
            }
        });
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // A null bundle means first creation. On recreation the fragment manager restores the
        // attached fragment itself, and adding again would stack a second one in fl.
        if (savedInstanceState == null) {
            if (mDayFragment == null) {
                mDayFragment = SleepDayFragment.newInstance(mDate);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fl, mDayFragment).commit();
        }
    }

    /**
     * Sets the centre title; the radio listener calls it with each fragment's title.
     */
    public void updateTitle(String date) {
        tv_title.setText(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }
}
