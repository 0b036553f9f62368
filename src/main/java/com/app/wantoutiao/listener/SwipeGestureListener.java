/*
 * Treats a mostly horizontal rightward fling as a back press on the given activity.
 */
package com.app.wantoutiao.listener;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 向右滑动返回上一页
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final Activity activity;

    public SwipeGestureListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        // Needs more than 200 pixels of rightward travel and more than twice the vertical travel:
        // dx 250 with dy 100 goes back, but dx 250 with dy 130 does not.
        if (dx > 200 && Math.abs(dx) > Math.abs(e2.getY() - e1.getY()) * 2) {
            activity.onBackPressed();
            return true;
        }
        return false;
    }
}
