/*
 * Renders ShareWebActivity's web view into a bitmap on a worker thread, passes it through
 * ViewSaver.convert and writes the result as share.jpg in the external cache directory. The path
 * goes into the activity's sharePicPath before the file is written. The outcome is reported only
 * by posting MSG_SHARE_READY or MSG_SHARE_FAILED to the activity's shareHandler, which does the UI
 * work.
 */
package com.app.wantoutiao.view.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.app.utils.util.image.ViewSaver;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截图
 */
class ShareImageTask implements Runnable {
    final ShareWebActivity activity;

    ShareImageTask(ShareWebActivity shareWebActivity) {
        this.activity = shareWebActivity;
    }

    public void run() {
        // The bitmap takes the view's current size at 4 bytes per pixel, so 1080 by 1920 needs
        // about 8.3 MB.
        Bitmap screenshot = Bitmap.createBitmap(this.activity.webView.getWidth(), this.activity.webView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        try {
            this.activity.webView.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.shareHandler.sendEmptyMessage(ShareWebActivity.MSG_SHARE_FAILED);
            return;
        }
        Bitmap converted = ViewSaver.convert(screenshot);
        // A null result from convert skips writing and falls through to the failure message at the
        // end.
        if (converted != null) {
            this.activity.sharePicPath = this.activity.getExternalCacheDir() + "/share.jpg";
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(this.activity.sharePicPath);
                converted.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                screenshot.recycle();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                this.activity.shareHandler.sendEmptyMessage(ShareWebActivity.MSG_SHARE_FAILED);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                this.activity.shareHandler.sendEmptyMessage(ShareWebActivity.MSG_SHARE_FAILED);
                return;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The finally block closes the stream and frees both bitmaps, both on success and
                // on each caught failure.
                converted.recycle();
                screenshot.recycle();
            }
            // The ready message is sent only after the stream is closed, so the share page gets a
            // complete file.
            this.activity.shareHandler.sendEmptyMessage(ShareWebActivity.MSG_SHARE_READY);
            return;
        }
        this.activity.shareHandler.sendEmptyMessage(ShareWebActivity.MSG_SHARE_FAILED);
    }
}
