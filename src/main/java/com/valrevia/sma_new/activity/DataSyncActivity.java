/*
 * Syncs the account's data on entry. It uploads local records first, and only when the upload
 * succeeds does it clear the local SQLite store and download fresh data, showing download progress
 * on screen. When the upload fails, or the download reports completion, toNext opens either the
 * profile setup page or the main page, depending on the saved user.
 */
package com.valrevia.sma_new.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valrevia.sma_new.AbleCloud.DataManager;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.interfaces.DownloadCallBack;
import com.valrevia.sma_new.utils.MyCb;
import com.valrevia.sma_new.utils.PreferenceHelper;

public class DataSyncActivity extends BaseActivity {

    /**
     * Bound through ButterKnife in initView; they show the download status text and the progress
     * value.
     */
    TextView tvDownloadDes;
    ProgressBar progressBar;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_data_sync;
    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        LogUtils.d("进入设备同步页面");
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        DataManager.getInstance().uploadData(new MyCb() {
            @Override
            public void onComplete(boolean isSuccess) {
                // Local rows are deleted only after the upload reports success and before the
                // download starts; on upload failure they are kept and the download is skipped.
                if (isSuccess) {
                    new SmaDb(mContext).deleteAllData();//删除sqlite的数据
                    downloadData();
                } else {
                    ToastUtils.showLong(R.string.refresh_failed);
                    toNext();
                }
            }
        });


    }

    /**
     * 从服务器下载数据
     */
    private void downloadData() {
        //从服务器获取数据
        DataManager.getInstance().downloadData(new DownloadCallBack() {
            @Override
            public void onProgress(int progress) {
                // Download callbacks may arrive off the main thread, so each view update is posted
                // with runOnUiThread.
                runOnUiThread(() -> progressBar.setProgress(progress));
            }

            @Override
            public void onProgressText(String msg) {
                runOnUiThread(() -> tvDownloadDes.setText(msg));
            }

            @Override
            public void onFailure(String msg) {
                // A failure only shows its message; the page moves on only when onComplete is
                // called.
                runOnUiThread(() -> tvDownloadDes.setText(msg));
            }

            @Override
            public void onComplete() {
                toNext();
            }
        });
    }

    /**
     * 去首页或者用户信息页面
     */
    private void toNext() {
        User user = PreferenceHelper.getEntity(mContext, User.class);
        //如果身高体重年龄目标都没有就进入个人信息页面设置
        if (user.getAge() == 0 && user.getHeight() == 0 && user.getWeight() == 0 && user.getGoal() == 0) {
            startActivity(new Intent(mContext, MyInfoActivity.class));
        } else {
            startActivity(new Intent(mContext, MainActivity.class));
        }
        // Finishing takes the sync page off the back stack, so Back from the next page does not
        // return here.
        finish();
    }


}
