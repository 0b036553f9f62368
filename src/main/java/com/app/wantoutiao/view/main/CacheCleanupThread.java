/*
 * Runs off the main thread to create the cache folder if it is absent, then deletes the whole
 * folder once its size, divided twice by 1024 with truncation, exceeds 50.
 */
package com.app.wantoutiao.view.main;

import com.app.utils.util.file.FileUtils;
import com.app.wantoutiao.constants.PathConstants;

import java.io.File;

class CacheCleanupThread extends Thread {
    final MainActivity activity;

    CacheCleanupThread(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void run() {
        File cacheDir = new File(PathConstants.CACHE_PATH);
        if ((cacheDir != null) && (!cacheDir.exists()))
            cacheDir.mkdirs();
        // 缓存超过50MB时清理
        if (FileUtils.getFolderSize(cacheDir) / 1024L / 1024L > 50L)
            FileUtils.deleteFolder(cacheDir);
    }
}
