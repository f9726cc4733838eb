/*
 * Lets a logged-in user change the account password. The saved user supplies the id and token, and
 * the three password fields are checked locally before one change request goes out through ComApi.
 * The change button is disabled while the request is pending and enabled again on any failure,
 * while success closes the screen. The back title closes the screen without sending anything.
 */
package com.valrevia.sma_new.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.ExceptionHelper;
import com.valrevia.sma_new.utils.NetWorkHelper;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.T;
import com.valrevia.sma_new.utils.retrofit.ComApi;
import com.valrevia.sma_new.utils.retrofit.ResBaseModel;
import com.valrevia.sma_new.utils.retrofit.RetrofitResult;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Saved user entity read once in init; its id and token are sent with the change request.
     */
    private User user;

    private EditText edt_pwd;
    private EditText edt_new_pwd;
    private EditText edt_confirm;
    private TextView tv_change;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }


    /**
     * 方法描述：初始化值
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        user = PreferenceHelper.getEntity(mContext, User.class);
    }

    @Override
    protected void initAdapter() {

    }

    /**
     * 方法描述：查找控件
     */
    @Override
    protected void initView() {
        edt_pwd = (EditText) findViewById(R.id.edt_pwd);
        edt_new_pwd = (EditText) findViewById(R.id.edt_new_pwd);
        edt_confirm = (EditText) findViewById(R.id.edt_confirm);
        tv_change = (TextView) findViewById(R.id.tv_change);
    }

    /**
     * 方法描述：设置监听
     */
    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(this);
        tv_change.setOnClickListener(this);
    }

    /**
     * 方法描述：依赖于View的初始化，如果没有需要等待View初始化才能进行的操作，则可以为空
     */
    @Override
    protected void initComplete(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.title_left:
                finish();
                break;
            //修改密码按钮
            case R.id.tv_change:
                //判断是否有网络
                if (!NetWorkHelper.isNetworkAvailable(mContext)) {
                    // Without a network nothing is validated or sent; the error helper is called
                    // with code 3013 instead.
                    ExceptionHelper.handleException(mContext, 3013);
                    return;
                }
                String pwd = edt_pwd.getText().toString();
                String new_pwd = edt_new_pwd.getText().toString();
                String confirm = edt_confirm.getText().toString();
                // TextUtils.isEmpty treats only null or zero-length text as empty, so a field
                // holding just spaces passes this check and is sent as typed.
                if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(new_pwd) || TextUtils.isEmpty(confirm)) {
                    T.show(mContext, R.string.input_pwd);
                    return;
                } else if (!TextUtils.equals(new_pwd, confirm)){
                    T.show(mContext, R.string.new_pwd_is_not_the_same);
                    return;
                }
                //修改密码
                ComApi.getInstance(mContext).changePwd(user.getId(), pwd, new_pwd, user.getToken(), new RetrofitResult<ResBaseModel<Object>>() {
                    @Override
                    public void handleResponse(ResBaseModel<Object> res) {
                        // Only result code 1 counts as success; any other code shows the failure
                        // toast and re-enables the button so the user can try again.
                        if (res.getCode() != 1) {
                            ToastUtils.showShort(R.string.pwd_changed_failed);
                            tv_change.setEnabled(true);
                        } else {
                            ToastUtils.showShort(R.string.pwd_changed_ok);
                            // Qualified with the outer class because this runs inside the
                            // anonymous callback; a successful change is the one case that closes
                            // the screen after sending.
                            ChangePwdActivity.this.finish();
                        }
                    }

                    @Override
                    public void handleError(Throwable throwable) {
                        // A transport error is handled like a rejected change: same toast, and the
                        // button is enabled again.
                        ToastUtils.showShort(R.string.pwd_changed_failed);
                        tv_change.setEnabled(true);

                    }

                    // Nothing to do here, since the response and error handlers already settle the
                    // button state.
                    @Override
                    public void handleComplete() {

                    }
                });
                // Disabled right after the request is queued to block repeat submits; it is
                // enabled again when the change fails or the request errors out.
                tv_change.setEnabled(false);
                break;
            default:
                break;
        }
    }
}
