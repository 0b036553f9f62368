/*
 * Share-panel callbacks for WebNativeShareActivity. Each option parses the share content into
 * activity.shareBean and passes it, with the activity's shareListener, to PageHelper for QQ,
 * WeChat or WeChat Moments.
 */
package com.app.wantoutiao.view.set;

import com.app.wantoutiao.custom.view.share.SharePanel;
import com.app.wantoutiao.helper.PageHelper;

class ShareDialogListener implements SharePanel.SharePanelListener {

    final WebNativeShareActivity activity;

    ShareDialogListener(WebNativeShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void qqInvite() {
        // shareBean is overwritten before each share, so later readers of the field see the data
        // from the last choice.
        activity.shareBean = activity.parseShareBean();
        PageHelper.getInstance().shareQQ(activity, activity.shareBean, activity.shareListener);
    }

    @Override
    public void wxInvite() {
        activity.shareBean = activity.parseShareBean();
        PageHelper.getInstance().shareWeChat(activity, activity.shareBean, activity.shareListener);
    }

    @Override
    public void wxFriendsInvite() {
        activity.shareBean = activity.parseShareBean();
        PageHelper.getInstance().shareWeChatMoments(activity, activity.shareBean, activity.shareListener);
    }
}
