/*
 * Walks the user through a six-page profile wizard in a ViewPager: avatar and nickname, gender,
 * age, height, weight and step goal. Every choice is collected into one User loaded from
 * preferences. Fragment listeners write picked values straight into mUser. The bottom button
 * checks or prepares the next page before advancing; on the age page it instead opens a
 * metric/imperial popup, whose choice sets the unit and moves on to height. Gender and unit are
 * passed forward to the height and weight fragments, and the whole user to the goal fragment, just
 * before those pages appear. On the last page the user is stored locally when its id is zero, or
 * sent to the server first, and MainActivity is opened.
 */
package com.valrevia.sma_new.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bestmafen.smablelib.component.SmaManager;
import com.blankj.utilcode.util.SPUtils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.base.BaseFragment;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.fragment.AgeFragment;
import com.valrevia.sma_new.fragment.AvatarNicknameFragment;
import com.valrevia.sma_new.fragment.GenderFragment;
import com.valrevia.sma_new.fragment.GoalFragment;
import com.valrevia.sma_new.fragment.HeightFragment;
import com.valrevia.sma_new.fragment.WeightFragment;
import com.valrevia.sma_new.utils.ExceptionHelper;
import com.valrevia.sma_new.utils.NetWorkHelper;
import com.valrevia.sma_new.utils.PermissionUtils;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.ScreenHelper;
import com.valrevia.sma_new.utils.T;
import com.valrevia.sma_new.utils.retrofit.ComApi;
import com.valrevia.sma_new.utils.retrofit.ResBaseModel;
import com.valrevia.sma_new.utils.retrofit.RetrofitResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @function：我的信息设置页面
 */

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager vp;
    private TextView tv_bottom;

    /**
     * Page order in this list fixes the indices that onClick, the popup and the gender listener
     * rely on (2 age, 3 height, 4 weight, 5 goal), so reordering it breaks those numbers.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();

    private AvatarNicknameFragment mAvatarNicknameFragment = new AvatarNicknameFragment();
    private GenderFragment mGenderFragment = new GenderFragment();
    private AgeFragment mAgeFragment = new AgeFragment();
    private HeightFragment mHeightFragment = new HeightFragment();
    private WeightFragment mWeightFragment = new WeightFragment();
    private GoalFragment mGoalFragment = new GoalFragment();

    /**
     * Working copy of the profile; only toNext writes it back to preferences, so edits are lost if
     * the screen closes any other way.
     */
    private User mUser;
    private PopupWindow mPopupWindow;
    /**
     * Avatar taken from page 0; it stays null when none was chosen and is sent along with the user
     * to saveUser.
     */
    private File mAvatarFile = null;
    /**
     * Distance in pixels that the bottom button slides; -1 means not yet measured, and it is
     * filled on the first onPageScrolled call.
     */
    private float bottomHeight = -1;
    /**
     * When true, leaving from page 0 also starts MainActivity; NewStartActivity sets it after a
     * login with an incomplete profile.
     */
    private boolean isToMain;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_info;
    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Each field is reassigned to what pagerFragment returns, so the listeners attached in
        // initListener and the calls in onClick reach the same instances the adapter shows.
        mFragments.add(mAvatarNicknameFragment = pagerFragment(R.id.vp, 0, mAvatarNicknameFragment));
        mFragments.add(mGenderFragment = pagerFragment(R.id.vp, 1, mGenderFragment));
        mFragments.add(mAgeFragment = pagerFragment(R.id.vp, 2, mAgeFragment));
        mFragments.add(mHeightFragment = pagerFragment(R.id.vp, 3, mHeightFragment));
        mFragments.add(mWeightFragment = pagerFragment(R.id.vp, 4, mWeightFragment));
        mFragments.add(mGoalFragment = pagerFragment(R.id.vp, 5, mGoalFragment));

        // Zero counts as unset: a missing age, weight, height or goal gets 20, 60, 170 or 10000 so
        // the pickers start from usable values, while gender and nickname are left as stored.
        mUser = PreferenceHelper.getEntity(mContext, User.class);
        if (mUser.getAge() == 0) {
            mUser.setAge(20);
        }
        if (mUser.getWeight() == 0) {
            mUser.setWeight(60);
        }
        if (mUser.getHeight() == 0) {
            mUser.setHeight(170);
        }
        if (mUser.getGoal() == 0) {
            mUser.setGoal(10000);
        }
        isToMain = getIntent().getBooleanExtra("isToMain", false);
    }

    @Override
    protected void initView() {
        vp = (ViewPager) findViewById(R.id.vp);
        // With six pages, a limit of 6 keeps every fragment alive, so values entered on earlier
        // pages survive paging away.
        vp.setOffscreenPageLimit(6);
        tv_bottom = (TextView) findViewById(R.id.tv_bottom);
    }

    @Override
    protected void initAdapter() {
        // Relies on vp already being found in initView.
        vp.setAdapter(new MyAdapter(getSupportFragmentManager()));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(this);
        tv_bottom.setOnClickListener(this);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Measured once, on the first scroll, as the button's height plus both vertical
                // margins.
                if (bottomHeight == -1) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_bottom.getLayoutParams();
                    bottomHeight = layoutParams.height + layoutParams.topMargin + layoutParams.bottomMargin;
                }
                // Slides the button off the bottom while moving from page 0 to 1 and back in while
                // moving from 1 to 2, so it is hidden on the gender page, where a pick advances on
                // its own. With bottomHeight 60 and offset 0.25 it sits 15 px down leaving page 0,
                // and 45 px down leaving page 1.
                if (position < 1) {
                    tv_bottom.setTranslationY(bottomHeight * positionOffset);
                } else if (position < 2) {
                    tv_bottom.setTranslationY(bottomHeight * (1 - positionOffset));
                } else {
                    tv_bottom.setTranslationY(0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Only the last page labels the button as complete; onClick uses the same
                // size-minus-one test to choose between advancing and saving.
                if (position == mFragments.size() - 1) {
                    tv_bottom.setText(R.string.complete);
                } else {
                    tv_bottom.setText(R.string.next);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mGenderFragment.setOnGenderSelectedListener(new GenderFragment.OnGenderSelectedListener() {
            @Override
            public void onGenderSelected(int gender) {
                // Gender goes into mUser and on to the age fragment, then the pager jumps to age
                // itself because the bottom button is hidden on this page.
                mUser.setGender(gender);
                mAgeFragment.setGender(gender);
                vp.setCurrentItem(2);
            }
        });

        mAgeFragment.setOnAgeSelectedListener(new AgeFragment.OnAgeSelectedListener() {
            @Override
            public void onAgeSelected(int age, String birthday) {
                // Age and birthday arrive together from one pick; moving on from the age page is
                // left to the units popup.
                mUser.setAge(age);
                mUser.setBirthday(birthday);
            }
        });

        mHeightFragment.setOnHeightSelectedListener(new HeightFragment.OnHeightSelectedListener() {
            @Override
            public void onHeightSelected(float height) { mUser.setHeight(height); }
        });

        mWeightFragment.setOnWeightSelectedListener(new WeightFragment.OnWeightSelectedListener() {
            @Override
            public void onWeightSelected(float weight) { mUser.setWeight(weight); }
        });

        mGoalFragment.setOnGoalSelectedListener(new GoalFragment.OnGoalSelectedListener() {
            @Override
            public void onGoalSelected(int goal) {
                mUser.setGoal(goal);
            }
        });
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // Runs after setup and asks for storage and camera access together, with request code 0.
        PermissionUtils.requestMorePermissions(mContext, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}, 0);
    }

    @Override
    public void onBackPressed() {
        // Back steps one page at a time; only on page 0 does it leave the wizard, starting
        // MainActivity first when isToMain is set.
        int currentItem = vp.getCurrentItem();
        if (currentItem == 0) {
            if (isToMain) toMain();
            finish();
        } else {
            vp.setCurrentItem(currentItem - 1, true);
        }
    }

    private void toMain() {
        startActivity(new Intent(mContext, MainActivity.class));
    }

    /**
     * 选择单位
     */
    private void showUnitsDialog() {
        // The popup is built once and reused on later visits to the age page.
        if (mPopupWindow == null) {
            // Reuses the avatar popup layout, relabelling its title as the unit prompt and its two
            // buttons as metric and imperial.
            View view = LayoutInflater.from(mContext).inflate(R.layout.pop_select_avatar, (ViewGroup) findViewById(R.id.root), false);

            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setAnimationStyle(R.style.pop_anim);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            // An empty background is set alongside the focusable and outside-touchable settings so
            // that touches outside can dismiss the popup.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Undoes the 0.6 dimming from showUnitsDialog, however the popup is closed.
                    ScreenHelper.setBrightness((Activity) mContext, 1.0f);
                }
            });

            ((TextView) view.findViewById(R.id.tv_take)).setText(R.string.select_unit);

            TextView tv_metric = (TextView) view.findViewById(R.id.tv_choose);
            tv_metric.setText(R.string.metric);
            tv_metric.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unit 0 is metric and 1 imperial; the height fragment gets gender and unit
                    // before the jump to page 3.
                    mUser.setUnit(0);
                    mPopupWindow.dismiss();
                    mHeightFragment.setGender(mUser.getGender());
                    mHeightFragment.setUnit(mUser.getUnit());
                    vp.setCurrentItem(3);
                }
            });

            TextView tv_imperial = (TextView) view.findViewById(R.id.tv_cancel);
            tv_imperial.setText(R.string.imperial);
            tv_imperial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUser.setUnit(1);
                    mPopupWindow.dismiss();
                    mHeightFragment.setGender(mUser.getGender());
                    mHeightFragment.setUnit(mUser.getUnit());
                    vp.setCurrentItem(3);
                }
            });
        }

        // Dims the screen while the popup is open.
        ScreenHelper.setBrightness((Activity) mContext, 0.6f);
        mPopupWindow.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // currentItem is never negative, so these branches cover every page with the same
                // rule as onBackPressed.
                int currentItem = vp.getCurrentItem();
                if (currentItem > 0) {
                    vp.setCurrentItem(currentItem - 1, true);
                } else if (currentItem == 0) {
                    if (isToMain) toMain();
                    finish();
                }
                break;
            case R.id.tv_bottom:
                // Each page runs its own checks or hand-offs before the shared advance-or-save
                // step below; page 2 returns early because the popup does the advancing.
                currentItem = vp.getCurrentItem();
                if (currentItem == 0) {
                    String name = mAvatarNicknameFragment.getNickName();
                    // A nickname is required; empty input shows a prompt and keeps the user on
                    // page 0.
                    if (TextUtils.isEmpty(name)) {
                        T.show(mContext, R.string.input_nick_name);
                        return;
                    }
                    mUser.setNick_name(name);
                    mAvatarFile = mAvatarNicknameFragment.getAvatar();
                    // The avatar's file URI is stored under default_head_image_url_base only when
                    // a picture was chosen.
                    if (mAvatarFile != null) {
                        SPUtils.getInstance().put("default_head_image_url_base", mAvatarFile.toURI().toString());
                    }
                } else if (currentItem == 2) { // Age
                    showUnitsDialog();
                    return;
                } else if (currentItem == 3) {
                    // The weight fragment gets the gender and the unit chosen in the popup right
                    // before page 4 appears.
                    mWeightFragment.setGender(mUser.getGender());
                    mWeightFragment.setUnit(mUser.getUnit());
                } else if (currentItem == 4) {
                    // The goal fragment receives the whole user, by now holding gender, age, unit,
                    // height and weight.
                    mGoalFragment.setUser(mUser);
                }

                if (currentItem < mFragments.size() - 1) {
                    vp.setCurrentItem(currentItem + 1, true);
                } else {
                    // A missing network blocks saving even on the local-only path below.
                    if (!NetWorkHelper.isNetworkAvailable(mContext)) {
                        ExceptionHelper.handleException(mContext, 3013);
                        return;
                    }
                    // 如果未登录状态，则保存到本地
                    if (mUser.getId() == 0) {
                        toNext();
                    } else {
                        showProgress(R.string.loading);

                        // A user with a non-zero id is sent with the avatar file; on code 1 the
                        // server's returned user replaces mUser, otherwise the local edits stay.
                        ComApi.getInstance(mContext)
                                .saveUser(mUser, mAvatarFile, new RetrofitResult<ResBaseModel<User>>() {
                                    @Override
                                    public void handleResponse(ResBaseModel<User> model) {
                                        if (model.getCode() == 1) {
                                            mUser = model.getResult();
                                        }
                                    }

                                    @Override
                                    public void handleError(Throwable e) {}

                                    @Override
                                    public void handleComplete() {
                                        // toNext runs from handleComplete rather than
                                        // handleResponse, so it stores whichever mUser is current
                                        // when the request finishes.
                                        toNext();
                                        showProgress(null);
                                    }
                                });
                    }
                }
                break;
        }
    }

    private void toNext() {
        PreferenceHelper.putEntity(mContext, mUser);
        // When no device is bound, MainActivity is started with canBack set to false.
        if (SmaManager.getInstance().isBond()) {
            startActivity(new Intent(mContext, MainActivity.class));
        } else {
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.putExtra("canBack", false);
            startActivity(intent);
        }
        // RESULT_OK lets a caller that started this screen for a result close as well, as
        // NewStartActivity does for request code 1.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * getItem hands back the prebuilt instances from mFragments instead of creating new ones.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
