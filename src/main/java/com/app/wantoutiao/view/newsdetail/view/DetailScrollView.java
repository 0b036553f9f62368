/*
 * ScrollView that can jump to the comment list and back, and can stop taking touch. expand saves
 * the current scroll position and scrolls smoothly to prlv_listview; collapse returns to the saved
 * position. While scrolling is disabled, both touch hooks return false, so the view neither
 * intercepts nor scrolls on drags.
 */
package com.app.wantoutiao.view.newsdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.app.wantoutiao.R;

/**
 * 详情页滚动容器：展开评论（滚到评论列表）与收起（回到原位置）
 */
public class DetailScrollView extends ScrollView {

    /** 0 收起，1 展开评论 */
    public int expandState;
    private boolean scrollEnabled = true;
    /**
     * Saved by expand and used by collapse; it stays 0 if collapse is called before any expand.
     */
    private int collapsedY;

    public DetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void expand() {
        expandState = 1;
        collapsedY = getScrollY();
        int top = 0;
        // Adds getTop for the list and each parent up to this view, giving the list's offset in
        // the scroll content; for example, top 300 inside a child at top 20 gives 320. If the list
        // is not found, top stays 0.
        for (View v = findViewById(R.id.prlv_listview); v != null && v != this; v = (View) v.getParent()) {
            top += v.getTop();
        }
        smoothScrollTo(0, top);
    }

    public void collapse() {
        expandState = 0;
        smoothScrollTo(0, collapsedY);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
