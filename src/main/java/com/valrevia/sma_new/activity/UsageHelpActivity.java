/*
 * Usage help screen that shows the single large drawable bg_usage_help in a
 * SubsamplingScaleImageView with zoom off, and closes from the title back view.
 */
package com.valrevia.sma_new.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;

public class UsageHelpActivity extends BaseActivity {
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_usage_help;
    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // SubsamplingScaleImageView decodes large images in tiles, so the help image is not loaded
        // whole at full resolution.
        SubsamplingScaleImageView ssiv = (SubsamplingScaleImageView) findViewById(R.id.iv);
        ssiv.setImage(ImageSource.resource(R.drawable.bg_usage_help));
        ssiv.setMinimumScaleType(4);
        // With zoom off, the user cannot pinch to change the scale.
        ssiv.setZoomEnabled(false);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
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
