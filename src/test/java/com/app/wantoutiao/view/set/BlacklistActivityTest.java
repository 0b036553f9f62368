/*
 * Robolectric tests for BlacklistActivity. One test drives the screen through a network error,
 * then a retry that loads one blocked user after sign-in, then a second account whose blacklist is
 * empty. The other test hands parsed JSON to BlacklistCallback directly, to check that a reset
 * callback replaces the adapter's rows and an append callback adds to them. setUp and tearDown
 * clear the signed-in user and start or stop TestServer, so no login carries over between tests.
 */
package com.app.wantoutiao.view.set;

import android.view.View;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.TestServer;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.BlacklistBean;
import com.app.wantoutiao.manager.UserManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The blacklist's rows, empty state and network error; BlacklistCallback's reset rule. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistActivityTest {

    @Before
    public void setUp() {
        UserManager.getInstance().setUserInfo(null);
        TestServer.start();
    }

    @After
    public void tearDown() {
        UserManager.getInstance().setUserInfo(null);
        TestServer.stop();
    }

    static BlacklistActivity open() {
        return Robolectric.buildActivity(BlacklistActivity.class).setup().get();
    }

    /**
     * Returns the label's text only while both the given page and loadView are visible, and null
     * otherwise, so a wait on it keeps polling until that state is on screen.
     */
    static String shown(BlacklistActivity a, int page, int text) {
        return a.findViewById(page).getVisibility() == View.VISIBLE && a.loadView.getVisibility() == View.VISIBLE
                ? ((TextView) a.findViewById(text)).getText().toString() : null;
    }

    @Test
    public void showsRowsEmptyStateAndNetworkError() {
        // The server started in setUp is stopped before the activity opens, so the first load
        // fails and the error page should show.
        TestServer.stop();
        BlacklistActivity activity = open();
        TestServer.await(() -> activity.getString(R.string.neterror_click).equals(shown(activity, R.id.error_page, R.id.load_error_text)));

        TestServer.start();
        TestServer.signIn();
        // Tapping the error page is expected to retry; with the server back and a user signed in,
        // the list should settle at one row, with loading false and noMore true.
        activity.findViewById(R.id.error_page).performClick();
        TestServer.await(() -> activity.listView.getChildCount() == 1 && !activity.loading && activity.noMore);
        assertEquals("路人甲", ((TextView) activity.listView.getChildAt(0).findViewById(R.id.tv_black_nickname)).getText());
        assertEquals(View.GONE, activity.loadView.getVisibility());

        // Signs in a second account by mobile and password; a new activity opened for it should
        // show the empty-blacklist text.
        UserManager.getInstance().setUserInfo(TestServer.login("13800000002", "654321").getData());
        BlacklistActivity empty = open();
        TestServer.await(() -> empty.getString(R.string.set_blacklist_empty).equals(shown(empty, R.id.load_empty_page, R.id.load_empty_text)));
    }

    @Test
    public void resetReplacesRowsAppendAddsThem() {
        BlacklistActivity a = open();
        TestServer.await(() -> !a.loading);
        // page is set to 1 only after the activity's own first load has finished, before results
        // are fed in by hand.
        a.page = 1;
        Gson gson = new Gson();
        String two = "{\"code\":0,\"data\":[{\"nickName\":\"a\"},{\"nickName\":\"b\"}]}";
        // Each call hands over two rows: a reset then an append gives 4, and a further reset
        // brings the count back to 2.
        new BlacklistCallback(a, true).handleBlacklist(gson.fromJson(two, new BlacklistTypeToken(a).getType()));
        new BlacklistCallback(a, false).handleBlacklist(gson.fromJson(two, new BlacklistTypeToken(a).getType()));
        assertEquals(4, a.adapter.getCount());
        new BlacklistCallback(a, true).handleBlacklist(gson.fromJson(two, new BlacklistTypeToken(a).getType()));
        assertEquals(2, a.adapter.getCount());
        DataBean<List<BlacklistBean>> none = gson.fromJson("{\"code\":0,\"data\":[]}", new BlacklistTypeToken(a).getType());
        // An empty reset result is expected to leave blacklistItems at 2 while the empty page and
        // its text are shown.
        new BlacklistCallback(a, true).handleBlacklist(none);
        assertEquals(2, a.blacklistItems.size());
        assertEquals(a.getString(R.string.set_blacklist_empty), shown(a, R.id.load_empty_page, R.id.load_empty_text));
    }
}
