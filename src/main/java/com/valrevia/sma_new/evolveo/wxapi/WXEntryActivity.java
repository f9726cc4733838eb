/*
 * Declares a WeChat callback activity that inherits all of its behavior from the Umeng callback
 * base class.
 */
package com.valrevia.sma_new.evolveo.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
