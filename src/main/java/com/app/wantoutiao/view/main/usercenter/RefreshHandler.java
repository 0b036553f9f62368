/*
 * Handles countdown ticks on the main thread: each message lowers the fragment's countdownSeconds
 * by one. At zero or below it asks the fragment to refresh the countdown; otherwise it shows the
 * rest as hh:mm:ss.
 */
package com.app.wantoutiao.view.main.usercenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Locale;

class RefreshHandler extends Handler {
    final UserCenterFragment fragment;

    RefreshHandler(UserCenterFragment fragment) {
        // Bound to the main looper, so text updates run on the UI thread even though messages come
        // from a timer thread.
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        int seconds = --fragment.countdownSeconds;
        if (seconds <= 0) {
            fragment.refreshChestCountdown();
        } else if (fragment.chestCountdownText != null) {
            // For example, 3725 seconds gives 01:02:05; Locale.US keeps the digits in ASCII.
            fragment.chestCountdownText.setText(String.format(Locale.US, "%02d:%02d:%02d",
                    seconds / 3600, seconds / 60 % 60, seconds % 60));
        }
    }
}
