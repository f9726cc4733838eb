/*
 * Consent screen shown before the start flow. It shows a description with the app name and a
 * two-part link that opens the privacy policy URL in a browser. Agree opens StartActivity and
 * closes this screen; cancel only closes it.
 */
package com.valrevia.sma_new.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.utils.ScreenHelper;
import com.valrevia.sma_new.view.MyTextView.ColorfulTextView;
import com.valrevia.sma_new.view.MyTextView.Text;

/**
 * 隐私政策同意页面
 */
public class PrivacyPolicyActivity extends BaseActivity implements View.OnClickListener {

    //隐私政策简单说明
    private TextView tvDes;
    //隐私政策链接
    private ColorfulTextView tvLink;

    //页面顶部状态栏背景颜色
    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.white);
    }

    //适配器
    @Override
    protected void initAdapter() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    //初始化视图
    @Override
    protected void initView() {
        //设置隐私说明文字内容
        tvDes = findViewById(R.id.tv_des);
        // The app name fills the placeholder in the description string.
        tvDes.setText(getString(R.string.privacy_policy_description, getString(R.string.app_name)));
        tvLink = findViewById(R.id.tv_link);
        //设置隐私政策链接的点击事件
        tvLink.setOnClickListener(view -> {
            //设定链接地址
            String url = getString(R.string.privacy_policy_url);
            //创建意图对象,表示跳转到浏览器
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The browser opens on top of this screen, so going back returns to the consent
            // choice.
            startActivity(intent);
        });

        //设置隐私政策链接的文本内容
        tvLink.appendText(new Text(getString(R.string.privacy_policy_link1), ScreenHelper.sp2px(mContext, 12), 0xff808080), null);
        // Two parts are appended in order: a gray lead-in (0xff808080, fully opaque) and the link
        // text with the app name in R.color.lan, both at 12sp converted to pixels. The click
        // listener covers the whole view, not just the colored part.
        tvLink.appendText(new Text(getString(R.string.privacy_policy_link2, getString(R.string.app_name)), ScreenHelper.sp2px(mContext, 12), ContextCompat.getColor(mContext, R.color.lan)), null);
    }

    //控件事件监听
    @Override
    protected void initListener() {
        //设置取消按钮的点击事件
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        //设置同意按钮的点击事件
        findViewById(R.id.tv_agree).setOnClickListener(this);
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
    }

    //控件点击事件
    @Override
    public void onClick(View view) {
        // Both buttons share this handler and are told apart by view id.
        switch (view.getId()){
            case R.id.tv_agree:
                //点击同意按钮则完成隐私政策确认，进入具体启动流程
                startActivity(new Intent(mContext, StartActivity.class));
                // Finishing after the start means going back from StartActivity does not return to
                // the consent page.
                finish();
                break;
            case R.id.tv_cancel:
                //点击取消按钮则关闭当前页面
                finish();
                break;
            default:
                break;
        }
    }

    //加载界面布局文件
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_privacy_policy;
    }

}
