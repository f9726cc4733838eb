/*
 * Notice shown after a firmware update. It fills tv_content with firmware_update_warn formatted
 * with the app name, and both the title back view and the acknowledge button close it through
 * finishActivity.
 */
package com.valrevia.sma_new.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;

public class UpdateCompletedActivity extends BaseActivity{
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_update_completed;
    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        // The app name is passed as the format argument, so the string resource holds only the
        // surrounding wording.
        tvContent.setText(getString(R.string.firmware_update_warn,getString(R.string.app_name)));
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        findViewById(R.id.bt_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {

    }

    /**
     * Shared exit for both buttons; it only calls finish and sets no result.
     */
    private void finishActivity(){
        finish();
    }
}
