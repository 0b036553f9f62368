/*
 * Dispatches messages for WebNativeShareActivity on the handler's thread, keyed by msg.what: a
 * network error toast, rewinding the web view's history, starting shares, changing the title, and
 * showing or hiding the progress and share panels. The share cases need activity.currentActivity
 * to be set. The WeChat cases also need the WeChat client installed, as UMShareAPI reports;
 * otherwise a toast is shown.
 */
package com.app.wantoutiao.view.set;

import android.os.Handler;
import android.os.Message;

import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.custom.view.share.SharePanel;
import com.app.wantoutiao.common.DialogManager;
import com.app.wantoutiao.helper.PageHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareHandler extends Handler {

    final WebNativeShareActivity activity;

    ShareHandler(WebNativeShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null message is ignored, and what values without a case pass through the switch with
        // no effect.
        if (msg == null) {
            return ;
        }
        switch (msg.what) {
            case 0: //得到web端的网页请求错误
                ToastUtil.show(activity.getResources().getString(R.string.neterror));
                break;

            case -1: //回退到第一个页面
                if (activity.webView != null) {
                    while (activity.webView.canGoBack()) {
                        activity.webView.goBack();
                    }
                }
                break;

            case 3: //分享
                if (activity.currentActivity != null) {
                    activity.shareBean = activity.parseShareBean();
                    // Case 3 parses the share data and shares by type 3 without checking for
                    // WeChat, unlike cases 4 and 5.
                    activity.shareByType(3);
                } else {
                    ToastUtil.show("分享失败,请重试");
                }
                break;


            case 4: //微信分享
                if (activity.currentActivity != null) {
                    boolean installWX = UMShareAPI.get(activity.currentActivity).isInstall(activity.currentActivity, SHARE_MEDIA.WEIXIN);
                    if (installWX) {
                        activity.shareBean = activity.parseShareBean();
                        activity.shareByType(4);
                    } else {
                        ToastUtil.show("请先安装微信客户端");
                    }
                } else {
                    ToastUtil.show("分享失败,请重试");
                }
                break;

            case 5: //微信分享
                if (activity.currentActivity != null) {
                    boolean installWX = UMShareAPI.get(activity.currentActivity).isInstall(activity.currentActivity, SHARE_MEDIA.WEIXIN);
                    if (installWX) {
                        activity.shareBean = activity.parseShareBean();
                        // Case 5 only calls prepareShareImages. In these files shareByType(5) is
                        // reached from the image callbacks once shareImages holds three entries.
                        activity.prepareShareImages();
                    } else {
                        ToastUtil.show("请先安装微信客户端");
                    }
                } else {
                    ToastUtil.show("分享失败,请重试");
                }
                break;

            case 6: //修改标题
                // msg.obj must be a String or null, or the cast throws.
                String title = (String) msg.obj;
                activity.setPageTitle(title);
                break;

            case 7: //显示加载进度
                // Cases 7 and 8 work as a pair: 7 shows the DialogManager progress, and 8
                // dismisses it and then calls PageHelper.show.
                DialogManager.getInstance().showProgress(activity, "正在分享");
                break;

            case 8: //取消加载进度
                DialogManager.getInstance().dismissDialog();
                PageHelper.getInstance().show(activity, activity);
                break;

            case 9: //在当前页面直接显示分享界面
                SharePanel.getInstance().show(activity, activity.sharePanelListener);
                break;

        }
    }
}
