/*
 * Handles the task-data refresh and keeps the fragment's refreshing flag and loading row in step
 * with it. onStart marks the refresh as running. The error and result paths both clear the flag
 * before calling setLoadingState, so the progress view is hidden. A good result becomes the task
 * of the shared user info, and the fragment redraws from it.
 */
package com.app.wantoutiao.view.main.usercenter;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.bean.infor.UserTask;
import com.app.wantoutiao.callback.BaseCallback;

class FightCenterCallback extends BaseCallback{
    final UserCenterFragment fragment;

    FightCenterCallback(UserCenterFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        handleFightCenterResult((DataBean<UserTask>) data);

    }

    @Override
    public void onStart() {
        fragment.refreshing = true;
        fragment.setLoadingState(fragment.refreshing, "正在刷新中...");
    }

    @Override
    public void onError(VolleyError error) {
        fragment.refreshing = false;
        fragment.setLoadingState(fragment.refreshing, "刷新失败,请稍候再试");
        // Redraws from the cached user info, so the page keeps its last known values.
        fragment.refreshUserInfo();
    }

    public void handleFightCenterResult(DataBean<UserTask> result) {
        fragment.refreshing = false;
        if (result.noErrorData()) {
            UserTask task = result.getData();
            UserInfor userInfo = UserManager.getInstance().getUserInfo();
            // A good reply is stored only when a logged-in user with a uid exists; otherwise it is
            // reported as a failure.
            if (userInfo == null || TextUtils.isEmpty(userInfo.getUid())) {
                fragment.setLoadingState(fragment.refreshing, "刷新失败,请稍候再试");
            } else {
                userInfo.setTask(task);
                fragment.refreshUserInfo();
                fragment.setLoadingState(fragment.refreshing, "");
            }

        } else {
            // On an error result the server's message becomes the loading-row text.
            String errorMsg = result.getUnderstoodMsg();
            fragment.setLoadingState(fragment.refreshing, errorMsg);
        }
    }


}
