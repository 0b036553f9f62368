/*
 * Passes the result of a native ad request to a BaiduNativeItemView and binds the ad only when the
 * request succeeded with a non-null ad.
 */
package com.app.wantoutiao.ad.feed;

import com.qq.e.ads.nativ.NativeADDataRef;

class BaiduNativeItemCallback implements NativeAdPool.NativeAdLoadCallback {
    final BaiduNativeItemView nativeAdItemView;

    BaiduNativeItemCallback(BaiduNativeItemView nativeAdItemView) {
        this.nativeAdItemView = nativeAdItemView;
    }

    @Override
    public void onResult(NativeADDataRef adData, boolean success) {
        if (adData != null && success) {
            nativeAdItemView.bindAd(adData);
        }
    }
}
