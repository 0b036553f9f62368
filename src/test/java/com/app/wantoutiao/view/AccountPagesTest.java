/*
 * Robolectric tests of the account pages against the stub server. UserMsgActivity is checked for
 * message paging, list states and the gold and money colour spans drawn by SystemMsgAdapter.
 * UserInforActivity, TaskActivity and WebActivity are checked for what they show, and the phone
 * login and feedback pages for their input checks. Each test starts with no signed-in user and a
 * fresh server, and signs in through TestServer where a page needs a user.
 */
package com.app.wantoutiao.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.*;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.android.volley.VolleyError;
import com.app.wantoutiao.*;
import com.app.wantoutiao.adapter.SystemMsgAdapter;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.message.SystemMsgBean;
import com.app.wantoutiao.callback.BaseCallback;
import com.app.wantoutiao.custom.components.HttpParams;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.network.HttpClient;
import com.app.wantoutiao.view.login.*;
import com.app.wantoutiao.view.main.activity.*;
import com.app.wantoutiao.view.set.*;
import com.app.wantoutiao.view.user.userinfo.activity.*;
import com.app.wantoutiao.view.user.usertask.TaskActivity;
import com.google.gson.Gson;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    @Before
    public void setUp() {
        // Clears the user before the server starts, so pages opened in a test see a signed-out
        // state unless the test signs in.
        UserManager.getInstance().setUserInfo(null);
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void systemMessagesPageWithGoldAndMoneySpans() {
        // Signs in first, so the reward posts below are made as the data file's first user.
        TestServer.signIn();
        // Posts four read rewards, one at a time, each awaited before the next. The message page
        // opened afterwards must list four messages.
        for (String id : new String[]{"101", "102", "103", "104"}) {
            HttpParams p = new HttpParams();
            p.put("articleId", id);
            List<Object> done = new ArrayList<>();
            // Posts to the full URL directly. Passing the raw DataBean.class as the type parses
            // the answer without a typed data field.
            HttpClient.post("http://api.newsfeed.example/taskcenter/getReadReward", DataBean.class, "t", p, new BaseCallback<Object>() {
                public void onSuccess(Object d) {
                    done.add(d);
                }

                public void onError(VolleyError e) {
                    done.add(e);
                }
            });
            TestServer.await(() -> !done.isEmpty());
        }
        UserMsgActivity a = Robolectric.setupActivity(UserMsgActivity.class);
        TestServer.await(() -> a.dataList.size() == 4);
        TextView content = (TextView) a.adapter.getView(0, null, new FrameLayout(a)).findViewById(R.id.content);
        // The first row shows 5 gold and 0.00 money, and both numbers carry a colour span.
        assertEquals("完成任务获得5金币，零钱0.00元", content.getText().toString());
        assertEquals(2, ((Spanned) content.getText()).getSpans(0, 99, ForegroundColorSpan.class).length);
        // Each pull-up asks for the next page. The first brings the list to 5. The second finds no
        // more and shows the "no more messages" text, with the count still 5.
        a.onPullUpToRefresh(null);
        TestServer.await(() -> a.dataList.size() == 5);
        a.onPullUpToRefresh(null);
        TestServer.await(() -> "没有更多消息了".equals(text(a, R.id.tv_notify)));
        assertEquals(5, a.dataList.size());
    }

    @Test
    public void listStates() {
        UserMsgActivity a = Robolectric.setupActivity(UserMsgActivity.class);
        // Without a signed-in user the page ends on its error view, carrying the sign-in prompt.
        TestServer.await(() -> a.findViewById(R.id.error_page).isShown());
        assertEquals("请先登录", text(a, R.id.load_error_text));
        // showRequestResult is called directly to switch among the empty, load-more and error
        // views without a server round trip.
        a.showRequestResult(a.STATE_EMPTY, null);
        assertTrue(a.findViewById(R.id.load_empty_page).isShown());
        a.showRequestResult(a.STATE_LOAD_MORE, "m");
        assertTrue(a.findViewById(R.id.load_message).isShown());
        assertEquals("m", text(a, R.id.tv_notify));
        a.dataList.add(new SystemMsgBean());
        a.adapter.notifyDataSetChanged();
        // With one row already in the list, an error does not replace it: the error page stays
        // hidden and the list stays visible.
        a.showErrorView(a.STATE_ERROR, 1, "e");
        assertFalse(a.findViewById(R.id.error_page).isShown());
        assertTrue(a.refreshListView.getRefreshableView().isShown());
    }

    @Test
    public void spanPositions() {
        // Each case holds gold, money and the expected span start,end pairs. With both values:
        // spans 1–2 and 3–6. With gold null: one span 1–4. With money null: one span 1–2.
        for (String c : new String[]{"'1' '2.0' 1,2,3,6", "null '2.0' 1,4", "'1' null 1,2"}) {
            String[] v = c.split(" ");
            // Gson parses this leniently, so single quotes and unquoted names are accepted, and a
            // null leaves that field unset.
            SystemMsgBean bean = new Gson().fromJson("{content:'a<::>b<::>c',gold:" + v[0] + ",money:" + v[1] + "}", SystemMsgBean.class);
            SystemMsgAdapter adapter = new SystemMsgAdapter(Arrays.asList(bean), null);
            Spanned s = (Spanned) ((TextView) adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()))
                    .findViewById(R.id.content)).getText();
            String got = "";
            for (ForegroundColorSpan span : s.getSpans(0, 99, ForegroundColorSpan.class)) {
                got += "," + s.getSpanStart(span) + "," + s.getSpanEnd(span);
            }
            // got collects ",start,end" for each span in the order getSpans returns them. The
            // message names the case when they differ.
            assertEquals(c, "," + v[2], got);
            // In all three cases the first span's colour is 0xFF333333.
            assertEquals(0xFF333333, s.getSpans(0, 99, ForegroundColorSpan.class)[0].getForegroundColor());
        }
    }

    @Test
    public void accountPagesShowTheirContent() {
        TestServer.signIn();
        Activity info = Robolectric.setupActivity(UserInforActivity.class);
        // Name, ID, gold and cash come from the signed-in user's data on the stub server.
        assertEquals("晨读者 ID：1001 金币：120 零钱：3.50", text(info, R.id.tv_nickname) + " " + text(info, R.id.tv_uid)
                + " " + text(info, R.id.tv_gold) + " " + text(info, R.id.tv_cash));
        ListView list = (ListView) Robolectric.setupActivity(TaskActivity.class).findViewById(R.id.lv_task);
        // The task list's adapter is only set once the server's answer arrives, and the answer
        // must hold 5 tasks.
        TestServer.await(() -> list.getAdapter() != null);
        assertEquals(5, list.getAdapter().getCount());
        Intent i = new Intent().putExtra("url", "http://web.portal.example/x").putExtra("title", "T");
        Activity web = Robolectric.buildActivity(WebActivity.class, i).setup().get();
        assertEquals("T", text(web, R.id.page_head_title));
        // The WebView is found as the second child of the title bar's parent, so this relies on
        // that layout order.
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.rl_apptitle).getParent()).getChildAt(1);
        assertEquals("http://web.portal.example/x", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void emptyOrWrongInputSaysSo() throws InterruptedException {
        Activity a = Robolectric.setupActivity(PhoneLoginNewActivity.class);
        // Splitting on single spaces gives phone, password and expected toast. " 1 …" gives an
        // empty phone. "13800000001  …" gives an empty password. "bad" reaches the server and
        // comes back as a wrong phone or password message.
        for (String c : new String[]{" 1 请输入手机号", "13800000001  请输入密码", "13800000001 bad 手机号或密码错误"}) {
            String[] v = c.split(" ");
            ((EditText) a.findViewById(R.id.et_phone)).setText(v[0]);
            ((EditText) a.findViewById(R.id.et_password)).setText(v[1]);
            // Waits past the 500 ms click guard so each button click counts.
            Thread.sleep(510);
            a.findViewById(R.id.btn_login).performClick();
            TestServer.await(() -> v[2].equals(ShadowToast.getTextOfLatestToast()));
        }
        // None of the three failed attempts closes the login page.
        assertFalse(a.isFinishing());
        Activity fb = Robolectric.setupActivity(AliFeedBackActivity.class);
        // Sending empty feedback shows a prompt toast and leaves the page open. Once text is
        // entered, the page finishes.
        fb.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(fb.isFinishing());
        ((EditText) fb.findViewById(R.id.et_feedback)).setText("好用");
        Thread.sleep(510);
        fb.findViewById(R.id.btn_send).performClick();
        assertTrue(fb.isFinishing());
    }
}
