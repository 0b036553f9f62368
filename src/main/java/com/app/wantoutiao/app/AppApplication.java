/*
 * On process start, stores itself as the static instance that other helpers read. It then points
 * path settings at folders in the app's cache directory, loads the saved text size with a default
 * of 1, initializes HttpClient and constructs the ad pool.
 */
package com.app.wantoutiao.app;

import android.app.Application;

import com.app.wantoutiao.ad.feed.NativeAdPool;
import com.app.wantoutiao.config.AppConfig;
import com.app.wantoutiao.config.AppSettings;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.constants.PathConstants;
import com.app.wantoutiao.manager.ConfigManager;
import com.app.wantoutiao.network.HttpClient;

import java.io.File;

/**
 * 应用入口：设置缓存目录、网络队列和广告预存池
 */
public class AppApplication extends Application {

    private static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other step, since later calls may reach getInstance(), which returns null
        // until this line runs.
        instance = this;
        PathConstants.CACHE_PATH = getCacheDir().getAbsolutePath();
        // Only path strings are set here; no folder is created.
        AppConfig.imageCacheDir = new File(getCacheDir(), "volley").getAbsolutePath();
        AppConfig.webCacheDir = new File(getCacheDir(), "web").getAbsolutePath();
        AppConfig.shareDir = new File(getCacheDir(), "share").getAbsolutePath();
        AppSettings.textSize = ConfigManager.getInstance().getInt(PrefKeys.KEY_TEXT_SIZE, 1);
        HttpClient.init(this);
        // The pool object is not kept by this class.
        new NativeAdPool(this, NativeAdPool.PLACEMENT_PLACEHOLDER);
    }
}
