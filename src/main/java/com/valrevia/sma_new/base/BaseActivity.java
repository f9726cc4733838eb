/*
 * Gives every screen of the app a fixed startup sequence, a shared progress dialog and a tinted
 * translucent status bar. onCreate locks the screen to portrait and then calls the subclass hooks
 * in a set order: init, setContentView, initView, initAdapter, initListener, initComplete. Once
 * the window is attached, the content is padded below the status bar, whose tint comes from
 * getStatusBarDrawable. Font scaling is held at the default by resetting the configuration inside
 * getResources. onDestroy marks the screen as exiting and dismisses the dialog.
 */
package com.valrevia.sma_new.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.LogUtils;
import com.valrevia.sma_new.SmaApplication;
import com.valrevia.sma_new.utils.ScreenHelper;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.disposables.Disposable;

public abstract class BaseActivity extends RxAppCompatActivity {
    /**
     * Created lazily by the first non-empty showProgress call, then reused for later messages;
     * onDestroy dismisses it.
     */
    private ProgressDialog mDialog;
    /**
     * Assigned only in setTranslucentStatus, which runs on API 19 and above after the window is
     * attached. Before that, or on older devices, it stays null.
     */
    private SystemStatusManager mStatusManager;
    private Disposable permissionApply;

    protected abstract int getLayoutRes();// 获取布局ID

    protected abstract void init(Bundle savedInstanceState);// 初始化参数

    protected abstract void initView();// 初始化View

    protected abstract void initAdapter();// 初始化适配器

    protected abstract void initListener();// 初始化监听

    protected abstract void initComplete(Bundle savedInstanceState);// 初始化完成

    protected abstract Drawable getStatusBarDrawable();// 获取状态栏图标

    protected SmaApplication mApplication;
    protected Context mContext;
    /**
     * Set to true as the first step of onDestroy, so subclass code that finishes later can check
     * whether the screen is already going away.
     */
    protected boolean isExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested before any layout is set, so the views are built in portrait from
        // the start.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mApplication = (SmaApplication) getApplication();
        mContext = this;
        // init runs before setContentView, so a subclass can read savedInstanceState or its intent
        // before the layout exists. initView runs after it, so views can be found from then on.
        init(savedInstanceState);
        setContentView(getLayoutRes());
        initView();
        initAdapter();
        initListener();
        initComplete(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any fontScale other than 1 causes the whole configuration to be replaced by defaults,
        // not just the font scale. For example, a system scale of 1.3 ends up as 1.0, so text
        // sizes in sp ignore the system setting.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认值
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * A recreated screen gets back the fragments that a FragmentPagerAdapter on the pager with
     * this id had added. Returns the one for position when it is of fresh's class, else fresh.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T pagerFragment(int pagerId, int position, T fresh) {
        // The tag is built the same way the pager adapter builds it. For a pager with id 5 at
        // position 2 this looks up "android:switcher:5:2".
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
        // The class check is exact equality, so a restored fragment of a subclass or a different
        // type is ignored and fresh is returned instead.
        return restored != null && restored.getClass() == fresh.getClass() ? (T) restored : fresh;
    }

    @Override
    protected void onDestroy() {
        isExit = true;
        // A dialog still showing when the activity is destroyed would outlive its window, so it is
        // dismissed first.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (permissionApply != null) {
            permissionApply.dispose();
        }
        super.onDestroy();
    }

    /**
     * 加载进度点
     *
     */
    protected void showProgress(String msg) {
        LogUtils.d("showprogress " + msg);
        // A null or empty msg hides the dialog. For example, showProgress("Loading") shows it and
        // showProgress("") hides it again.
        if (TextUtils.isEmpty(msg)) {
            if (mDialog != null && mDialog.isShowing())
                mDialog.dismiss();
        } else {
            if (mDialog == null) {
                mDialog = new ProgressDialog(mContext);
                // Not cancelable, so the dialog stays up until the code itself calls showProgress
                // with an empty message or the screen is destroyed.
                mDialog.setCancelable(false);
            }

            mDialog.setMessage(msg);
            // Calling this again while the dialog is showing only replaces the text.
            mDialog.show();
        }
    }

    /**
     * 加载进度点
     *
     */
    protected void showProgress(int resId) {
        showProgress(getString(resId));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs here rather than in onCreate so that setContentView has already added the child of
        // android.R.id.content that gets padded.
        setTranslucentStatus();
    }

    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.setAttributes(winParams);
            mStatusManager = new SystemStatusManager(this);
            mStatusManager.setStatusBarTintEnabled(true);
            ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
            ViewGroup contentView = (ViewGroup) rootView.getChildAt(0);
            // Padding the first content child by the status bar height keeps the layout from
            // drawing under the now translucent bar. setPadding replaces earlier padding, so a
            // repeated attach does not add it twice.
            contentView.setPadding(0, ScreenHelper.getStatusHeight(this), 0, 0);
            mStatusManager.setStatusBarTintDrawable(getStatusBarDrawable());
        }
    }

    public void setStatusBarColor(int color) {
        // Works only after setTranslucentStatus has created mStatusManager, which means on API 19
        // and above once the window is attached.
        mStatusManager.setStatusBarTintColor(color);
    }

}
