package com.app.wantoutiao.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.wantoutiao.R;
import com.app.wantoutiao.TestServer;
import com.app.wantoutiao.adapter.SystemMsgAdapter;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.message.SystemMsgBean;
import com.app.wantoutiao.callback.BaseCallback;
import com.app.wantoutiao.custom.components.HttpParams;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.network.HttpClient;
import com.app.wantoutiao.view.login.PhoneLoginNewActivity;
import com.app.wantoutiao.view.main.activity.UserMsgActivity;
import com.app.wantoutiao.view.set.AliFeedBackActivity;
import com.app.wantoutiao.view.user.userinfo.activity.UserInforActivity;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;
import com.app.wantoutiao.view.user.usertask.TaskActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    @Before
    public void setUp() {
        UserManager.getInstance().setUserInfo(null);
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private static void call(String path, String... kv) {
        HttpParams p = new HttpParams();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        final boolean[] done = {false};
        HttpClient.post("http://api.newsfeed.example" + path, DataBean.class, "t", p, new BaseCallback<Object>() {
            public void onSuccess(Object d) {
                done[0] = true;
            }

            public void onError(VolleyError e) {
                done[0] = true;
            }
        });
        TestServer.await(() -> done[0]);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void systemMessagesPageWithGoldAndMoneySpans() {
        TestServer.signIn();
        call("/taskcenter/daySign");
        for (String id : new String[]{"101", "102", "103"}) {
            call("/taskcenter/getReadReward", "articleId", id);
        }
        UserMsgActivity a = Robolectric.setupActivity(UserMsgActivity.class);
        TestServer.await(() -> a.dataList2.size() == 4);
        ListView list = a.refreshListView.getRefreshableView();
        TextView content = (TextView) a.adapter.getView(0, null, list).findViewById(R.id.content);
        assertEquals("完成任务获得5金币，零钱0.00元", content.getText().toString());
        assertEquals(2, ((Spanned) content.getText()).getSpans(0, 99, ForegroundColorSpan.class).length);
        a.onPullUpToRefresh(null);
        TestServer.await(() -> a.dataList2.size() == 5);
        a.onPullUpToRefresh(null);
        TestServer.await(() -> "没有更多消息了".equals(text(a, R.id.tv_notify)));
        assertEquals(5, a.dataList2.size());
    }

    @Test
    public void listStates() {
        UserMsgActivity a = Robolectric.setupActivity(UserMsgActivity.class);
        TestServer.await(() -> a.findViewById(R.id.error_page).isShown());
        assertEquals("请先登录", text(a, R.id.load_error_text));
        a.showRequestResult(a.STATE_EMPTY, null);
        assertTrue(a.findViewById(R.id.load_empty_page).isShown());
        a.showRequestResult(a.STATE_LOAD_MORE, "m");
        assertTrue(a.findViewById(R.id.load_message).isShown());
        assertEquals("m", text(a, R.id.tv_notify));
        a.dataList2.add(new SystemMsgBean());
        a.adapter.notifyDataSetChanged();
        a.showErrorView(a.STATE_ERROR, 1, "e");
        assertFalse(a.findViewById(R.id.error_page).isShown());
        assertTrue(a.refreshListView.getRefreshableView().isShown());
    }

    @Test
    public void spanPositions() {
        String[][] cases = {{"'10'", "'2.00'", "1,3,4,8"}, {null, "'2.00'", "1,5"}, {"'10'", null, "1,3"}};
        for (String[] c : cases) {
            SystemMsgBean bean = new Gson().fromJson("{content:'a<::>b<::>c',gold:" + c[0] + ",money:" + c[1] + "}",
                    SystemMsgBean.class);
            SystemMsgAdapter adapter = new SystemMsgAdapter(new ArrayList<>(Arrays.asList(bean)), null);
            FrameLayout parent = new FrameLayout(org.robolectric.RuntimeEnvironment.getApplication());
            Spanned s = (Spanned) ((TextView) adapter.getView(0, null, parent).findViewById(R.id.content)).getText();
            StringBuilder got = new StringBuilder();
            for (ForegroundColorSpan span : s.getSpans(0, s.length(), ForegroundColorSpan.class)) {
                got.append(got.length() == 0 ? "" : ",").append(s.getSpanStart(span)).append(",").append(s.getSpanEnd(span));
            }
            assertEquals(c[2], got.toString());
            assertEquals(0xFF333333, s.getSpans(0, s.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        }
    }

    @Test
    public void accountPagesShowTheirContent() {
        TestServer.signIn();
        UserInforActivity info = Robolectric.setupActivity(UserInforActivity.class);
        assertEquals(Arrays.asList("晨读者", "ID：1001", "金币：120", "零钱：3.50"), Arrays.asList(text(info, R.id.tv_nickname),
                text(info, R.id.tv_uid), text(info, R.id.tv_gold), text(info, R.id.tv_cash)));
        TaskActivity tasks = Robolectric.setupActivity(TaskActivity.class);
        ListView list = (ListView) tasks.findViewById(R.id.lv_task);
        TestServer.await(() -> list.getAdapter() != null);
        assertEquals(5, list.getAdapter().getCount());
        Intent i = new Intent().putExtra("url", "http://web.portal.example/x").putExtra("title", "T");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, i).setup().get();
        assertEquals("T", text(web, R.id.page_head_title));
        View webView = ((ViewGroup) web.findViewById(R.id.rl_apptitle).getParent()).getChildAt(1);
        assertEquals("http://web.portal.example/x", shadowOf((WebView) webView).getLastLoadedUrl());
        AliFeedBackActivity fb = Robolectric.setupActivity(AliFeedBackActivity.class);
        ((EditText) fb.findViewById(R.id.et_feedback)).setText("好用");
        fb.findViewById(R.id.btn_send).performClick();
        assertTrue(fb.isFinishing());
    }

    @Test
    public void emptyOrWrongInputSaysSo() {
        PhoneLoginNewActivity a = Robolectric.setupActivity(PhoneLoginNewActivity.class);
        String[][] cases = {{"", "1", "请输入手机号"}, {"13800000001", "", "请输入密码"}, {"13800000001", "bad", "手机号或密码错误"}};
        for (String[] c : cases) {
            ((EditText) a.findViewById(R.id.et_phone)).setText(c[0]);
            ((EditText) a.findViewById(R.id.et_password)).setText(c[1]);
            a.findViewById(R.id.btn_login).performClick();
            TestServer.await(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
        }
        assertFalse(a.isFinishing());
        AliFeedBackActivity fb = Robolectric.setupActivity(AliFeedBackActivity.class);
        fb.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(fb.isFinishing());
    }
}
