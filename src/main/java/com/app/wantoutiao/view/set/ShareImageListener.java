/*
 * Fresco controller listener for the share image in WebNativeShareActivity. When the final image
 * is set, it schedules ShareImageDelayedTask one second later to capture the frame. On failure it
 * appends null to shareImages and calls shareByType(5) at three entries. Intermediate and
 * lifecycle events do nothing.
 */
package com.app.wantoutiao.view.set;

import android.graphics.drawable.Animatable;
import android.os.Handler;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class ShareImageListener implements ControllerListener {

    final WebNativeShareActivity activity;

    ShareImageListener(WebNativeShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        onImageReady(id, (ImageInfo) imageInfo, animatable);
    }

    @Override
    public void onIntermediateImageSet(String id, Object imageInfo) {
        onPreviewImage(id, (ImageInfo) imageInfo);
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {

    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        activity.shareImages.add(null);
        if (activity.shareImages.size() >= 3) {
            activity.shareByType(5);
        }
    }

    @Override
    public void onRelease(String id) {

    }

    @Override
    public void onSubmit(String id, Object callerContext) {

    }

    public void onPreviewImage(String id, ImageInfo imageInfo) {

    }

    public void onImageReady(String id, ImageInfo imageInfo, Animatable animatable) {
        // new Handler() uses the calling thread's Looper, so the capture runs on that thread one
        // second later, and this method must be called from a thread that has a Looper.
        new Handler().postDelayed(new ShareImageDelayedTask(this), 1000L);
    }
}
