/*
 * Handles a response carrying a ChestBean: on success without error it toasts the gold amount,
 * otherwise the server's message, and in both cases it asks the fragment to reload its treasure
 * box. A network error only shows a toast and does not reload.
 */
package com.app.wantoutiao.view.main.usercenter;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.ChestBean;
import com.app.wantoutiao.callback.BaseCallback;

class ClaimCallback extends BaseCallback<DataBean<ChestBean>> {
    final UserCenterFragment fragment;

    ClaimCallback(UserCenterFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onSuccess(DataBean<ChestBean> data) {
        if (data.noErrorData()) {
            ToastUtil.show("恭喜获得" + data.getData().getGold() + "金币");
        } else {
            ToastUtil.show(data.getUnderstoodMsg());
        }
        fragment.loadTreasureBox();
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtil.show("网络错误");
    }
}
