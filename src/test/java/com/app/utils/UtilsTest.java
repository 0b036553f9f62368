/*
 * Robolectric tests for shared utilities. They cover fixed outputs and fallbacks of CodecUtil,
 * recursive folder size and deletion in FileUtils, when a PullToRefreshListView set up by
 * PullRefreshHelper asks for more rows, and when a PullToZoomScrollViewEx reports a zoom end. The
 * two view tests use the calls array as counters and drive the views through the layout and touch
 * helpers at 480 by 800.
 */
package com.app.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.app.utils.util.CodecUtil;
import com.app.utils.util.file.FileUtils;
import com.app.utils.util.view.pulltozoom.PullToZoomBase;
import com.app.utils.util.view.pulltozoom.PullToZoomScrollViewEx;
import com.app.wantoutiao.utils.PullRefreshHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * calls[0] and calls[1] are written by the listeners in the view tests; JUnit builds a new
     * instance for each test, so each test starts from zeros.
     */
    private final int[] calls = new int[2];

    @Test
    public void codecRules() {
        // Encode and digest are pinned to exact strings for fixed inputs, so any change to their
        // algorithm or character encoding fails here.
        assertEquals("5L2g5aW9YWJj", CodecUtil.encode("你好abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CodecUtil.digest("abc"));
        assertEquals(12, CodecUtil.parseInt("12", 0));
        // Text that is not a whole number, and null, give back the supplied default instead of
        // throwing.
        assertEquals(7, CodecUtil.parseInt("1x", 7));
        assertEquals(7, CodecUtil.parseInt(null, 7));
        // parseLong must accept values beyond the int range; empty text returns the default.
        assertEquals(1500000000000L, CodecUtil.parseLong("1500000000000", 0L));
        assertEquals(-1L, CodecUtil.parseLong("", -1L));
    }

    @Test
    public void folderSizeAndDelete() throws Exception {
        File root = tmp.newFolder("cache");
        File sub = new File(root, "a/b");
        assertTrue(sub.mkdirs());
        try (FileOutputStream a = new FileOutputStream(new File(root, "x"));
             FileOutputStream b = new FileOutputStream(new File(sub, "y"))) {
            a.write(new byte[10]);
            b.write(new byte[25]);
        }
        // 10 bytes at the top plus 25 bytes two levels down make 35, so the size must count nested
        // folders.
        assertEquals(35, FileUtils.getFolderSize(root));
        FileUtils.deleteFolder(root);
        // deleteFolder empties the folder but leaves the folder itself in place.
        assertTrue(root.exists());
        assertEquals(0, root.list().length);
    }

    @Test
    public void listAsksForMoreOncePerArrivalAtLastRow() {
        PullToRefreshListView view = new PullToRefreshListView(context);
        PullRefreshHelper.initRefreshView(view);
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> v) {
                calls[0]++;
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> v) {
                calls[1]++;
            }
        });
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            rows.add("row " + i);
        }
        view.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        // At the top, no more rows are requested.
        showRow(view, 0);
        assertEquals(0, calls[1]);
        // Reaching row 49 asks once; moving to row 48, still at the end, must not ask again.
        showRow(view, 49);
        showRow(view, 48);
        assertEquals(1, calls[1]);
        showRow(view, 0);
        // Leaving the end and coming back counts as a new arrival and makes the second request.
        showRow(view, 49);
        assertEquals(2, calls[1]);
    }

    @Test
    public void zoomPullEndsOnRelease() {
        PullToZoomScrollViewEx view = new PullToZoomScrollViewEx(context);
        view.addView(new View(context), 480, 2000);
        layout(view);
        view.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {
            public void onPullZooming(int distance) {
                calls[0] = distance;
            }

            public void onPullZoomEnd() {
                calls[1]++;
            }
        });
        // A press and release with no movement must not report an end.
        touch(view, MotionEvent.ACTION_DOWN, 100);
        touch(view, MotionEvent.ACTION_UP, 100);
        assertEquals(0, calls[1]);
        touch(view, MotionEvent.ACTION_DOWN, 100);
        // A 200-pixel downward drag is reported as a distance of 100, and the release ends the
        // zoom exactly once.
        touch(view, MotionEvent.ACTION_MOVE, 300);
        touch(view, MotionEvent.ACTION_UP, 300);
        assertEquals(100, calls[0]);
        assertEquals(1, calls[1]);
    }

    /**
     * Selects the row, then runs a layout pass so the list actually moves to it.
     */
    private static void showRow(PullToRefreshListView view, int row) {
        view.getRefreshableView().setSelection(row);
        layout(view);
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // A fixed 480 by 800 size gives every test the same visible rows.
        view.layout(0, 0, 480, 800);
    }

    private static void touch(View view, int action, float y) {
        // Each event is at x 50 with no modifier state and is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 50, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
