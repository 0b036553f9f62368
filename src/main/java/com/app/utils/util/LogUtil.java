/*
 * Writes debug log lines tagged "LogUtil"; a null message logs as "null".
 */
package com.app.utils.util;

import android.util.Log;

public class LogUtil {

    public static void log(String message) {
        Log.d("LogUtil", String.valueOf(message));
    }
}
