/*
 * Wraps one private SharedPreferences file named "config" with typed getters and setters. getPrefs
 * looks the file up from the application context on every call, so the manager holds no state of
 * its own.
 */
package com.app.wantoutiao.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.wantoutiao.app.AppApplication;

/**
 * 应用配置，保存在同一个 SharedPreferences 文件中
 */
public class ConfigManager {

    private static ConfigManager instance;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public SharedPreferences getPrefs() {
        return AppApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public void put(String key, int value) {
        // apply writes to disk asynchronously, but the getters see the new value at once.
        getPrefs().edit().putInt(key, value).apply();
    }

    public void put(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    /**
     * Returns defValue when the key was never stored.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }
}
