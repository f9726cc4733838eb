/*
 * Welcome screen shown before sign-in: an auto-scrolling banner pager with captions sits above
 * buttons for login, registration, skipping login and a third-party sign-in. A Handler re-posts a
 * Runnable every two seconds to step the pager, and onDestroy clears that queue to end the loop.
 * The login, registration and profile screens are started with request code 1, and a RESULT_OK
 * from any of them closes this screen. Third-party sign-in goes through ThirdLoginPresenter, which
 * gets this activity as its view, and the IThirdLoginView callbacks pick the next screen from the
 * stored user's body data.
 */
package com.valrevia.sma_new.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bestmafen.easeblelib.util.L;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valrevia.sma_new.IView.IThirdLoginView;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.presenter.ThirdLoginPresenter;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.T;
import com.valrevia.sma_new.view.StateButton;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class StartActivity extends BaseActivity implements IThirdLoginView, View.OnClickListener {
    private ViewPager vp;
    private TextView tv;
    private StateButton v_login;
    private StateButton v_register;
    private StateButton tvNotLogin;
    /**
     * Caption for each banner page, picked by page position modulo its length so it lines up with
     * mImages.
     */
    private int[] mTexts = new int[]{R.string.banner1, R.string.banner2, R.string.banner3};
    private Handler mHandler = new Handler();
    /**
     * Steps the pager one page forward with animation and schedules itself again 2000 ms later, so
     * the banner advances every two seconds until the handler queue is cleared. Starting from page
     * 805306365, it would take 1342177282 steps to reach the last page Integer.MAX_VALUE allows.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            int currentItem = vp.getCurrentItem();
            vp.setCurrentItem(currentItem + 1, true);
            mHandler.postDelayed(mRunnable, 2000);
        }
    };
    /**
     * Banner images, parallel to mTexts; the adapter picks one by position modulo its length.
     */
    private int[] mImages = new int[]{R.drawable.banner1, R.drawable.banner2, R.drawable.banner3};
    private boolean isZh;
    private LinearLayout ll_top;
    private TextView tv_third_login;
    private View view_third_line;
    private ImageView iv_login1;
    private ImageView iv_login2;
    private ImageView iv_login3;

    private ThirdLoginPresenter mThirdLoginPresenter;
    /**
     * Set by the Facebook and Twitter icon clicks and passed to the presenter's doAuth.
     */
    private SHARE_MEDIA mSHAREMedia;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_start;
    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.zi);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // This activity is passed as the presenter's view, so sign-in results come back through
        // onAuth, onLoginOK, onLoginError and onLoginComplete below.
        mThirdLoginPresenter = new ThirdLoginPresenter(this, mContext, this);
    }

    @Override
    protected void initView() {
        vp = (ViewPager) findViewById(R.id.vp);
        tv = (TextView) findViewById(R.id.tv);
        v_login = (StateButton) findViewById(R.id.tv_login);
        v_register = (StateButton) findViewById(R.id.tv_register);
        tvNotLogin = (StateButton) findViewById(R.id.tv_no_login);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        tv_third_login = (TextView) findViewById(R.id.tv_third_login);
        view_third_line = (View) findViewById(R.id.view_third_line);
        ll_top.setVisibility(View.VISIBLE);
        tv_third_login.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        view_third_line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        iv_login1 = (ImageView) findViewById(R.id.iv_third_login1);
        iv_login2 = (ImageView) findViewById(R.id.iv_third_login2);
        iv_login3 = (ImageView) findViewById(R.id.iv_third_login3);

        // Only the first sign-in icon is shown, with the Facebook image; the other two are hidden
        // but still get click listeners in initListener.
        iv_login1.setImageResource(R.drawable.icon_facebook);
        iv_login2.setVisibility(View.GONE);
        iv_login3.setVisibility(View.GONE);
    }

    @Override
    protected void initAdapter() {
        vp.setAdapter(new MyAdapter());
        // 805306365 has digit sum 36 and so is divisible by 3, which makes the pager start on
        // banner1. The large index leaves hundreds of millions of pages to swipe back through
        // before page 0.
        vp.setCurrentItem(805306365);
    }

    @Override
    protected void initListener() {
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs repeatedly while a page scrolls, with the left-hand page index, so the
                // caption follows the page. For example, 805306366 % 3 = 1 gives caption banner2.
                tv.setText(mTexts[position % mTexts.length]);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        v_login.setOnClickListener(this);
        v_register.setOnClickListener(this);
        tvNotLogin.setOnClickListener(this);
        iv_login1.setOnClickListener(this);
        iv_login2.setOnClickListener(this);
        iv_login3.setOnClickListener(this);
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // Starts the auto-advance loop. From here on the Runnable keeps re-posting itself.
        mHandler.postDelayed(mRunnable, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter first so the sign-in flow it started can complete.
        // Then request code 1, used for the login, registration and profile screens, closes this
        // screen on RESULT_OK.
        mThirdLoginPresenter.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Removing all callbacks stops mRunnable from re-posting itself, so the pager is no longer
     * driven once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        //清除消息队列
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:    //登录
                Intent intent = new Intent(mContext, LoginActivity.class);
                // Login and registration both get type 1 and request code 1, so a RESULT_OK from
                // either one finishes this screen in onActivityResult.
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_register:    //注册
                intent = new Intent(mContext, RegisterActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_no_login:
                // Skipping login still needs a complete profile. An empty nickname or a zero age,
                // height, weight or goal sends the user to MyInfoActivity with request code 1;
                // otherwise MainActivity opens and this screen closes.
                User user = PreferenceHelper.getEntity(mContext, User.class);
                if (TextUtils.isEmpty(user.getNick_name()) || user.getAge() == 0 || user.getHeight() == 0 || user.getWeight() == 0 || user.getGoal() == 0) {
                    intent = new Intent(mContext, MyInfoActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    startActivity(new Intent(mContext, MainActivity.class));
                    finish();
                }
                break;
            case R.id.iv_third_login1:
                mSHAREMedia = SHARE_MEDIA.FACEBOOK;
                mThirdLoginPresenter.doAuth(mSHAREMedia);
                break;
            case R.id.iv_third_login2:
                L.d("iv_third_login2");
                mSHAREMedia = SHARE_MEDIA.TWITTER;
                mThirdLoginPresenter.doAuth(mSHAREMedia);
                break;
            case R.id.iv_third_login3:
                L.d("iv_third_login3");
                mThirdLoginPresenter.doAuth(mSHAREMedia);
                break;
        }
    }
    @Override
    public void onLoginOK() {
        showProgress("");
        // After third-party sign-in, any zero among age, height, weight and goal opens
        // MyInfoActivity with isToMain set. The nickname is not checked here, unlike the
        // skip-login path. Otherwise toMain opens the data-sync screen.
        User entity = PreferenceHelper.getEntity(mContext, User.class);
        LogUtils.d(entity.toString());
        if (entity.getAge() == 0 || entity.getHeight() == 0 || entity.getWeight() == 0 || entity.getGoal() == 0) {
            Intent intent = new Intent(mContext, MyInfoActivity.class);
            intent.putExtra("isToMain", true);
            startActivity(intent);
        } else {
            toMain();
        }
        // Both branches report RESULT_OK and finish, so going back from the new screen does not
        // return here.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onLoginError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onLoginComplete() {
        showProgress(null);
    }

    @Override
    public void onAuth(boolean success) {
        if (success) {
            // A successful authorization only shows a loading indicator; the next screen is chosen
            // later in onLoginOK.
            showProgress(R.string.loading);
        } else {
            T.show(mContext, R.string.auth_failed);
        }
    }

    /**
     * Near-endless banner adapter: getCount returns Integer.MAX_VALUE and each position maps to
     * one of three images by modulo. Pages are plain ImageViews created on demand and removed when
     * the pager drops them.
     */
    class MyAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(mImages[position % mImages.length]);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Holds because instantiateItem returns the ImageView itself as the page key.
            return view == object;
        }
    }

    /**
     * A third-party login with a complete profile goes to DataSyncActivity, not MainActivity.
     */
    private void toMain() {
        startActivity(new Intent(mContext, DataSyncActivity.class));
    }
}
