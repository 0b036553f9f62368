/*
 * Runs on the UI thread to write the size from CacheSizeThread into the activity's cache label,
 * followed by an MB suffix.
 */
package com.app.wantoutiao.view.set;

class CacheSizeUpdater implements Runnable {

    final CacheSizeThread task;
    final double size;

    CacheSizeUpdater(CacheSizeThread task, double size) {
        this.task = task;
        this.size = size;
    }

    public void run() {
        task.activity.clearCacheText.setText(size + "MB");
    }
}
