package com.app.wantoutiao.base;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.bean.comment.PariseBean;
import com.app.wantoutiao.view.newsdetail.adapter.PraiseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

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
        page.setPageTitle("");
        assertEquals("标题", ((TextView) page.findViewById(R.id.page_head_title)).getText().toString());
        assertEquals(View.VISIBLE, page.setHeadFunctionIcon(R.drawable.empty_icon_news).getVisibility());
        assertEquals("更多", page.setHeadFunctionText("更多").getText().toString());

        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400, 300, 0));
        assertEquals(1, page.backs);
    }

    @Test
    public void getItemClampsToTheNearestEnd() {
        List<PariseBean> beans = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            beans.add(new PariseBean());
        }
        PraiseAdapter adapter = new PraiseAdapter(beans, null);
        assertSame(beans.get(4), adapter.getItem(7));
        assertSame(beans.get(0), adapter.getItem(-1));
        assertNotNull(adapter.getItem(2));
    }
}
