/*
 * Lets the user pick a body weight on scroll wheels, in kilograms or pounds, shows it as text and
 * reports it in kilograms to an optional listener. initView binds the icon, text and three wheels,
 * and initAdapter fills the wheels and attaches handlers that update the shared fields kg_i, kg_f
 * and lb. setUnit picks which wheels are visible and re-reports the value held for that unit. The
 * kilogram fields and the pound field are kept apart, so a choice made in one unit is not carried
 * over to the other.
 */
package com.valrevia.sma_new.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseFragment;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.view.WheelView.OnItemSelectedListener;
import com.valrevia.sma_new.view.WheelView.WheelView;

import java.util.ArrayList;
import java.util.List;

public class WeightFragment extends BaseFragment {
    /**
     * Receives every weight change in kilograms; it may stay null, so each call site checks it
     * first.
     */
    private OnWeightSelectedListener mWeightSelectedListener;
    private ImageView iv_gender;
    private TextView tv_weight;
    private WheelView wv1,wv2,wv3;
    /**
     * Whole-kilogram part from wv1; the default 60 matches wv1's initial position 40, since index
     * + 20 gives 60.
     */
    private int kg_i = 60;
    /**
     * Half-kilogram part from wv2, either 0 or 0.5.
     */
    private float kg_f = 0;
    private int lb = 132; //kg:60

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_weight;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        iv_gender = (ImageView) mView.findViewById(R.id.iv_gender);
        tv_weight = (TextView) mView.findViewById(R.id.tv_weight);
        wv1 = (WheelView) mView.findViewById(R.id.wv1);
        wv1.setVisibleCount(3);
        wv2 = (WheelView) mView.findViewById(R.id.wv2);
        wv2.setVisibleCount(3);
        wv3 = (WheelView) mView.findViewById(R.id.wv3);
        wv3.setVisibleCount(3);
    }

    @Override
    protected void initAdapter() {
        List<String> item1 = new ArrayList<>();
        // 241 entries cover 20 through 260, so entry index i reads i + 20.
        for(int i=0;i<241;i++){ //20-260
            item1.add(i+20+"");
        }
        wv1.setNotLoop();
        wv1.setItems(item1);
        wv1.setInitPosition(40);
        wv1.setTextSize(24);
        wv1.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index maps back by the same offset of 20 and the half step from wv2 is
                // added, e.g. index 45 with ".5" selected gives 65.5.
                kg_i = index+20;
                float kg = kg_i+kg_f;
                tv_weight.setText(mContext.getString(R.string.format_kg_s,FormatHelper.formatDecimal(kg,1)));
                if(null != mWeightSelectedListener) mWeightSelectedListener.onWeightSelected(kg);
            }
        });

        List<String> item2 = new ArrayList<>();
        item2.add(".0"+getString(R.string.kg));
        item2.add(".5"+getString(R.string.kg));
        wv2.setNotLoop();
        wv2.setItems(item2);
        wv2.setInitPosition(0);
        wv2.setTextSize(24);
        wv2.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Index 0 gives 0 and index 1 gives 0.5, matching the ".0" and ".5" labels.
                kg_f = index*0.5f;
                float kg = kg_i+kg_f;
                tv_weight.setText(mContext.getString(R.string.format_kg_s,FormatHelper.formatDecimal(kg,1)));
                if(null != mWeightSelectedListener) mWeightSelectedListener.onWeightSelected(kg);
            }
        });

        List<String> item3 = new ArrayList<>();
        // 531 entries for 44 through 574 lb; initial position 88 gives 88 + 44 = 132, the default
        // of lb.
        for(int i=44;i<575;i++){ //44-574
            item3.add(mContext.getString(R.string.format_lb_d,i));
        }
        wv3.setNotLoop();
        wv3.setItems(item3);
        wv3.setInitPosition(88);
        wv3.setTextSize(24);
        wv3.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                lb = index+44;
                tv_weight.setText(mContext.getString(R.string.format_lb_d,lb));
                // The listener always works in kilograms, so pounds are converted by Utils.lb2kg
                // before reporting.
                if(null != mWeightSelectedListener)
                    mWeightSelectedListener.onWeightSelected(Utils.lb2kg(lb));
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
     * Needs initView to have run, since iv_gender is null before that; 0 selects the female icon
     * and any other value the male one.
     */
    public void setGender(int sex){
        iv_gender.setBackgroundResource(sex==0 ? R.drawable.icon_female : R.drawable.icon_male);
    }

    /**
     * 0 shows the two kilogram wheels and any other value the pound wheel; the listener is
     * notified at once with the value already held for that unit, with no conversion between
     * units.
     */
    public void setUnit(int unit){
        if (unit == 0) {
            // kg
            wv1.setVisibility(View.VISIBLE);
            wv2.setVisibility(View.VISIBLE);
            wv3.setVisibility(View.GONE);
            tv_weight.setText(mContext.getString(R.string.format_kg_s,FormatHelper.formatDecimal(kg_i+kg_f,1)));
            float kg = kg_i+kg_f;
            if(null != mWeightSelectedListener) mWeightSelectedListener.onWeightSelected(kg);
        } else {
            // lb
            wv1.setVisibility(View.GONE);
            wv2.setVisibility(View.GONE);
            wv3.setVisibility(View.VISIBLE);
            tv_weight.setText(mContext.getString(R.string.format_lb_d,lb));
            if(null != mWeightSelectedListener) mWeightSelectedListener.onWeightSelected(Utils.lb2kg(lb));
        }
    }

    public void setOnWeightSelectedListener(OnWeightSelectedListener mWeightSelectedListener) {
        this.mWeightSelectedListener = mWeightSelectedListener;
    }

    public interface OnWeightSelectedListener{
        void onWeightSelected(float weight);
    }
}
