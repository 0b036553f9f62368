/*
 * Tracks a downward drag that begins while this scroll view is at its top. Past the touch slop it
 * shifts the first child down by half the drag and passes that distance to the listener. On
 * release or cancel the child animates back to rest and the listener hears the end. Other gestures
 * fall through to normal ScrollView handling. Interception only records the start point; the pull
 * itself is detected in onTouchEvent.
 */
package com.app.utils.util.view.pulltozoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/** A ScrollView whose content follows a pull down at the top and springs back on release, telling the listener. */
public class PullToZoomScrollViewEx extends ScrollView implements PullToZoomBase {

    private final int touchSlop;
    private OnPullZoomListener listener;
    private float downY;
    private boolean pulling;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPullZoomListener(OnPullZoomListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Recording the start here matters when a child takes the down event, since this view's
        // onTouchEvent then first sees moves after ScrollView intercepts.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A pull starts only at scroll position 0 and past the slop, e.g. slop 16 px, down
                // at y=200, move to y=220 gives 20 > 16.
                if (!pulling && getScrollY() == 0 && ev.getY() - downY > touchSlop) {
                    pulling = true;
                }
                if (pulling) {
                    // Half the finger's travel, clamped at 0 so an upward drag cannot shift the
                    // child up.
                    int distance = (int) Math.max(0, (ev.getY() - downY) / 2);
                    if (getChildCount() > 0) {
                        getChildAt(0).setTranslationY(distance);
                    }
                    if (listener != null) {
                        listener.onPullZooming(distance);
                    }
                    // Returning without calling super keeps the ScrollView from scrolling during a
                    // pull.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (getChildCount() > 0) {
                        // Animates the child's translation back to 0 rather than jumping.
                        getChildAt(0).animate().translationY(0).start();
                    }
                    if (listener != null) {
                        listener.onPullZoomEnd();
                    }
                    return true;
                }
                break;
        }
        // Non-pull events get ordinary scrolling.
        return super.onTouchEvent(ev);
    }
}
