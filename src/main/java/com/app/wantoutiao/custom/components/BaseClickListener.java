/*
 * Click listener that passes a click on to onViewClick only if more than 500 ms have passed since
 * the last accepted click.
 */
package com.app.wantoutiao.custom.components;

import android.view.View;

/**
 * 防止重复点击：500 毫秒内的第二次点击被丢弃
 */
public abstract class BaseClickListener implements View.OnClickListener {

    private long lastClickTime;

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        // For clicks at 1000 and 1300 ms, the second is dropped, and one at 1501 passes; dropped
        // clicks do not restart the window.
        if (now - lastClickTime > 500) {
            lastClickTime = now;
            onViewClick(view);
        }
    }

    public abstract void onViewClick(View view);
}
