/*
 * Gives fragments the same fixed startup sequence and progress dialog as the activity base. init
 * runs in onCreate, and the view hooks run in onCreateView after the layout is inflated into
 * mView; initComplete runs last. The dialog is built on the host activity and dismissed in
 * onDestroy.
 */
package com.valrevia.sma_new.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * 项目中的fragment基类
 *
 */
public abstract class BaseFragment extends RxFragment {
    private ProgressDialog mDialog;

    protected abstract int getLayoutRes();// 获取布局ID

    protected abstract void init(Bundle savedInstanceState);// 初始化参数

    protected abstract void initView();// 初始化View

    protected abstract void initAdapter();// 初始化适配器

    protected abstract void initListener();// 初始化监听

    protected abstract void initComplete(Bundle savedInstanceState);// 初始化完成

    protected Context mContext;
    protected View mView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity serves as the context, and the progress dialog is built on it.
        mContext = getActivity();
        init(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. mView is set before initView, so subclasses find their views through
        // it.
        mView = inflater.inflate(getLayoutRes(), container, false);
        initView();
        initAdapter();
        initListener();
        // These hooks run again each time the view is recreated, while init runs once per fragment
        // instance.
        initComplete(savedInstanceState);
        return mView;
    }

    /**
     * 加载进度点
     *
     */
    protected void showProgress(String msg) {
        // Same rule as the activity: a null or empty message hides the dialog, and any other text
        // shows it, creating it once and then reusing it.
        if (TextUtils.isEmpty(msg)) {
            if (mDialog != null && mDialog.isShowing())
                mDialog.dismiss();
        } else {
            if (mDialog == null) {
                mDialog = new ProgressDialog(mContext);
                mDialog.setCancelable(false);
            }

            mDialog.setMessage(msg);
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
}
