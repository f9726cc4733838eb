/*
 * Lets the user pick a daily goal in steps of 1000, from 1000 to 100000, on a wheel and shows the
 * matching distance and calories. The goal lives in the saved User entity, which both the wheel
 * and a device callback reporting the goal update. Saving writes the goal to the connected device
 * and stores the user in preferences. With an account id and a network, it also saves the user to
 * the server before closing with RESULT_OK. The device callback is added in init and removed in
 * onDestroy.
 */
package com.valrevia.sma_new.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bestmafen.smablelib.component.SimpleSmaCallback;
import com.bestmafen.smablelib.component.SmaCallback;
import com.bestmafen.smablelib.component.SmaManager;
import com.blankj.utilcode.util.ToastUtils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.ExceptionHelper;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.NetWorkHelper;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.utils.retrofit.ComApi;
import com.valrevia.sma_new.utils.retrofit.ResBaseModel;
import com.valrevia.sma_new.utils.retrofit.RetrofitResult;
import com.valrevia.sma_new.view.WheelView.OnItemSelectedListener;
import com.valrevia.sma_new.view.WheelView.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ExerciseGoalActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_distance;
    private TextView tv_calorie;
    private WheelView wv;
    private User mUser;

    /**
     * mSmaManager holds what addSmaCallback returns; the callback is kept in mSmaCallback so
     * onDestroy can remove that same object.
     */
    private SmaManager mSmaManager;
    private SmaCallback mSmaCallback;
    private TextView tv_distance_unit;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_exercise_goal;
    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    /**
     * 方法描述：初始化值
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        mUser = PreferenceHelper.getEntity(mContext, User.class);
        mSmaManager = SmaManager.getInstance().addSmaCallback(mSmaCallback = new SimpleSmaCallback() {
            @Override
            public void onReadGoal(int goal) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A goal reported by the device maps to a wheel position by goal / 1000 -
                        // 1, so 8000 gives position 7. The work is posted to the UI thread because
                        // it touches views.
                        wv.setInitPosition(goal / 1000 - 1);
                        wv.invalidate();
                        mUser.setGoal(goal);
                        updateUI(goal);
                    }
                });
            }
        });
    }

    @Override
    protected void initAdapter() {

    }

    /**
     * 方法描述：查找控件
     */
    @Override
    protected void initView() {
        wv = (WheelView) findViewById(R.id.wv);
        wv.setCentreColor(ContextCompat.getColor(mContext, R.color.lan));
        wv.setVisibleCount(5);
        List<String> items = new ArrayList<>();

        // 100 labels, with position i showing i * 1000 + 1000: 1000 at position 0 up to 100000 at
        // position 99.
        for (int i = 0; i < 100; i++) {
            items.add(String.valueOf(i * 1000 + 1000));
        }
        wv.setNotLoop();
        wv.setItems(items);
        final int goal = mUser.getGoal();
        // Uses the same mapping as the device callback, so initView needs mUser from init. A
        // stored goal below 1000, such as 0, gives -1, which is passed to the wheel as is.
        int select = goal / 1000 - 1;
        wv.setInitPosition(select);
        wv.setTextSize(32f);
        tv_distance = (TextView) findViewById(R.id.list_view);
        tv_distance_unit = (TextView) findViewById(R.id.tv_distance_unit);
        tv_calorie = (TextView) findViewById(R.id.tv_calorie);

    }

    /**
     * 方法描述：设置监听
     */
    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.tv_bottom).setOnClickListener(this);
        wv.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Inverse of the position mapping: position 0 gives 1000 and position 9 gives
                // 10000. The goal stays in memory until saved.
                int goal = position * 1000 + 1000;
                mUser.setGoal(goal);
                updateUI(goal);
            }
        });
    }

    /**
     * 方法描述：依赖于View的初始化，如果没有需要等待View初始化才能进行的操作，则可以为空
     */
    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // Unit 0 shows kilometres and any other value shows miles, while updateUI converts the
        // number only when the unit is exactly 1.
        if (mUser.getUnit() == 0) {
            tv_distance_unit.setText(R.string.km);
        } else {
            tv_distance_unit.setText(R.string.mile);
        }
        updateUI(mUser.getGoal());
    }

    @Override
    protected void onDestroy() {
        // Removing the callback stops device reports from reaching this finished activity and its
        // views.
        mSmaManager.removeSmaCallback(mSmaCallback);
        super.onDestroy();
    }

    private void updateUI(int goal) {
        // Distance comes from the user's height and the step goal, and calories from weight, goal
        // and gender; the distance is shown with one decimal place.
        float dis = Utils.getDistance(mUser.getHeight(), goal);
        if (mUser.getUnit() == 1) {
            dis = Utils.km2mile(dis);
        }
        tv_distance.setText(FormatHelper.formatDecimal(dis, 1));
        int cal = Utils.getKCal(mUser.getWeight(), goal, mUser.getGender());
        tv_calorie.setText(String.valueOf(cal));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.tv_bottom:
                // Saving needs a logged-in device; otherwise the helper is called with code 0 and
                // nothing is written.
                if (!mSmaManager.isLoggedIn()) {
                    ExceptionHelper.handleException(mContext, 0);
                    return;
                }
                showProgress(R.string.loading);
                // The goal goes to the device and to preferences before any network step, so both
                // keep the new goal even if the server save fails later.
                mSmaManager.write((byte) 2, (byte) 5, mUser.getGoal(), 4);
                PreferenceHelper.putEntity(mContext, mUser);
                //判断是否有网络
                if (mUser.getId() == 0 || !NetWorkHelper.isNetworkAvailable(mContext)) {
                    setResult(Activity.RESULT_OK);
                    finish();
                    showProgress(null);
                    return;
                }
                ComApi.getInstance(mContext).saveUser(mUser, null, new RetrofitResult<ResBaseModel<User>>() {
                    @Override
                    public void handleResponse(ResBaseModel<User> res) {
                        // On code 1 the user returned by the server replaces mUser and is saved
                        // before closing; code 1004 and any other code show a toast and keep the
                        // screen open.
                        switch (res.getCode()) {
                            case 1:
                                mUser = res.getResult();
                                PreferenceHelper.putEntity(mContext, mUser);
                                setResult(Activity.RESULT_OK);
                                finish();
                                break;
                            case 1004:
                                ToastUtils.showShort(R.string.account_does_not_exist);
                                break;
                            default:
                                ToastUtils.showShort(R.string.avatar_set_failure);
                                break;
                        }
                    }

                    @Override
                    public void handleError(Throwable throwable) {

                    }

                    @Override
                    public void handleComplete() {
                        // The progress shown before the request is hidden here.
                        showProgress(null);
                    }
                });

                break;
            default:
                break;
        }
    }
}
