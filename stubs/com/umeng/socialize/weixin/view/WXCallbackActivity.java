// Stand-in for Umeng social's WXCallbackActivity (the Umeng social SDK isn't served): the WeChat
// callback entry; with no WeChat app to hand results over, it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
