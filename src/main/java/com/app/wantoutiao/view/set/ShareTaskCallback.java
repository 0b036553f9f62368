/*
 * Handles the task-status reply after a share. If the reply shows that the task named by the given
 * string was obtained, user info is synced for currentActivity. Otherwise a success toast is
 * shown.
 */
package com.app.wantoutiao.view.set;

import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.GetTaskBean;
import com.app.wantoutiao.callback.BaseCallback;
import com.app.wantoutiao.manager.UserManager;

class ShareTaskCallback extends BaseCallback {

    final WebNativeShareActivity activity;

    ShareTaskCallback(WebNativeShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        handleTaskResult((DataBean<GetTaskBean>) response);
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        // A network error still gives the success toast, the same as a reply without the task.
        ToastUtil.show(R.drawable.handle_success, "分享成功");
    }

    public void handleTaskResult(DataBean<GetTaskBean> response) {
        if (response.noError() && response.getData() != null && response.getData().getIsGetTask("分享收徒")) {
            UserManager.getInstance().syncUserInfo(activity.currentActivity, false);
        } else {
            ToastUtil.show(R.drawable.handle_success, "分享成功");
        }
    }

}
