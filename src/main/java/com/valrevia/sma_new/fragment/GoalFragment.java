/*
 * Lets the user choose a goal from 1000 to 100000 in steps of 1000 on a wheel, and previews the
 * distance and calories that goal gives for the current user. setUser must run after initView,
 * since it writes the unit label. It must also run before any wheel selection, since updateUI
 * reads mUser. After that, each selection refreshes the preview and reports the goal to the
 * listener.
 */
package com.valrevia.sma_new.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseFragment;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.view.WheelView.OnItemSelectedListener;
import com.valrevia.sma_new.view.WheelView.WheelView;

import java.util.ArrayList;
import java.util.List;

public class GoalFragment extends BaseFragment {

    private TextView tv_distance;
    private TextView tv_calorie;
    private TextView tv_distance_unit;

    private User mUser;
    private OnGoalSelectedListener mOnGoalSelectedListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_goal;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        WheelView wheelView = (WheelView) mView.findViewById(R.id.wv);
        wheelView.setCentreColor(ContextCompat.getColor(mContext, R.color.lan));
        wheelView.setVisibleCount(5);
        List<String> list = new ArrayList<>();
        // Item i shows (i + 1) * 1000, so the 100 items cover 1000 to 100000.
        for (int i = 0; i < 100; i++)
            list.add(String.valueOf((i + 1) * 1000));
        wheelView.setNotLoop();
        wheelView.setItems(list);
        wheelView.setTextSize(32);
        // Position 9 is the 10000 item.
        wheelView.setInitPosition(9);
        wheelView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Without a listener the selection is ignored entirely, preview included.
                if (mOnGoalSelectedListener != null) {
                    int goal = (position + 1) * 1000;
                    updateUI(goal);
                    mOnGoalSelectedListener.onGoalSelected(goal);
                }
            }
        });

        tv_distance = (TextView) mView.findViewById(R.id.list_view);
        tv_distance_unit = (TextView) mView.findViewById(R.id.tv_distance_unit);
        tv_calorie = (TextView) mView.findViewById(R.id.tv_calorie);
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


    public void setUser(User user) {
        mUser = user;
        // Unit 0 labels distance in km; any other value labels it in miles.
        if (mUser.getUnit() == 0) {
            tv_distance_unit.setText(R.string.km);
        } else {
            tv_distance_unit.setText(R.string.mile);
        }
        updateUI(mUser.getGoal());
    }

    public void setOnGoalSelectedListener(OnGoalSelectedListener onGoalSelectedListener) {
        mOnGoalSelectedListener = onGoalSelectedListener;
    }

    private void updateUI(int goal) {
        // Distance comes from the user's height and the goal in km, is converted only when unit is
        // 1, and is shown with one decimal.
        float distance = Utils.getDistance(mUser.getHeight(), goal);
        if (mUser.getUnit() == 1) {
            distance = Utils.km2mile(distance);
        }
        tv_distance.setText(FormatHelper.formatDecimal(distance, 1));
        // Calories come from weight, goal and gender through Utils and are shown as a whole
        // number.
        int kcal = Utils.getKCal(mUser.getWeight(), goal, mUser.getGender());
        tv_calorie.setText(String.valueOf(kcal));
    }

    public interface OnGoalSelectedListener {
        void onGoalSelected(int goal);
    }

}
