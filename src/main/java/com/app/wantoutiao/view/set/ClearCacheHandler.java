/*
 * When ClearCacheThread signals that deletion is done, resets the cache label to 0.0MB and shows a
 * success toast; the message contents are ignored.
 */
package com.app.wantoutiao.view.set;

import android.os.Handler;
import android.os.Message;

import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;

class ClearCacheHandler extends Handler {

    final SetActivity activity;

    ClearCacheHandler(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.clearCacheText.setText(0.0 + "MB");
        ToastUtil.show(activity.getString(R.string.set_clear_cache_suces));
    }
}
