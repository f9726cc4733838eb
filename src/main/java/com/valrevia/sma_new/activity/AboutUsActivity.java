/*
 * Shows the about screen. The back arrow closes it, and a quick burst of taps on the centre title
 * opens a hidden dialog that can start a manual update check. The tap counter mCount and the reset
 * Runnable share one Handler: the first tap schedules the reset and later taps count up toward the
 * dialog. The dialog holds one EditText that is watched for a fixed text, which triggers
 * UpdateFunGO.manualStart. The activity also forwards onResume and onStop to UpdateFunGO.
 */
package com.valrevia.sma_new.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.hugeterry.updatefun.UpdateFunGO;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;

// 5秒内点击标题11次 弹出升级对话框
public class AboutUsActivity extends BaseActivity {
    private Handler mHandler = new Handler();
    /**
     * Counts the taps since the burst began. 0 means no reset is pending.
     */
    private int mCount = 0;
    /**
     * Posted 5000 ms after the first tap. If it runs before the dialog opens, the count starts
     * over.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mCount = 0;
        }
    };
    private AlertDialog mUpdateDialog;
    private View v_title;

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        v_title = findViewById(R.id.title_left);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {
        v_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.title_centre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: tap 1 sets mCount to 1 and posts the reset, and taps 2 to 10 raise it to
                // 10. Tap 11 finds 10, clears it, cancels the pending reset and shows the dialog.
                // If the reset fires first, counting restarts at tap 1.
                if (mCount == 0) {
                    mCount++;
                    mHandler.postDelayed(mRunnable, 5000);
                } else if (mCount < 10) {
                    mCount++;
                } else if (mCount == 10) {
                    mCount = 0;
                    mHandler.removeCallbacks(mRunnable);
                    showUpdateDialog();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UpdateFunGO.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UpdateFunGO.onStop(this);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending reset so the Runnable, which holds this activity, cannot run after
        // destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    EditText editText;

    private void showUpdateDialog() {
        // The dialog is built once and reused. editText is kept in a field so each showing can
        // clear it.
        if (mUpdateDialog == null) {
            editText = new EditText(mContext);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Checked after every edit, so the update check starts as soon as the text
                    // equals the fixed string, and again each time it is retyped.
                    if(TextUtils.equals("李华",s.toString())){
                        UpdateFunGO.manualStart(AboutUsActivity.this.mContext);
                    }
                }
            });
            mUpdateDialog = new AlertDialog.Builder(mContext)
                    .setView(editText)
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();

            // Not cancelable, so neither back press nor an outside touch closes it; only the
            // cancel button does.
            mUpdateDialog.setCancelable(false);
        }
        // Clearing fires afterTextChanged with empty text, which does not match.
        editText.setText("");

        mUpdateDialog.show();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_about_us_evolveo;
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {

    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext,R.drawable.lan);
    }


    private class MyOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Uri uri = Uri.parse(((TextView) v).getText().toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }


}
