/*
 * Static app-wide settings for the status bar, image mode and cache directories, plus two helpers
 * that query the system through the application instance: the device's ANDROID_ID and the kind of
 * active connection.
 */
package com.app.wantoutiao.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.app.wantoutiao.app.AppApplication;

/**
 * 全局配置
 */
public class AppConfig {

    /** 是否启用沉浸式状态栏 */
    public static boolean immersiveStatusBar = true;
    /** 图片模式 */
    public static int imageMode = 1;
    /** 缓存目录，启动时设置 */
    public static String imageCacheDir;
    public static String webCacheDir;
    public static String shareDir;

    public static String getDeviceId() {
        return Settings.Secure.getString(AppApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 0 无网络，1 wifi，2 移动网络 */
    public static int getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) AppApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that exists but is not connected, counts as 0; a connected
        // Wi-Fi network gives 1, and any other connected type gives 2.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
