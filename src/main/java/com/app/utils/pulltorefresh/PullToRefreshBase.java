/*
 * Lays out a zero-height header above a content view that subclasses create, and turns a downward
 * drag that starts while the content shows its top into a growing header. onInterceptTouchEvent
 * takes the gesture once the drag passes the touch slop, then onTouchEvent sizes the header to
 * half the drag. On release it either holds the header at the refresh height and calls the
 * listener's pull-down callback, or collapses it. The refreshing flag blocks new pulls until
 * onRefreshComplete clears it. mode starts null, so no pull or end callback fires until
 * setMode(Mode.BOTH) is called.
 */
package com.app.utils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** A vertical layout: a header that grows while the content is pulled down at its top, then the content. */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode { BOTH }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final View header;
    private final T refreshableView;
    private final int touchSlop;
    /**
     * Header height in px that a release must reach to start a refresh: 60 dp, truncated to int,
     * e.g. 120 px at density 2 or 90 px at density 1.5.
     */
    private final int refreshHeight;
    private Mode mode;
    private boolean refreshing;
    private boolean pulling;
    private float downY;
    protected OnRefreshListener2<T> refreshListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new View(context);
        addView(header, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        // Called from this constructor before a subclass's own field initializers run, so
        // implementations must not depend on their fields.
        refreshableView = createRefreshableView(context);
        // Zero height with weight 1 makes the content fill whatever space the header leaves below
        // it.
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context);

    /** Whether the content shows its very top, so a drag down is a pull. */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Clears refreshing so new pulls may start, and collapses the header that was held at
     * refreshHeight.
     */
    public void onRefreshComplete() {
        refreshing = false;
        resetHeader();
    }

    /** Returns the pulled header to rest (hidden). */
    public void resetHeader() {
        setHeaderHeight(0);
    }

    /**
     * A pull may begin only under Mode.BOTH, with no refresh in progress, and while the subclass
     * reports the content at its top.
     */
    protected boolean canPullDown() {
        return mode == Mode.BOTH && !refreshing && isReadyForPullStart();
    }

    /**
     * Subclasses call this when the end of their content comes into view. It does not set
     * refreshing, so each qualifying call reaches the listener again.
     */
    protected void onReachEnd() {
        if (mode == Mode.BOTH && !refreshing && refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    /**
     * Reassigns the header's existing params, set by addView, so the new height is laid out.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        params.height = height;
        header.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop && canPullDown()) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Keeps receiving this gesture only when a pull could start from here.
                return canPullDown();
            case MotionEvent.ACTION_MOVE:
                if (!pulling && ev.getY() - downY > touchSlop && canPullDown()) {
                    pulling = true;
                }
                if (pulling) {
                    // The header grows at half the finger's travel, e.g. a 300 px drag gives 150
                    // px, and the max keeps an upward drag from going negative.
                    setHeaderHeight((int) Math.max(0, (ev.getY() - downY) / 2));
                }
                return pulling;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!pulling) {
                    return false;
                }
                pulling = false;
                // CANCEL always collapses; UP starts a refresh only at or past refreshHeight, e.g.
                // at density 2 a 130 px header snaps to 120 and notifies, while 100 px collapses.
                if (ev.getAction() == MotionEvent.ACTION_UP && header.getLayoutParams().height >= refreshHeight) {
                    refreshing = true;
                    setHeaderHeight(refreshHeight);
                    if (refreshListener != null) {
                        refreshListener.onPullDownToRefresh(this);
                    }
                } else {
                    resetHeader();
                }
                // Consumes the release so it ends the pull rather than reaching the content.
                return true;
        }
        return false;
    }
}
