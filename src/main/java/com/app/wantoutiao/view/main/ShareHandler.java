/*
 * Handles the screenshot task's result messages for ShareWebActivity on the main thread, where the
 * activity is built. It closes the progress dialog, then either opens the share page or shows a
 * failure toast.
 */
package com.app.wantoutiao.view.main;

import android.os.Handler;
import android.os.Message;

import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.common.DialogManager;
import com.app.wantoutiao.helper.PageHelper;

class ShareHandler extends Handler {
    final ShareWebActivity activity;

    ShareHandler(ShareWebActivity shareWebActivity) {
        this.activity = shareWebActivity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // MSG_SHARE_FAILED has no body of its own: the switch ends and the dismiss-and-toast code
        // after it runs. Any other what value returns early.
        switch (msg.what) {
            default:
                return;
            case ShareWebActivity.MSG_SHARE_READY:
                DialogManager.getInstance().dismissDialog();
                PageHelper.getInstance().show(this.activity, this.activity);
                return;
            case ShareWebActivity.MSG_SHARE_FAILED:
        }
        DialogManager.getInstance().dismissDialog();
        ToastUtil.show("获取图片失败,请稍后重试");
    }
}
