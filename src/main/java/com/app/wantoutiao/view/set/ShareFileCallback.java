/*
 * On success adds the downloaded file to the activity's shareImages, and on failure adds null.
 * Either way it calls shareByType(5) once three or more entries are present.
 */
package com.app.wantoutiao.view.set;

import com.app.wantoutiao.helper.FileDownloader;

import java.io.File;

class ShareFileCallback extends FileDownloader.DownloadCallback {

    final WebNativeShareActivity activity;

    ShareFileCallback(WebNativeShareActivity activity) {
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
        // The null placeholder counts toward the three entries, so one failure does not stall the
        // share.
        activity.shareImages.add(null);
        if (activity.shareImages.size() >= 3) {
            activity.shareByType(5);
        }
    }
}
