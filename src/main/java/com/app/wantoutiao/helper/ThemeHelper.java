/*
 * Applies the day or night look to an activity. apply reads the stored night flag and either lays
 * a dark foreground over the whole window or removes it, and it can also recolor the status bar to
 * match.
 */
package com.app.wantoutiao.helper;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

import com.app.wantoutiao.R;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.manager.ConfigManager;

/**
 * 日间/夜间主题：夜间时页面盖一层暗色
 */
public class ThemeHelper {

    private final Activity activity;
    private final boolean statusBar;

    /** statusBar: 同时设置状态栏颜色 */
    public ThemeHelper(Activity activity, boolean statusBar) {
        this.activity = activity;
        this.statusBar = statusBar;
    }

    public static boolean isNight() {
        return ConfigManager.getInstance().getBoolean(PrefKeys.NIGHT_MODE, false);
    }

    /**
     * Reads the flag on every call, so calling apply again after the setting changes updates the
     * page; in day mode a null foreground clears any earlier overlay.
     */
    public void apply() {
        boolean night = isNight();
        int color = activity.getResources().getColor(R.color.night_mask);
        activity.getWindow().getDecorView().setForeground(night ? new ColorDrawable(color) : null);
        if (statusBar) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(night ? R.color.night_status : R.color.app_theme));
        }
    }
}
