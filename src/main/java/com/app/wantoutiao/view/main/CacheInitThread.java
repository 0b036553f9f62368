/*
 * Moves the LoginManager singleton's init call onto its own thread when the thread is started.
 */
package com.app.wantoutiao.view.main;

import com.app.wantoutiao.common.LoginManager;

class CacheInitThread extends Thread {
    final MainActivity activity;

    CacheInitThread(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void run() {
        LoginManager.getInstance().init();
    }
}
