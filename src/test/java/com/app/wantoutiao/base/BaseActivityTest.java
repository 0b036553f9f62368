/*
 * Robolectric tests of BaseActivity, run through a Page subclass that counts back presses. They
 * cover doBack's 500 ms double-tap guard, the header title and function controls, and a horizontal
 * swipe that counts as one back. They also check PraiseAdapter's row binding, view reuse and
 * clamping of out-of-range item positions.
 */
package com.app.wantoutiao.base;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.bean.comment.PariseBean;
import com.app.wantoutiao.view.newsdetail.adapter.PraiseAdapter;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * onBackPressed is overridden, so back actions are counted instead of finishing the activity
     * under test.
     */
    public static class Page extends BaseActivity {
        int backs;

        @Override
        public void onBackPressed() {
            backs++;
        }
    }

    @Test
    public void doBackDropsASecondTapWithin500ms() throws Exception {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        // Two immediate calls: the guard drops the second. After 600 ms, which is past the 500 ms
        // window, a third call counts again.
        page.doBack(null);
        page.doBack(null);
        assertEquals(1, page.backs);
        Thread.sleep(600);
        page.doBack(null);
        assertEquals(2, page.backs);
    }

    @Test
    public void titleFunctionButtonAndSwipeBack() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        page.setPageTitle("标题");
        // An empty title is ignored, so the earlier title stays on screen.
        page.setPageTitle("");
        assertEquals("标题", ((TextView) page.findViewById(R.id.page_head_title)).getText().toString());
        assertEquals(View.VISIBLE, page.setHeadFunctionIcon(R.drawable.empty_icon_news).getVisibility());
        assertEquals("更多", page.setHeadFunctionText("更多").getText().toString());

        long t = SystemClock.uptimeMillis();
        // Drags right from x=10 to x=400 at a fixed y=300 over 40 ms. This must trigger exactly
        // one back press.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400, 300, 0));
        assertEquals(1, page.backs);
    }

    @Test
    public void praiseRowsBindAndGetItemClampsToTheNearestEnd() {
        List<PariseBean> beans = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            beans.add(new Gson().fromJson("{\"nickName\":\"n" + i + "\"}", PariseBean.class));
        }
        PraiseAdapter adapter = new PraiseAdapter(beans, null);
        View row = adapter.getView(3, null, null);
        assertEquals("n3", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        // Passing the row back in as convertView must return the same view, now rebound to
        // position 2.
        assertSame(row, adapter.getView(2, row, null));
        assertEquals("n2", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        // Out-of-range positions clamp to the nearest end: 7 gives the last bean (index 4), and -1
        // gives the first.
        assertSame(beans.get(4), adapter.getItem(7));
        assertSame(beans.get(0), adapter.getItem(-1));
    }
}
