/*
 * Handles the positive button of NativeAdItemView's download confirmation dialog by passing the
 * deferred click to the ad data, using the view that was tapped first.
 */
package com.app.wantoutiao.ad.feed;

import android.content.DialogInterface;
import android.view.View;

class ConfirmDownloadListener implements DialogInterface.OnClickListener {
    final NativeAdItemView nativeAdItemView;
    final View view;

    ConfirmDownloadListener(NativeAdItemView nativeAdItemView, View view) {
        this.nativeAdItemView = nativeAdItemView;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        nativeAdItemView.adData.onClicked(view);
    }
}
