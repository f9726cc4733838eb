/*
 * Shows heart-rate details for the date passed in the intent's "date" extra. A radio group
 * switches one fragment container between a day view and two HeartWeekFragment views, built with
 * mode 0 for week and 1 for month. Each fragment is created on its first selection and cached in a
 * field, so switching back reuses the same instance. After each switch the title is taken from the
 * chosen fragment, and the day view is added once on a fresh start.
 */
package com.valrevia.sma_new.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.fragment.HeartDayFragment;
import com.valrevia.sma_new.fragment.HeartWeekFragment;

public class HeartDetailActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup rg;
    private TextView tv_title;
    private String mDate;//详情的具体日期

    private HeartDayFragment mDayFragment;
    private HeartWeekFragment mWeekFragment;
    /**
     * Month view: a second HeartWeekFragment instance, distinguished from mWeekFragment only by
     * the mode argument 1.
     */
    private HeartWeekFragment mWeekFragment2;


    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext,R.drawable.hong);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_heart_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Read before any fragment is created, because every newInstance call passes it on; if the
        // extra is absent it stays null.
        mDate = getIntent().getStringExtra("date");

    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.title_centre);
        rg= (RadioGroup) findViewById(R.id.rg);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(this);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id)
                {
                    case R.id.rbtn_day://点击按日显示
                        if(mDayFragment==null)
                        {
                            mDayFragment = HeartDayFragment.newInstance(mDate);
                        }
                        // replace removes whatever fragment is in R.id.fl, so only one of the
                        // three is shown at a time.
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl,mDayFragment).commit();
                        // commit runs later, so getTitle is called before the fragment is attached
                        // to this activity.
                        updateTitle(mDayFragment.getTitle());

                        break;
                    case R.id.rbtn_week://点击按周显示
                        if(mWeekFragment==null)
                        {
                            mWeekFragment = HeartWeekFragment.newInstance(mDate,0);
                        }
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl,mWeekFragment).commit();
                        updateTitle(mWeekFragment.getTitle());
                        break;
                    case R.id.rbtn_month://点击按月显示
                        if(mWeekFragment2==null)
                        {
                            mWeekFragment2 = HeartWeekFragment.newInstance(mDate,1);
                        }
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl,mWeekFragment2).commit();
                        updateTitle(mWeekFragment2.getTitle());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // Only on a fresh start: after recreation the fragment manager restores the fragment that
        // was showing, and adding the day view again would stack a second fragment in the
        // container.
        if(savedInstanceState==null)
        {
            if(mDayFragment==null)
            {
                mDayFragment = HeartDayFragment.newInstance(mDate);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fl,mDayFragment).commit();

        }
    }

    public void updateTitle(String s)
    {
        tv_title.setText(s);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {

            case R.id.title_left:
                // The back control in the title bar just closes the screen.
                finish();
                break;
        }

    }
}
