/*
 * WebView that remembers whether destroy has run, so owners can skip calls on a dead view, and
 * that applies the user's text size each time HTML is loaded as data.
 */
package com.app.wantoutiao.custom.view.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.app.wantoutiao.config.AppSettings;

/**
 * 记录是否已销毁的 WebView；载入文本时按 AppSettings.textSize 设置字号
 */
public class CustomWebView extends WebView {

    private static final int[] TEXT_ZOOMS = {85, 100, 115, 130, 150};
    private boolean destroyed;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // The setting is clamped into the table: textSize 2 gives zoom 115, 7 gives 150 and -1
        // gives 85.
        getSettings().setTextZoom(TEXT_ZOOMS[Math.max(0, Math.min(AppSettings.textSize, TEXT_ZOOMS.length - 1))]);
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
