// Stand-in for the GDT native ad SDK's ad data: a test ad that counts its exposures and clicks.
package com.qq.e.ads.nativ;

import android.view.View;

public class NativeADDataRef {
    private final String placementId;
    private final int number;
    public int exposures;
    public int clicks;

    NativeADDataRef(String placementId, int number) {
        this.placementId = placementId;
        this.number = number;
    }

    public String getTitle() {
        return "测试广告 " + number;
    }

    public String getDesc() {
        return "广告位 " + placementId + " 的第 " + number + " 条测试广告";
    }

    public String getImgUrl() {
        return "http://img.ads.example/img/ad" + number + ".png";
    }

    public String getIconUrl() {
        return "http://img.ads.example/img/icon" + number + ".png";
    }

    /** Every second test ad is an app download. */
    public boolean isAPP() {
        return number % 2 == 0;
    }

    public int getAPPStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public void onExposured(View view) {
        exposures++;
    }

    public void onClicked(View view) {
        clicks++;
    }
}
