/*
 * Timer task that, on each run, sends empty message 0 to the fragment's handler, moving each tick
 * off the timer thread.
 */
package com.app.wantoutiao.view.main.usercenter;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final UserCenterFragment fragment;

    CountdownTask(UserCenterFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.sendEmptyMessage(0);
    }
}
