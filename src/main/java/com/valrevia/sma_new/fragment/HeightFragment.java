/*
 * Lets the user pick a height either in centimetres on one wheel or in feet and inches on two
 * wheels, with setUnit choosing which wheels are visible. Each wheel's listener stores its
 * selection in cm, ft or in, updates the height text, and reports a height to the optional
 * OnHeightSelectedListener. The feet and inch selections are passed through Utils.ftin2cm. The
 * metric and imperial selections are tracked separately, so switching units does not carry one
 * value over to the other.
 */
package com.valrevia.sma_new.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseFragment;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.view.WheelView.OnItemSelectedListener;
import com.valrevia.sma_new.view.WheelView.WheelView;

import java.util.ArrayList;
import java.util.List;

public class HeightFragment extends BaseFragment {
    private ImageView iv_gender;
    private TextView tv_height;
    private WheelView wv1, wv2, wv3;
    /**
     * Defaults match the wheels' initial positions: index 80 is 90 + 80 = 170 cm; the feet and inch
     * wheels start at ft and in.
     */
    private int ft = 5;
    private int in = 6;
    /**
     * Matches wv1's initial index 80, which setInitPosition sets and whose entry is 90 + 80.
     */
    private int cm = 170;
    private OnHeightSelectedListener mHeightSelectedListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_height;
    }

    @Override
    protected void init(Bundle bundle) {
    }

    @Override
    protected void initView() {
        iv_gender = ((ImageView) mView.findViewById(R.id.iv_gender));
        tv_height = ((TextView) mView.findViewById(R.id.tv_height));
        wv1 = ((WheelView) mView.findViewById(R.id.wv1));
        wv1.setVisibleCount(3);
        wv2 = ((WheelView) mView.findViewById(R.id.wv2));
        wv2.setVisibleCount(3);
        wv3 = ((WheelView) mView.findViewById(R.id.wv3));
        wv3.setVisibleCount(3);
    }

    @Override
    protected void initAdapter() {
        List<String> list1 = new ArrayList<>();
        // 171 entries cover 90 to 260 cm, so an entry's index is the height minus 90.
        for (int i = 0; i < 171; i++) {
            list1.add(mContext.getString(R.string.format_cm_d, 90+i));
        }
        wv1.setNotLoop();
        wv1.setItems(list1);
        wv1.setInitPosition(80);
        wv1.setTextSize(24);
        wv1.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex) {
                // Example: index 85 gives 175 cm; the same value is used for the text and the
                // listener.
                cm = selectedIndex + 90;
                tv_height.setText(mContext.getString(R.string.format_cm_d, cm));
                if (mHeightSelectedListener != null) {
                    mHeightSelectedListener.onHeightSelected(cm);
                }
            }
        });

        List<String> list2 = new ArrayList<>();
        // Feet entries 0 to 11, so the selected index is the feet count itself.
        for (int i = 0; i < 12; i++) {
            list2.add(mContext.getString(R.string.format_ft, i));
        }
        wv2.setNotLoop();
        wv2.setItems(list2);
        wv2.setInitPosition(ft);
        wv2.setTextSize(24);
        wv2.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex) {
                ft = selectedIndex;
                // The text shows feet and inches, but the listener receives the pair converted by
                // Utils.ftin2cm.
                tv_height.setText(mContext.getString(R.string.format_ft_in, ft, in));
                if (mHeightSelectedListener != null) {
                    mHeightSelectedListener.onHeightSelected(Utils.ftin2cm(ft, in));
                }
            }
        });

        List<String> list3 = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            list3.add(mContext.getString(R.string.format_in, i));
        }
        wv3.setNotLoop();
        wv3.setItems(list3);
        wv3.setInitPosition(in);
        wv3.setTextSize(24);
        wv3.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex) {
                in = selectedIndex;
                tv_height.setText(mContext.getString(R.string.format_ft_in, ft, in));
                if (mHeightSelectedListener != null) {
                    mHeightSelectedListener.onHeightSelected(Utils.ftin2cm(ft, in));
                }
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {

    }

    /**
     * Uses a view found in initView, so it must not be called before the view is set up; 0 selects
     * the female icon and any other value selects the male icon.
     */
    public void setGender(int gender) {
        iv_gender.setBackgroundResource(gender == 0 ? R.drawable.icon_female : R.drawable.icon_male);
    }

    public void setUnit(int unit) {
        // 0 shows the centimetre wheel and any other value shows the feet and inch wheels; in both
        // cases the current selection is reported at once, so the listener matches the visible
        // unit.
        if (unit == 0) {
            wv1.setVisibility(View.VISIBLE);
            wv2.setVisibility(View.GONE);
            wv3.setVisibility(View.GONE);
            tv_height.setText(mContext.getString(R.string.format_cm_d, cm));
            if (mHeightSelectedListener != null) {
                mHeightSelectedListener.onHeightSelected(cm);
            }
        } else {
            wv1.setVisibility(View.GONE);
            wv2.setVisibility(View.VISIBLE);
            wv3.setVisibility(View.VISIBLE);
            tv_height.setText(mContext.getString(R.string.format_ft_in, ft, in));
            if (mHeightSelectedListener != null) {
                mHeightSelectedListener.onHeightSelected(Utils.ftin2cm(ft, in));
            }
        }
    }

    public void setOnHeightSelectedListener(OnHeightSelectedListener listener) {
        mHeightSelectedListener = listener;
    }

    /**
     * Receives a height each time a wheel changes or setUnit runs, with no deduplication of
     * repeated values.
     */
    public interface OnHeightSelectedListener {
        void onHeightSelected(float height);
    }
}
