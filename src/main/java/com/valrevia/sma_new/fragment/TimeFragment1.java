/*
 * Lets the user pick one clock unit, either hour, minute or second, chosen by the type argument.
 * The picker drives a ClockView in the matching mode. Each picked value is cut to an int, stored,
 * passed to the clock setter for that unit and shown as text. Callers read the last pick through
 * getValue.
 */
package com.valrevia.sma_new.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseFragment;
import com.valrevia.sma_new.view.ClockView;
import com.valrevia.sma_new.view.ValuePicker.HValuePicker;
import com.valrevia.sma_new.view.ValuePicker.OnValuePickedListener;

public class TimeFragment1 extends BaseFragment {

	public static final int   TYPE_HOUR   = 0;
	public static final int   TYPE_MINUTE = 1;
	public static final int   TYPE_SECOND = 2;
	/**
	 * Defaults to TYPE_HOUR until init reads the argument; an unknown type sets no clock mode and
	 * moves no hand, though tv2 still shows the picked value.
	 */
	private             int   mType       = 0;
	/**
	 * Stays 0 until the first pick, so getValue returns 0 if nothing has been chosen.
	 */
	private             int   mValue      = 0;
	private             HValuePicker vp;
	private             ClockView cv;
	private             TextView tv_point;
	private             TextView  tv1;
	private             TextView  tv2;

	public static TimeFragment1 newInstance(int type) {
		TimeFragment1 fragment = new TimeFragment1();
		Bundle        bundle   = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		mType = getArguments().getInt("type");
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_time1;
	}

	@Override
	protected void initView() {
		cv = (ClockView) mView.findViewById(R.id.cv);
		tv_point = (TextView) mView.findViewById(R.id.tv_point);
		tv1 = (TextView) mView.findViewById(R.id.tv1);
		tv2 = (TextView) mView.findViewById(R.id.tv2);
		vp = (HValuePicker) mView.findViewById(R.id.vp);
		if (mType == TYPE_HOUR) {
			cv.setMode(ClockView.Mode.HOUR);
			cv.setIs24(false);
			tv_point.setText(R.string.point_hour);
			tv1.setText(R.string.time_h);
			// The hour picker is given the bounds 0 and 11, which fits the 12-hour clock set just
			// above; minutes and seconds get 0 and 59.
			vp.setParams(0,11,1, 0);
		} else if (mType == TYPE_MINUTE) {
			cv.setMode(ClockView.Mode.MINUTE);
            cv.setIs24(false);
			tv_point.setText(R.string.point_minute);
			tv1.setText(R.string.time_m);
			vp.setParams(0,59,1, 0);
		} else if (mType == TYPE_SECOND) {
			cv.setMode(ClockView.Mode.SECOND);
            cv.setIs24(false);
			tv1.setText(R.string.second);
			tv_point.setText(R.string.point_second);
			vp.setParams(0,59,1, 0);
		}
	}

	@Override
	protected void initAdapter() {

	}

	@Override
	protected void initListener() {
		vp.setOnValuePickedListener(new OnValuePickedListener() {
			@Override
			public void onValueSelected(float value) {
				// The float is truncated toward zero, so 7.8 becomes 7.
				mValue = (int) value;
				if (mType == TYPE_HOUR) {
					cv.setHour(mValue);
				} else if (mType == TYPE_MINUTE) {
					cv.setMinute(mValue);
				} else if (mType == TYPE_SECOND) {
					cv.setSecond(mValue);
				}
				tv2.setText(String.valueOf(mValue));
			}
		});
	}

	@Override
	protected void initComplete(Bundle savedInstanceState) {

	}

	/**
	 * Returns the last value passed in by the picker listener, not one read back from the clock.
	 */
	public int getValue() {
		return mValue;
	}
}
