/*
 * Holds the logged-in user in memory, opens the login page and refreshes the user's data from the
 * server. The login page sets the user through setUserInfo, and syncUserInfo replaces it. Callers
 * such as CommentManager check isLogin before acting for a user.
 */
package com.app.wantoutiao.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.callback.BaseCallback;
import com.app.wantoutiao.common.DialogManager;
import com.app.wantoutiao.config.ApiConstants;
import com.app.wantoutiao.custom.components.HttpParams;
import com.app.wantoutiao.network.HttpClient;
import com.app.wantoutiao.view.login.PhoneLoginNewActivity;
import com.google.gson.reflect.TypeToken;

/**
 * 当前登录用户
 */
public class UserManager {

    private static UserManager instance;
    private UserInfor userInfo;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public boolean isLogin() {
        // A user object without a uid counts as logged out.
        return userInfo != null && !TextUtils.isEmpty(userInfo.getUid());
    }

    public UserInfor getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfor userInfo) {
        this.userInfo = userInfo;
    }

    /** 打开登录页，结果以 requestCode 1 返回 */
    public void startLogin(Context context) {
        // A non-activity context opens nothing, because startActivityForResult needs an activity.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(new Intent(context, PhoneLoginNewActivity.class), 1);
        }
    }

    /** 从服务器重新加载登录用户的信息 */
    public void syncUserInfo(Activity activity, final boolean showProgress) {
        if (!isLogin()) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("uid", userInfo.getUid());
        HttpClient.addCommonParams(params);
        if (showProgress && activity != null) {
            DialogManager.getInstance().showProgress(activity, "正在刷新");
        }
        HttpClient.post(ApiConstants.personalHomeUrl, new TypeToken<DataBean<UserInfor>>() {
        }.getType(), null, params, new BaseCallback<DataBean<UserInfor>>() {
            @Override
            public void onSuccess(DataBean<UserInfor> data) {
                // The response is applied only if the same user is still logged in, so a logout or
                // account switch during the request is not overwritten.
                if (data.noErrorData() && userInfo != null
                        && TextUtils.equals(userInfo.getUid(), data.getData().getUid())) {
                    UserInfor user = data.getData();
                    // Keeps the current token when the response carries none.
                    if (TextUtils.isEmpty(user.getToken())) {
                        user.setToken(userInfo.getToken());
                    }
                    userInfo = user;
                }
                // Both callbacks dismiss the dialog the same way, so the progress indicator closes
                // whether the refresh succeeds or fails.
                if (showProgress) {
                    DialogManager.getInstance().dismissDialog();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (showProgress) {
                    DialogManager.getInstance().dismissDialog();
                }
            }
        });
    }
}
