/*
 * Login page that posts a phone number and password, stores the returned user in UserManager and
 * finishes with a result. UserManager.startLogin opens it with request code 1. The progress dialog
 * is shown before the request and dismissed in both callbacks. On any failure the page stays open
 * so the user can retry.
 */
package com.app.wantoutiao.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.callback.BaseCallback;
import com.app.wantoutiao.common.DialogManager;
import com.app.wantoutiao.config.ApiConstants;
import com.app.wantoutiao.custom.components.BaseClickListener;
import com.app.wantoutiao.custom.components.HttpParams;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.network.HttpClient;
import com.google.gson.reflect.TypeToken;

/**
 * 手机号登录
 */
public class PhoneLoginNewActivity extends BaseActivity {

    private EditText phoneEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestTag = "PhoneLoginNewActivity";
        addPageLayout(R.layout.activity_phone_login);
        setPageTitle(getString(R.string.user_login));
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // The phone is trimmed but the password is sent as typed, so any spaces in it are kept.
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号");
            return;
        }
        // The empty checks stop the request before any progress dialog is shown.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show("请输入密码");
            return;
        }
        HttpParams params = new HttpParams();
        params.put("mobile", phone);
        params.put("password", password);
        HttpClient.addCommonParams(params);
        DialogManager.getInstance().showProgress(this, "正在登录");
        requestPost(ApiConstants.loginUrl, new TypeToken<DataBean<UserInfor>>() {
        }.getType(), params, new BaseCallback<DataBean<UserInfor>>() {
            @Override
            public void onSuccess(DataBean<UserInfor> data) {
                DialogManager.getInstance().dismissDialog();
                // A server-side rejection shows its message and leaves the page open.
                if (!data.noErrorData()) {
                    ToastUtil.show(data.getUnderstoodMsg());
                    return;
                }
                // Sets the in-memory user that isLogin and later requests read.
                UserManager.getInstance().setUserInfo(data.getData());
                // RESULT_OK with EXTRA_PARAM1 set to true tells the activity that started login
                // with request code 1 that it succeeded.
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_PARAM1, true));
                finish();
            }

            @Override
            public void onError(VolleyError error) {
                DialogManager.getInstance().dismissDialog();
                ToastUtil.show(getString(R.string.neterror));
            }
        });
    }
}
