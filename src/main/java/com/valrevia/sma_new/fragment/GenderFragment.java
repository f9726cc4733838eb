/*
 * Lets the user pick a gender by tapping one of two labels and reports the choice as an integer
 * code to a listener set from outside.
 */
package com.valrevia.sma_new.fragment;

import android.os.Bundle;
import android.view.View;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseFragment;

public class GenderFragment extends BaseFragment implements View.OnClickListener {

    private OnGenderSelectedListener mGenderSelectedListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_gender;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {
        mView.findViewById(R.id.tv_female).setOnClickListener(this);
        mView.findViewById(R.id.tv_male).setOnClickListener(this);
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {

    }

    public void setOnGenderSelectedListener(OnGenderSelectedListener genderSelectedListener) {
        mGenderSelectedListener = genderSelectedListener;
    }

    @Override
    public void onClick(View v) {
        // Female maps to 0 and male to 1; a tap is dropped when no listener has been set.
        switch (v.getId()) {
            case R.id.tv_female:
                if (null != mGenderSelectedListener)
                    mGenderSelectedListener.onGenderSelected(0);
                break;

            case R.id.tv_male:
                if (null != mGenderSelectedListener)
                    mGenderSelectedListener.onGenderSelected(1);
                break;
        }
    }

    /**
     * Implemented by the host to receive the gender code, 0 or 1, on each tap.
     */
    public interface OnGenderSelectedListener {
        void onGenderSelected(int gender);
    }
}
