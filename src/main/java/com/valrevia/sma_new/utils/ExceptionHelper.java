/*
 * Turns a small set of error codes into string resources and shows the message as a short toast.
 * Any code outside that set shows nothing at all.
 */
package com.valrevia.sma_new.utils;

import android.content.Context;
import android.widget.Toast;

import com.valrevia.sma_new.R;

/**
 * 把错误码转换成提示信息显示给用户
 */
public class ExceptionHelper {

    public static void handleException(Context context, int code) {
        int resId;
        switch (code) {
            case 0:// 设备未连接
                resId = R.string.exception_device_not_connected;
                break;
            case 1:// 账号为空
                resId = R.string.exception_account_empty;
                break;
            case 2:// 密码为空
                resId = R.string.exception_password_empty;
                break;
            case 3:// 验证码为空
                resId = R.string.exception_verify_code_empty;
                break;
            case 3013:// 没有网络
                resId = R.string.exception_network_unavailable;
                break;
            // Codes that are not listed, such as 4 or 3014, return here before any toast is built.
            default:
                return;
        }
        // makeText resolves the resource id through the given context, so the text follows that
        // context's current language.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
