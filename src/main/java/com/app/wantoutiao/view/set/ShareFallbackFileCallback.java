/*
 * Download callback that adds the downloaded file, or null on failure, to the activity's
 * shareImages, and calls shareByType(5) once the list holds three or more entries.
 */
package com.app.wantoutiao.view.set;

import com.app.wantoutiao.helper.FileDownloader;

import java.io.File;

class ShareFallbackFileCallback extends FileDownloader.DownloadCallback {

    final WebNativeShareActivity activity;

    ShareFallbackFileCallback(WebNativeShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucess(File file) {
        activity.shareImages.add(file);
        if (activity.shareImages.size() >= 3) {
            activity.shareByType(5);
        }
    }

    @Override
    public void onFailure() {
        // Adding null keeps the count rising, so a failed download still lets sharing go ahead.
        activity.shareImages.add(null);
        if (activity.shareImages.size() >= 3) {
            activity.shareByType(5);
        }
    }
}
