/*
 * Lets the user pick a birth year on a wheel, then shows the age derived from it and reports both
 * to an optional listener. init builds the year list before initView hands it to the wheel, and
 * the selection handler indexes back into that same list. setGender uses iv_gender, so it only
 * works after initView has run.
 */
package com.valrevia.sma_new.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseFragment;
import com.valrevia.sma_new.view.WheelView.OnItemSelectedListener;
import com.valrevia.sma_new.view.WheelView.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AgeFragment extends BaseFragment {

    private int year;
    private List<String> mAges = new ArrayList<>();
    private ImageView iv_gender;
    private TextView tv_age;
    private WheelView wv_age;

    private OnAgeSelectedListener mAgeSelectedListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_age;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        year = Calendar.getInstance().get(Calendar.YEAR);
        // Builds the years from 1910 up to and including the current year, so index i holds year
        // 1910 + i.
        for (int i = 1910; i <= year; i++) {
            mAges.add(i + "");
        }
    }

    @Override
    protected void initView() {
        iv_gender = (ImageView) mView.findViewById(R.id.iv_gender);
        tv_age = (TextView) mView.findViewById(R.id.tv_age);
        wv_age = (WheelView) mView.findViewById(R.id.wv_age);
        wv_age.setVisibleCount(5);
        wv_age.setNotLoop();
        wv_age.setItems(mAges);
        // Index year - 1910 - 20 holds 1910 + (year - 1930) = year - 20, so the wheel opens on the
        // year that gives age 20.
        wv_age.setInitPosition(year - 1910 - 20);
        wv_age.setTextSize(21);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {
        wv_age.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Age is the current year minus the picked year. The entry 20 below the current
                // year gives 20, and index 0 (1910) gives the largest age.
                int age = year - Integer.parseInt(mAges.get(position));
                tv_age.setText(String.valueOf(age));
                if (mAgeSelectedListener != null) {
                    mAgeSelectedListener.onAgeSelected(age, mAges.get(position));
                }
            }
        });
    }

    public void setGender(int gender) {
        // A gender of 0 picks the female icon, and any other value picks the male icon.
        iv_gender.setBackgroundResource(gender == 0 ? R.drawable.icon_female : R.drawable.icon_male);
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {

    }

    /**
     * The listener is optional. With none set, a selection only updates tv_age.
     */
    public void setOnAgeSelectedListener(OnAgeSelectedListener l) {
        mAgeSelectedListener = l;
    }

    public interface OnAgeSelectedListener {
        void onAgeSelected(int age, String year);
    }
}
