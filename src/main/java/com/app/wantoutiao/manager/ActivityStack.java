/*
 * Keeps a list of opened activities in the order they were added, with the last one treated as the
 * top. removeFinished prunes entries that are finishing or destroyed, but only lazily, before
 * finishCurrentActivity and contains read the list.
 */
package com.app.wantoutiao.manager;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 打开的页面栈
 */
public class ActivityStack {

    private static ActivityStack instance;
    private final LinkedList<Activity> activities = new LinkedList<>();

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** 关闭最上层的页面 */
    public void finishCurrentActivity() {
        removeFinished();
        if (!activities.isEmpty()) {
            // Removes and finishes the most recently added live activity; an empty list is a
            // no-op.
            activities.removeLast().finish();
        }
    }

    public boolean contains(Class<?> cls) {
        removeFinished();
        for (Activity activity : activities) {
            // Matches the exact class only, so subclasses of cls don't count.
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    public void finishAll() {
        // Finishes every entry, including ones already finishing, and then empties the list.
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    private void removeFinished() {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.isFinishing() || activity.isDestroyed()) {
                iterator.remove();
            }
        }
    }
}
