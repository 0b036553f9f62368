// Stand-in for the Baidu mobile statistics SDK: keeps the calls the app makes in a list instead of reporting them.
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatService {
    public static final List<String> calls = new ArrayList<>();

    public static void onResume(Context context) {
        calls.add("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        calls.add("onPause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
        calls.add("onEvent " + eventId + " " + label + " " + count);
    }
}
