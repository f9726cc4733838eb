/*
 * Shows the privacy information list: initView binds the content TextView, and initComplete fills
 * it from a string resource with the app name inserted. The title's back button closes the screen.
 */
package com.valrevia.sma_new.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;

/**
 * 隐私信息收集清单
 */
public class PrivacyInfoActivity extends BaseActivity {
  //隐私信息内容
  @BindView(R.id.content)
  TextView content;

  //状态栏背景
  @Override
  protected Drawable getStatusBarDrawable() {
    return ContextCompat.getDrawable(mContext, R.drawable.lan);
  }

  //初始化视图控件
  @Override
  protected void initView() {
    // Binding must happen here so that content is set before initComplete writes to it.
    ButterKnife.bind(this);
  }

  @Override
  protected void init(Bundle savedInstanceState) {

  }

  //初始化事件监听
  @Override
  protected void initListener() {
    //左上角返回图标设置监听
    findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Only closes this screen and returns no result.
        finish();
      }
    });
  }

  //执行具体的页面加载逻辑
  @Override
  protected void initComplete(Bundle savedInstanceState) {
    //设置隐私信息内容到视图控件
    content.setText(getString(R.string.privacy_info_content, getString(R.string.app_name)));
  }

  @Override
  protected void initAdapter() {

  }

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_privacy_content;
  }
}
