/*
 * Passes the result of a native ad request to a NativeAdItemView and binds the ad only when the
 * request succeeded with a non-null ad.
 */
package com.app.wantoutiao.ad.feed;

import com.qq.e.ads.nativ.NativeADDataRef;

class NativeAdItemCallback implements NativeAdPool.NativeAdLoadCallback {
    final NativeAdItemView nativeAdItemView;

    NativeAdItemCallback(NativeAdItemView nativeAdItemView) {
        this.nativeAdItemView = nativeAdItemView;
    }

    @Override
    public void onResult(NativeADDataRef adData, boolean success) {
        if (adData != null && success) {
            nativeAdItemView.bindAd(adData);
        }
    }
}
