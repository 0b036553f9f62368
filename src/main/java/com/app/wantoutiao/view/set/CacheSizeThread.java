/*
 * Measures the image and web cache folders on a background thread and posts the total in megabytes
 * back to SetActivity's UI thread through CacheSizeUpdater.
 */
package com.app.wantoutiao.view.set;

import com.app.utils.util.file.FileUtils;
import com.app.wantoutiao.config.AppConfig;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

class CacheSizeThread extends Thread {

    final SetActivity activity;

    CacheSizeThread(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        double cacheSize = 0;
        // If reading either folder throws, the size gathered so far is kept, 0 if the first call
        // failed, and it is still shown.
        try {
            cacheSize = FileUtils.getFolderSize(new File(AppConfig.imageCacheDir));
            cacheSize += FileUtils.getFolderSize(new File(AppConfig.webCacheDir));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sum / 1024 / 1024, rounded up to two decimals: 1,000,000 gives 0.9536… and shows
        // 0.96.
        double mb = new BigDecimal(cacheSize / 1024 / 1024).setScale(2, RoundingMode.UP).doubleValue();
        activity.runOnUiThread(new CacheSizeUpdater(this, mb));
    }
}
