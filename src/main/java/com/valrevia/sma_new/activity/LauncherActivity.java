/*
 * Splash screen that, once attached to a window, slowly enlarges its root view and after 1.5
 * seconds picks the next screen from the stored User and the is_guided flag, then finishes itself.
 * Pending navigation is cancelled if the activity is destroyed first.
 */
package com.valrevia.sma_new.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.PreferenceHelper;

public class LauncherActivity extends BaseActivity {

    private Handler mHandler = new Handler();
    private View rl_root;
    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext,R.drawable.zi);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initAdapter() {

    }
    @Override
    protected void initView() {
        rl_root = findViewById(R.id.v);

    }
    @Override
    protected void initListener() {

    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Scales to 106% over two seconds, so the animation is still running when navigation fires
        // at 1500 ms; rl_root must already be set by initView.
        rl_root.animate().scaleX(1.06f).scaleY(1.06f).setDuration(2000);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                User user = PreferenceHelper.getEntity(mContext, User.class);
                // A missing user or id 0 means not signed in. Such a user still goes to
                // MainActivity if the guide was seen and nick name, age, height, weight and goal
                // are all set. Otherwise the user goes to the privacy policy, or to the guide if
                // it has not been seen.
                if (user == null || user.getId() == 0) {
                    if ((boolean) PreferenceHelper.get(mContext, "is_guided", false)) {
                        if(user!=null&&!TextUtils.isEmpty(user.getNick_name())&&user.getAge()!=0&&user.getHeight()!=0&&user.getWeight()!=0&&user.getGoal()!=0)
                            startActivity(new Intent(mContext,MainActivity.class));
                        else
                        startActivity(new Intent(mContext, PrivacyPolicyActivity.class));
                    } else {
                        startActivity(new Intent(mContext, GuideActivity.class));
                    }
                } else {
                    // With an id, MyInfoActivity opens only when all four body values are 0; any
                    // single nonzero value is enough for MainActivity.
                    if (user.getGoal() == 0 && user.getWeight() == 0 && user.getHeight() == 0
                           && user.getAge() == 0)
                    {
                        startActivity(new Intent(mContext, MyInfoActivity.class));
                    }
                    else {
                        startActivity(new Intent(mContext, MainActivity.class));
                    }
                }
                finish();
            }
        }, 1500);
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {

    }
    /**
     * destroy
     */
    @Override
    protected void onDestroy() {
        // Removes the delayed navigation, so closing the splash early does not start another
        // screen from a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
