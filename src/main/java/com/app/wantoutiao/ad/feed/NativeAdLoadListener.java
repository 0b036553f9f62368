/*
 * Adapts the ad SDK's load listener to a NativeAdLoadCallback for a single on-demand request,
 * passing on the first loaded ad or a failure.
 */
package com.app.wantoutiao.ad.feed;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.List;

class NativeAdLoadListener implements NativeAD.NativeAdListener {
    final NativeAdPool loader;
    final NativeAdPool.NativeAdLoadCallback callback;

    NativeAdLoadListener(NativeAdPool pool, NativeAdPool.NativeAdLoadCallback cb) {
        this.loader = pool;
        this.callback = cb;
    }

    @Override
    public void onNoAD(int errorCode) {
        // The callback is not null-checked here; fetchAd returns before creating this listener
        // when the callback is null.
        callback.onResult(null, false);
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        // A null or empty list calls nothing, so the caller gets no result, and any ads after the
        // first are not used.
        if (list != null && list.size() > 0) {
            NativeADDataRef ad = list.get(0);
            if(callback != null){
                callback.onResult(ad,true);
            }
        }
    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, int errorCode) {

    }
}
