/*
 * Reads the CHANNEL meta-data string from the app's manifest, falling back to defValue.
 */
package com.app.wantoutiao.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 读取清单文件中的渠道号
 */
public class AppMetaUtil {

    public static String getChannel(Context context, String defValue) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            String channel = info.metaData == null ? null : info.metaData.getString("CHANNEL");
            // Missing meta-data, a missing key or an empty value all return defValue.
            return TextUtils.isEmpty(channel) ? defValue : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return defValue;
        }
    }
}
