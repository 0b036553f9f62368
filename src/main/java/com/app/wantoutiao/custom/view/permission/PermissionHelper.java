/*
 * Requests runtime permissions for an activity under one shared request code, optionally leaving
 * out those already granted.
 */
package com.app.wantoutiao.custom.view.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * 运行时权限申请
 */
public class PermissionHelper {

    public static final int REQUEST_CODE = 100;
    private static PermissionHelper instance;

    public static synchronized PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    /** onlyMissing: 只申请尚未授予的权限 */
    public void requestPermissions(Activity activity, boolean onlyMissing, String[] permissions) {
        ArrayList<String> list = new ArrayList<>();
        for (String permission : permissions) {
            // With onlyMissing false every permission is asked for again; with true, granted ones
            // are dropped.
            if (!onlyMissing || activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        // If nothing is left to ask for, no request is made, so the activity gets no result
        // callback for REQUEST_CODE.
        if (!list.isEmpty()) {
            activity.requestPermissions(list.toArray(new String[list.size()]), REQUEST_CODE);
        }
    }
}
