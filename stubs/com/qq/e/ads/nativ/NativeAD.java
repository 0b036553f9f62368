// Stand-in for the GDT native ad SDK's loader: serves numbered test ads for the placement to the listener on the main looper.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NativeAD {
    public interface NativeAdListener {
        void onNoAD(int errorCode);

        void onADLoaded(List<NativeADDataRef> list);

        void onADStatusChanged(NativeADDataRef ad);

        void onADError(NativeADDataRef ad, int errorCode);
    }

    private static int served;
    private final String placementId;
    private final NativeAdListener listener;

    public NativeAD(Context context, String appId, String placementId, NativeAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Always serves count ads here; the GDT SDK loads them over the network and may call onNoAD
     * instead.
     */
    public void loadAD(int count) {
        final List<NativeADDataRef> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ads.add(new NativeADDataRef(placementId, ++served));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded(ads);
            }
        });
    }
}
