/*
 * Keeps a per-placement cache of native ads from the ad SDK, plus a static registry of pools keyed
 * by placement id. Creating a pool registers it and requests a batch of 5 ads, which arrive
 * through onADLoaded and are added to the cache. nextAd hands the cached ads out one at a time and
 * requests more as the cache runs low. fetchAd is a separate path that loads a single ad for one
 * caller and leaves the cache untouched.
 */
package com.app.wantoutiao.ad.feed;

import android.content.Context;

import com.baidu.mobad.feeds.RequestParameters;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class NativeAdPool implements NativeAD.NativeAdListener {
    public static final String APP_ID = "";
    public static final String PLACEMENT_PLACEHOLDER = "";

    public interface NativeAdLoadCallback {
        void onResult(NativeADDataRef adData, boolean success);
    }

    public static boolean hasLoaded = false;
    private Context context;
    private NativeAD nativeAd;
    /**
     * Creating a second pool with the same placement id replaces the first one in this map.
     */
    public static HashMap<String, NativeAdPool> loaders = new HashMap<>();

    private LinkedList<NativeADDataRef> adPool = new LinkedList<>();
    private Object lock = new Object();
    private String placementId;

    private RequestParameters requestParams;

    public NativeAdPool(Context context, String placementId) {
        this.context = context;
        loaders.put(placementId, this);
        initAd(this.context, placementId);
    }

    private void initAd(Context context, String placementId) {
        this.placementId = placementId;
        nativeAd = new NativeAD(context, APP_ID, placementId, this);
        try {
            nativeAd.loadAD(5);
        } catch (Exception e) {
            // ignored
        }
    }

    public void requestAd() {
        if (nativeAd == null) nativeAd = new NativeAD(context, APP_ID, placementId, this);
        try {
            nativeAd.loadAD(5);
        } catch (Exception e) {
            // ignored
        }
    }

    public NativeADDataRef nextAd() {
        synchronized (lock) {
            // An empty cache returns null and starts a refill. With 3 ads cached, one is returned
            // and nothing is requested. With 2 cached, one is returned, and because only 1
            // remains, 5 more are requested.
            if (adPool.size() == 0) {
                requestAd();
                return null;
            } else {
                NativeADDataRef ad = adPool.removeFirst();
                if (adPool.size() < 2) requestAd();
                return ad;
            }
        }
    }

    public int getCachedCount() {
        synchronized (lock) {
            return adPool.size();
        }
    }

    public void fetchAd(Context context, String placementId, NativeAdLoadCallback callback) {
        if(callback == null) return;
        if(context == null || placementId == null) {
            callback.onResult(null, false);
            return;
        }
        // A new SDK instance per call keeps this request's listener apart from the pool's own
        // listener, so the ad goes to the callback and not into adPool.
        new NativeAD(context, APP_ID, placementId, new NativeAdLoadListener(this, callback)).loadAD(1);
    }

    @Override
    public void onNoAD(int errorCode) {
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        // Set on any load callback, even one with an empty list, and shared by every pool.
        hasLoaded = true;
        if (list != null && list.size() > 0) adPool.addAll(list);
    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, int errorCode) {

    }

}
