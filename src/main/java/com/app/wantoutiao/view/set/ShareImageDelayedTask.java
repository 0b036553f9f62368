/*
 * Renders imageFrame to a JPEG in the share folder and puts the file at the front of shareImages,
 * or appends null if saving fails, then shares by type 5 once three entries exist.
 */
package com.app.wantoutiao.view.set;

import com.app.utils.util.image.ViewSaver;
import com.app.wantoutiao.config.AppConfig;

import java.io.File;

class ShareImageDelayedTask implements Runnable {

    final ShareImageListener listener;

    ShareImageDelayedTask(ShareImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (ViewSaver.saveView(listener.activity.imageFrame, AppConfig.shareDir + "/" + "first_share.jpg") != null) {
            // Index 0 keeps the rendered frame first whatever order the downloads finish in.
            listener.activity.shareImages.add(0, new File(AppConfig.shareDir + "/" + "first_share.jpg"));
        } else {
            listener.activity.shareImages.add(null);
        }
        if (listener.activity.shareImages.size() >= 3) {
            listener.activity.shareByType(5);
        }
    }
}
