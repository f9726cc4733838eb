/*
 * Shows sport details for the "date" extra, with a radio group that swaps the container R.id.fl
 * between a day fragment and two SportWeekFragment instances, one built with 0 for week and one
 * with 1 for month. Each fragment is created on its first selection and kept in its field for
 * reuse. On first creation initComplete adds the day fragment; after recreation the fragment
 * manager's restored state is kept.
 */
package com.valrevia.sma_new.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.RadioGroup;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.fragment.SportDayFragment;
import com.valrevia.sma_new.fragment.SportWeekFragment;

public class SportDetailActivity extends BaseActivity {

    private SportDayFragment mDayFragment;
    /**
     * Both fields hold a SportWeekFragment; only the second newInstance argument (0 for week, 1
     * for month) separates them.
     */
    private SportWeekFragment mWeekFragment, mMonthFragment;
    private RadioGroup rg;
    private String mDate;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_sport_detail;
    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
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
        rg = findViewById(R.id.rg);
    }

    @Override
    protected void initListener() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn_day:
                        if (mDayFragment == null) {
                            mDayFragment = SportDayFragment.newInstance(mDate);
                        }
                        // replace swaps out whatever occupies fl, so only one of the three
                        // fragments is shown at a time.
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl, mDayFragment).commit();
                        break;
                    case R.id.rbtn_week:
                        if (mWeekFragment == null) {
                            mWeekFragment = SportWeekFragment.newInstance(mDate, 0);
                        }
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl, mWeekFragment).commit();
                        break;
                    case R.id.rbtn_month:
                        if (mMonthFragment == null) {
                            mMonthFragment = SportWeekFragment.newInstance(mDate, 1);
                        }
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl, mMonthFragment).commit();
                        break;
                }
            }
        });
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // A null bundle means first creation; on recreation the restored fragment is already
        // attached, so adding here would duplicate it.
        if (savedInstanceState == null) {
            if (mDayFragment == null) {
                mDayFragment = SportDayFragment.newInstance(mDate);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fl, mDayFragment).commit();
        }
    }
}
