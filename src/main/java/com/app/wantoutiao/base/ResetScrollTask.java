/*
 * Runnable holding a list activity that calls its resetListView when run, so the reset can be
 * passed anywhere a Runnable is accepted.
 */
package com.app.wantoutiao.base;

class ResetScrollTask implements Runnable {
    final BaseListActivity<?> activity;

    ResetScrollTask(BaseListActivity<?> activity) {
        this.activity = activity;
    }

    public void run() {
        activity.resetListView();
    }
}
