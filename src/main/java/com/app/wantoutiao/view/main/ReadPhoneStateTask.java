/*
 * Runnable that asks for the READ_PHONE_STATE permission through PermissionHelper with
 * MainActivity as host, then records in ConfigManager that the request was made.
 */
package com.app.wantoutiao.view.main;

import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.custom.view.permission.PermissionHelper;
import com.app.wantoutiao.manager.ConfigManager;

class ReadPhoneStateTask implements Runnable {
    final MainActivity activity;

    ReadPhoneStateTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void run() {
        PermissionHelper.getInstance().requestPermissions(this.activity, true, new String[]{"android.permission.READ_PHONE_STATE"});
        ConfigManager.getInstance().putBoolean(PrefKeys.PHONE_STATE_REQUESTED, true);
    }
}
