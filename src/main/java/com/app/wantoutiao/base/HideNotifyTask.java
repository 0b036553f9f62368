/*
 * Runnable holding a list activity that hides its notifyText when run; it touches a view, so it
 * must run on the UI thread.
 */
package com.app.wantoutiao.base;

import android.view.View;

class HideNotifyTask implements Runnable {
    final BaseListActivity<?> activity;

    HideNotifyTask(BaseListActivity<?> activity) {
        this.activity = activity;
    }

    public void run() {
        activity.notifyText.setVisibility(View.GONE);
    }
}
