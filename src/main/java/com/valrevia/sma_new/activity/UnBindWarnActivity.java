/*
 * Warning screen about unbinding the device. It shows the unbind_device_warn text and closes from
 * either the title back view or the acknowledge button, without setting a result.
 */
package com.valrevia.sma_new.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;

public class UnBindWarnActivity extends BaseActivity{
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_un_bind_warn;
    }

    @Override
    protected Drawable getStatusBarDrawable() {
        // No status bar drawable is supplied, unlike the screens that return a colour drawable
        // here.
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // The text is set in code from the string resource when the view is set up.
        TextView tvUnbindWarn = (TextView) findViewById(R.id.tv_unbind_warn);
        tvUnbindWarn.setText(getString(R.string.unbind_device_warn));
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {
        // Both exits only finish; nothing records whether the user acknowledged the warning.
        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.bt_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {

    }
}
