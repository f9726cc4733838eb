/*
 * Shows a fixed time on a ClockView in hour-minute-second mode next to three number fields.
 * setTime writes the same hour, minute and second to both the clock and the fields.
 */
package com.valrevia.sma_new.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseFragment;
import com.valrevia.sma_new.view.ClockView;

public class TimeFragment2 extends BaseFragment {

    private ClockView cv;
    private TextView  tv_hour;
    private TextView  tv_minute;
    private TextView  tv_second;

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_time2;
    }

    @Override
    protected void initView() {
        cv = (ClockView) mView.findViewById(R.id.cv);
        cv.setMode(ClockView.Mode.HOUR_MINUTE_SECOND);
        tv_hour = (TextView) mView.findViewById(R.id.tv1);
        tv_minute = (TextView) mView.findViewById(R.id.tv2);
        tv_second = (TextView) mView.findViewById(R.id.tv3);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
    }

    /**
     * cv and the text fields are only set in initView, so this must be called after the view is
     * created or it hits null fields.
     */
    public void setTime(int hour, int minute, int second) {
        cv.setTime(hour, minute, second);
        tv_hour.setText(String.valueOf(hour));
        tv_minute.setText(String.valueOf(minute));
        tv_second.setText(String.valueOf(second));
    }
}
