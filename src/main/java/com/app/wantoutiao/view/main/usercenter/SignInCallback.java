/*
 * Applies the reply to the daily sign-in request sent by UserCenterFragment.requestSignIn. On
 * success it marks the button as signed, asks UserManager to sync user info, shows the gold and
 * cash returned by the request, and toasts. On an error result it resets the button text so the
 * user can tap again. A network error only shows a toast and leaves the views as they were.
 */
package com.app.wantoutiao.view.main.usercenter;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.GetTaskBean;
import com.app.wantoutiao.callback.BaseCallback;

class SignInCallback extends BaseCallback {
    final UserCenterFragment fragment;

    SignInCallback(UserCenterFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object data) {
        handleSignIn((DataBean<GetTaskBean>) data);
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtil.showLong("签到失败,请重试");
    }

    public void handleSignIn(DataBean<GetTaskBean> result) {
        if (result.noError()) {
            if (fragment.signInText != null) {
                fragment.signInText.setText("已签到");
            }

            UserManager.getInstance().syncUserInfo(fragment.getActivity(), false);

            if (fragment.goldText != null) {
                fragment.goldText.setText("金币：" + result.getData().getGold());
            }
            if (fragment.cashText != null) {
                fragment.cashText.setText("零钱：" + result.getData().getCash());
            }
            ToastUtil.show("签到成功");
        } else {
            if (fragment.signInText != null) {
                fragment.signInText.setText("签到");
            }
        }
    }
}
