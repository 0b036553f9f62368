/*
 * Deletes the image and web cache folders off the UI thread, then sends an empty message to the
 * given handler, so the label update runs on that handler's thread.
 */
package com.app.wantoutiao.view.set;

import android.os.Handler;

import com.app.utils.util.file.FileUtils;
import com.app.wantoutiao.config.AppConfig;

import java.io.File;

class ClearCacheThread extends Thread {

    final SetActivity activity;
    final Handler handler;

    ClearCacheThread(SetActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        FileUtils.deleteFolder(new File(AppConfig.imageCacheDir));
        FileUtils.deleteFolder(new File(AppConfig.webCacheDir));
        handler.sendEmptyMessage(0);
    }
}
