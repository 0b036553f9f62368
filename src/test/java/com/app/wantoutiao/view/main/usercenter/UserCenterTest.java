/*
 * Robolectric tests for UserCenterFragment against the stub TestServer, covering the signed-out
 * header, sign-in, the timed chest, daily check-in, the unread-message dot and the entry links.
 * Each test starts with no user and a running server. show hosts the fragment in a bare
 * FragmentActivity and waits for the chest state, either claimable or counting down. text and
 * click go through the fragment's rootView, and click returns the next started intent, which may
 * be null. tearDown cancels any live countdown timer before the server stops.
 */
package com.app.wantoutiao.view.main.usercenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.*;

import com.app.wantoutiao.*;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.*;
import com.app.wantoutiao.common.LoginManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.view.login.PhoneLoginNewActivity;
import com.app.wantoutiao.view.main.activity.UserMsgActivity;
import com.google.gson.Gson;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    private FragmentActivity host;
    private UserCenterFragment f;

    @Before
    public void setUp() {
        // Every test begins signed out unless it calls TestServer.signIn.
        UserManager.getInstance().setUserInfo(null);
        TestServer.start();
    }

    @After
    public void tearDown() {
        // Both may be null when a test never called show or the countdown has already ended.
        if (f != null && f.countdownTimer != null) {
            f.countdownTimer.cancel();
        }
        TestServer.stop();
    }

    private void show() {
        host = Robolectric.setupActivity(FragmentActivity.class);
        f = new UserCenterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        // The wait ends once the chest state has arrived: the claim button is enabled when the
        // chest is open, and countdownSeconds is positive otherwise.
        TestServer.await(() -> f.claimText.isEnabled() || f.countdownSeconds > 0);
    }

    private String text(int id) {
        return ((TextView) f.rootView.findViewById(id)).getText().toString();
    }

    /**
     * Returns null if the click started no activity; callers that expect only a toast ignore the
     * result.
     */
    private Intent click(int id) {
        f.rootView.findViewById(id).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    private void awaitToast(String text) {
        // Matches only the latest toast's text, so tests that repeat a message call
        // ShadowToast.reset first.
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signedOutHeaderAsksForSignIn() {
        show();
        // Signed out, the name reads as a sign-in prompt and both balances show 0.00.
        assertEquals("点击登录 金币：0.00 零钱：0.00", text(R.id.user_name) + " " + text(R.id.tv_user_shoucang) + " " + text(R.id.tv_user_shouyi));
        // Each of these entries sends a signed-out user to the phone login screen.
        for (int id : new int[]{R.id.user_msg_head, R.id.lingqu, R.id.option_sun_income, R.id.user_name}) {
            assertTrue(click(id).getComponent().getClassName().endsWith("PhoneLoginNewActivity"));
        }
        // Check-in while signed out starts nothing and only toasts.
        click(R.id.option_qiandao);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signingInShowsTheHeader() {
        // Logs in through the real login screen with the stub server's account; on success the
        // activity finishes with RESULT_OK and parameter1 true.
        ActivityController<PhoneLoginNewActivity> c = Robolectric.buildActivity(PhoneLoginNewActivity.class).setup();
        Activity a = c.get();
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) a.findViewById(R.id.et_password)).setText("123456");
        a.findViewById(R.id.btn_login).performClick();
        TestServer.await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("parameter1", false));
        c.pause();
        UserManager.getInstance().setUserInfo(null);
        LoginManager.getInstance().init();
        show();
        // Name and balances arrive asynchronously, so the name is awaited before the balances are
        // read.
        TestServer.await(() -> "晨读者".equals(text(R.id.user_name)));
        assertEquals("金币：120 零钱：3.50", text(R.id.tv_user_shoucang) + " " + text(R.id.tv_user_shouyi));
    }

    @Test
    public void chestCountsDownAndIsClaimedOnce() {
        TestServer.signIn();
        show();
        assertEquals("开启宝箱时刻到了>>", text(R.id.daojishi));
        click(R.id.lingqu);
        awaitToast("恭喜获得30金币");
        // A claim awards 30 coins and restarts the countdown above 3500 seconds, close to an hour,
        // with the claim button disabled.
        TestServer.await(() -> f.countdownSeconds > 3500 && !f.claimText.isEnabled());
        // The label reads hours, minutes and seconds, so just under an hour shows as 00:5x:xx.
        TestServer.await(() -> text(R.id.daojishi).matches("00:5\\d:\\d\\d"));
        // Forcing one second left and sending a tick means the test expects the next tick to reach
        // zero, re-enable claiming and clear countdownTimer.
        f.countdownSeconds = 1;
        f.handler.sendEmptyMessage(0);
        TestServer.await(() -> f.claimText.isEnabled() && f.countdownTimer == null);
        assertEquals("开启宝箱时刻到了>>", text(R.id.daojishi));
        click(R.id.lingqu);
        // An immediate second claim is answered with a not-yet-open toast.
        awaitToast("宝箱还未开启");
    }

    @Test
    public void signInOnceADay() {
        TestServer.signIn();
        show();
        TestServer.await(() -> "金币：120".equals(text(R.id.tv_user_shoucang)));
        click(R.id.option_qiandao);
        awaitToast("签到成功");
        // Check-in raises the coins from 120 to 130 and relabels the entry.
        assertEquals("已签到 金币：130", text(R.id.option_qiandao) + " " + text(R.id.tv_user_shoucang));
        // The stored user must record the check-in before the repeat click, which then only toasts
        // that it is done.
        TestServer.await(() -> UserManager.getInstance().getUserInfo().getTask().getSignIn());
        ShadowToast.reset();
        click(R.id.option_qiandao);
        assertEquals("已签到", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messageDotFollowsUnreadCount() {
        TestServer.signIn();
        show();
        TestServer.await(() -> f.msgDot.getVisibility() == View.VISIBLE);
        click(R.id.user_msg_head);
        assertEquals(View.GONE, f.msgDot.getVisibility());
        // loadMsgNum asks the server again; the dot stays visible while messages are unread, and
        // once UserMsgActivity has loaded its list, the next count hides it.
        f.loadMsgNum();
        TestServer.await(() -> f.msgDot.getVisibility() == View.VISIBLE);
        UserMsgActivity msgs = Robolectric.setupActivity(UserMsgActivity.class);
        TestServer.await(() -> !msgs.dataList.isEmpty());
        f.loadMsgNum();
        TestServer.await(() -> f.msgDot.getVisibility() == View.GONE);
    }

    @Test
    public void entriesOpenTheirPages() {
        TestServer.signIn();
        show();
        // Each row holds the view id, the activity class stem, the expected title extra (null for
        // none) and a piece the url extra must contain (null to skip); for example
        // option_sun_income must open ShareWebActivity with a url containing bask?uid=1001.
        Object[][] entries = {{R.id.option_task_yaoqing, "WebNativeShare", "收徒", "apprentice/shareMaster"},
                {R.id.option_task_zhuanqian, "Task", null, null},
                {R.id.option_task_shoutu_list, "Web", "输入邀请码", "my/invite"},
                {R.id.option_task_shoutu, "Web", "零钱排行榜", "my/sChangeList"},
                {R.id.option_task_tixian, "Web", "提现", "withdrawalsInformation"},
                {R.id.option_task_jifenpaihangbang, "Web", "收入明细", "my/myearn"},
                {R.id.rl_huilv, "Web", "今日汇率", "my/ruler"},
                {R.id.option_sun_income, "ShareWeb", "晒收入", "bask?uid=1001"},
                {R.id.option_task_yijianfankui, "AliFeedBack", null, null},
                {R.id.user_avatar, "UserInfor", null, null},
                {R.id.user_shezhi_head, "Set", null, null},
                {R.id.user_msg_head, "UserMsg", null, null}};
        for (Object[] e : entries) {
            Intent i = click((Integer) e[0]);
            // The stem is matched after a dot, so "Web" accepts WebActivity but not
            // ShareWebActivity.
            assertTrue(e[1] + "", i.getComponent().getClassName().endsWith("." + e[1] + "Activity"));
            assertEquals(e[2], i.getStringExtra("title"));
            assertTrue(e[1] + "", e[3] == null || i.getStringExtra("url").contains((String) e[3]));
        }
        // The income page is opened with encryption false, so ShareWebActivity loads the url that
        // already carries the uid.
        assertFalse(click(R.id.option_sun_income).getBooleanExtra("encryption", true));
        // The official contact entry opens a URI with the mqqwpa scheme rather than an activity of
        // this app.
        assertEquals("mqqwpa", click(R.id.option_guanfangQQ).getData().getScheme());
    }

    @Test
    public void chestCountdownComesFromTheTwoTimes() {
        show();
        // Each case is nextOpenTime with curTime fixed at 1000, paired with the expected seconds:
        // 1060 gives 60, while 0, empty and the earlier 900 all give 0, and only 0 leaves claiming
        // enabled.
        String[][] cases = {{"1060", "60"}, {"0", "0"}, {"", "0"}, {"900", "0"}};
        for (String[] c : cases) {
            // The callback and type token are built on the fragment and fed a hand-written
            // response, so no server request is involved.
            new ChestCallback(f).handleChestResult(new Gson().<DataBean<ChestBean>>fromJson(
                    "{code:0,data:{curTime:'1000',nextOpenTime:'" + c[0] + "'}}", new ChestTypeToken(f).getType()));
            assertEquals(c[1], f.countdownSeconds + "");
            assertEquals(c[1].equals("0"), f.claimText.isEnabled());
        }
    }
}
