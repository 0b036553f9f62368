/*
 * Holds the callback that pull-to-zoom views use to report pull distance and the pull's end.
 */
package com.app.utils.util.view.pulltozoom;

public interface PullToZoomBase {

    interface OnPullZoomListener {
        void onPullZooming(int distance);

        void onPullZoomEnd();
    }
}
