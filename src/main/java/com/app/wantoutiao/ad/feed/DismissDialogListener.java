/*
 * Handles the negative button of NativeAdItemView's download confirmation dialog; it only closes
 * the dialog, so the pending ad click is never passed on.
 */
package com.app.wantoutiao.ad.feed;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final NativeAdItemView nativeAdItemView;

    DismissDialogListener(NativeAdItemView itemView) {
        this.nativeAdItemView = itemView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
