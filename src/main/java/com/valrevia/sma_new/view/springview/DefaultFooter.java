/*
 * Builds the pull-up footer as a centered row holding a hidden 20dp spinner and a gray hint label,
 * then switches the two as SpringView reports the pull. onLimitDes swaps the hint between the pull
 * and release texts, onStartAnim shows the spinner with the loading text, and onFinishAnim hides
 * it and restores the pull hint. getView must run before any callback, because the callbacks use
 * the views it creates and keeps in the fields.
 */
package com.valrevia.sma_new.view.springview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.utils.ScreenHelper;

/**
 * "Load more" footer: a hint while pulling up, a spinner while loading. 50dp high, which is also
 * its limit and spring height.
 */
public class DefaultFooter extends BaseFooter {
    private Context mContext;
    private ProgressBar mProgressBar;
    private TextView mTextView;

    public DefaultFooter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        LinearLayout root = new LinearLayout(mContext);
        root.setGravity(Gravity.CENTER);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenHelper.dp2px(mContext, 50)));
        // SpringView measures the footer with an unspecified height and does not read these layout
        // params, so this minimum is what keeps the row at least 50dp tall instead of the height
        // of its contents.
        root.setMinimumHeight(ScreenHelper.dp2px(mContext, 50));

        int size = ScreenHelper.dp2px(mContext, 20);
        mProgressBar = new ProgressBar(mContext);
        mProgressBar.setVisibility(View.GONE);
        root.addView(mProgressBar, new LinearLayout.LayoutParams(size, size));

        mTextView = new TextView(mContext);
        mTextView.setTextColor(Color.GRAY);
        // Half the 20dp spinner size, 10dp, spaces the text away from the spinner.
        mTextView.setPadding(size / 2, 0, 0, 0);
        mTextView.setText(R.string.pull_up_to_load);
        root.addView(mTextView);
        return root;
    }

    @Override
    public void onLimitDes(View rootView, boolean isOverLimit) {
        mTextView.setText(isOverLimit ? R.string.release_to_load : R.string.pull_up_to_load);
    }

    @Override
    public void onStartAnim() {
        mProgressBar.setVisibility(View.VISIBLE);
        mTextView.setText(R.string.loading_more);
    }

    @Override
    public void onFinishAnim() {
        mProgressBar.setVisibility(View.GONE);
        mTextView.setText(R.string.pull_up_to_load);
    }
}
