/*
 * Umeng share listener: a success is passed to the activity's onShareResult with the platform,
 * while errors and cancellations only show toasts.
 */
package com.app.wantoutiao.view.set;

import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {

    final WebNativeShareActivity activity;

    ShareResultListener(WebNativeShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SHARE_MEDIA shareMedia) {
        activity.onShareResult(shareMedia);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // The error toast carries an icon resource, unlike the plain cancel toast.
        ToastUtil.show(R.drawable.handle_fail, "分享失败");

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtil.show("分享取消");
    }
}
