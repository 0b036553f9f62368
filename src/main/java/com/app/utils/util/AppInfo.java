/*
 * Reads this app's version name and code from the package manager through the application
 * instance, and the device's OS release and model from Build.
 */
package com.app.utils.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.app.wantoutiao.app.AppApplication;

public class AppInfo {

    /**
     * Returns null when the package lookup fails, so the getters fall back to "" for the name and
     * 0 for the code.
     */
    private static PackageInfo packageInfo() {
        AppApplication app = AppApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
