/*
 * Robolectric tests for NewsDetailActivity, the article page, run against the stub TestServer.
 * open builds the activity with an article id, records its controller so tearDown can pause it,
 * and waits until content or the error page shows. loadPage then fires onPageFinished and moves
 * the clock on 1.2 s so the delayed comment request goes out. Static state that outlives any one
 * activity, rewardDelaySeconds and the ActivityStack, is reset before each test. Tests mostly
 * drive views and the activity's timerHandler, then read the fields and views the activity
 * updates.
 */
package com.app.wantoutiao.view.newsdetail;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.TestServer;
import com.app.wantoutiao.config.AppSettings;
import com.app.wantoutiao.helper.ThemeHelper;
import com.app.wantoutiao.manager.ActivityStack;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.view.login.PhoneLoginNewActivity;
import com.app.wantoutiao.view.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article page against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Before
    public void setUp() {
        // The user and the ActivityStack are process-wide; the back test depends on whether
        // MainActivity is on the stack.
        UserManager.getInstance().setUserInfo(null);
        ActivityStack.getInstance().finishAll();
        // Reset because the field is static and the reward test changes it.
        NewsDetailActivity.rewardDelaySeconds = 0;
        TestServer.start();
    }

    /**
     * Static so the static open helper can record every controller it builds for tearDown.
     */
    private static final List<ActivityController<NewsDetailActivity>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<NewsDetailActivity> c : opened) {
            c.pause();
        }
        opened.clear();
        TestServer.stop();
    }

    /**
     * parameter1 is the article id and parameter2 is always "1"; in these tests ids 101, 102 and
     * 104 load articles and 999 gives an error.
     */
    static NewsDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("parameter1", id).putExtra("parameter2", "1");
        ActivityController<NewsDetailActivity> c = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
        opened.add(c);
        NewsDetailActivity a = c.get();
        // Returns once the article has arrived or the error page shows, so callers must tell the
        // two apart.
        TestServer.await(() -> a.newsContent != null || shown(a.loadView, R.id.error_page));
        return a;
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page finishes loading; the comments are asked for 1.2 s later. */
    static ViewGroup loadPage(NewsDetailActivity a) {
        // The URL passed is empty; only the callback's side effects matter.
        shadowOf(a.newsView.webView).getWebViewClient().onPageFinished(a.newsView.webView, "");
        // Moving the clock on 1.2 s releases the comment request posted when the page finished;
        // rows then fill in asynchronously, and callers await them.
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        return (ViewGroup) a.findViewById(R.id.ll_comment_rows);
    }

    /** Scrolls the page to 90% of the article text. */
    static void scrollDown(NewsDetailActivity a) {
        // Gives the WebView a bottom of 1000 and the content a height of 3000, then scrolls to
        // 900, which is 90% of 1000; if already at 900 it goes to 950, so a second call still
        // changes the scroll.
        a.newsView.webView.setBottom(1000);
        a.scrollView.getChildAt(0).layout(0, 0, 480, 3000);
        a.scrollView.scrollTo(0, a.scrollView.getScrollY() == 900 ? 950 : 900);
    }

    @Test
    public void articlesOfType1And17OpenWithHeaderCountsCommentsAndRecommendations() {
        NewsDetailActivity a = open("101");
        ViewGroup rows = loadPage(a);
        assertEquals("城市频道", text(a.getWindow().getDecorView(), R.id.page_head_author));
        // Article 101 reports two comments, shown as a visible count once loading is over.
        assertEquals("2", a.commentCountView.getText().toString());
        assertTrue(a.commentCountView.isShown());
        assertFalse(a.loadView.isShown());
        TestServer.await(() -> rows.getChildCount() == 2);
        assertEquals("花开得真好。", text(rows.getChildAt(0), R.id.tv_content));
        GridView grid = (GridView) a.findViewById(R.id.aboutImageGridView);
        assertTrue(grid.isShown());
        assertEquals(2, grid.getCount());
        // Tapping the first recommendation opens another detail page with id 102 in parameter1.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals("102", shadowOf(a).getNextStartedActivity().getStringExtra("parameter1"));
        // Each tap on the comment bar toggles the scroll view's expandState between 1 and 0.
        a.findViewById(R.id.newsDetail_comment_layout).performClick();
        assertEquals(1, a.scrollView.expandState);
        a.findViewById(R.id.newsDetail_comment_layout).performClick();
        assertEquals(0, a.scrollView.expandState);

        NewsDetailActivity b = open("102");
        loadPage(b);
        assertEquals("科技前沿", text(b.getWindow().getDecorView(), R.id.page_head_author));
        // Article 102 has no comments, so the count is hidden, the comment list shows its empty
        // page, and the recommendation grid stays hidden.
        assertFalse(b.commentCountView.isShown());
        TestServer.await(() -> shown(b.commentListView, R.id.load_empty_page));
        assertFalse(b.findViewById(R.id.aboutImageGridView).isShown());
    }

    @Test
    public void otherTypesGetNoAuthorRecommendationsOrComments() {
        NewsDetailActivity a = open("104");
        loadPage(a);
        // Article 104 leaves the author blank, never gets a grid adapter and hides the comment
        // loader.
        assertEquals("", text(a.getWindow().getDecorView(), R.id.page_head_author));
        assertNull(((GridView) a.findViewById(R.id.aboutImageGridView)).getAdapter());
        assertFalse(a.findViewById(R.id.lv_comment_load).isShown());
    }

    @Test
    public void signInThenCommentRaisesTheCountByOne() {
        NewsDetailActivity a = open("101");
        ViewGroup rows = loadPage(a);
        TestServer.await(() -> rows.getChildCount() == 2);
        assertTrue(a.findViewById(R.id.tv_comment_login).isShown());
        // Signed out, the comment box starts the login screen for a result; signing in at the
        // server and then delivering RESULT_OK with parameter1 true is what hides the login
        // prompt.
        a.findViewById(R.id.tv_comment).performClick();
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PhoneLoginNewActivity.class.getName(), login.intent.getComponent().getClassName());
        TestServer.signIn();
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("parameter1", true));
        assertFalse(a.findViewById(R.id.tv_comment_login).isShown());

        a.findViewById(R.id.tv_comment).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_comment)).setText("Nice read");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comment_send).performClick();
        // A posted comment raises the count from 2 to 3 and shows up as the first row.
        TestServer.await(() -> "3".equals(a.commentCountView.getText().toString()));
        assertEquals("Nice read", text(rows.getChildAt(0), R.id.tv_content));
    }

    @Test
    public void readRewardIsGrantedOnceAfterTheDelayAndTheScroll() throws Exception {
        TestServer.signIn();
        // The long delay keeps the timer from being up while scrolling, so the page counts as
        // scrolled but not yet rewarded; dropping it to 1 afterwards lets the reward follow.
        NewsDetailActivity.rewardDelaySeconds = 1000;
        NewsDetailActivity a = open("101");
        loadPage(a);
        scrollDown(a);
        assertTrue(a.isScrollBottomed);
        assertFalse(a.isRewarded);
        NewsDetailActivity.rewardDelaySeconds = 1;
        // The read reward brings the user's gold to 125.
        TestServer.await(() -> "125".equals(UserManager.getInstance().getUserInfo().getTask().getGold()));

        // A second account scrolls again and sends a tick; after 50 idle rounds its gold is still
        // 0, so the page rewards only once.
        UserManager.getInstance().setUserInfo(TestServer.login("13800000002", "654321").getData());
        scrollDown(a);
        a.timerHandler.sendEmptyMessage(0);
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("0", UserManager.getInstance().getUserInfo().getTask().getGold());
    }

    @Test
    public void rewardOnlyWhenTimeUpScrolledAndNotYetRewarded() {
        NewsDetailActivity a = open("101");
        // Pairs of isTimeUp and isScrollBottomed; isRewarded stays set once true, so the both-true
        // case comes last and cannot mask the earlier false results.
        boolean[][] cases = {{true, false}, {false, true}, {true, true}};
        for (boolean[] c : cases) {
            a.isTimeUp = c[0];
            a.isScrollBottomed = c[1];
            a.timerHandler.sendEmptyMessage(0);
            ShadowLooper.idleMainLooper();
            assertEquals(c[0] && c[1], a.isRewarded);
        }
    }

    @Test
    public void shareButtonMenuAndReportReachTheirResults() {
        TestServer.signIn();
        NewsDetailActivity a = open("101");
        a.findViewById(R.id.detail_qq).performClick();
        // With no share app installed, the share button only toasts.
        assertEquals("请先安装QQ客户端", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.page_head_function).performClick();
        View slide = ShadowDialog.getLatestDialog().findViewById(R.id.share_text_size);
        // The size slider is given a width of 500; lifting a touch at x 350 must pick step 3,
        // setting AppSettings.textSize to 3 and the WebView zoom to 130.
        slide.layout(0, 0, 500, 50);
        slide.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 350, 10, 0));
        assertEquals(3, AppSettings.textSize);
        assertEquals(130, a.newsView.webView.getSettings().getTextZoom());
        boolean night = ThemeHelper.isNight();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_night).performClick();
        assertEquals(!night, ThemeHelper.isNight());
        // After the theme switch, the header author must be shown again.
        TestServer.await(() -> "城市频道".equals(text(a.getWindow().getDecorView(), R.id.page_head_author)));

        a.findViewById(R.id.iv_report).performClick();
        // Picking the first reason sends the report; its success toast arrives asynchronously.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestServer.await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unknownArticleShowsErrorPageAndRetryLoadsAgain() {
        NewsDetailActivity a = open("999");
        assertEquals("文章不存在", text(a.loadView, R.id.load_error_text));
        // Retry shows the loading page first, and since 999 still fails, the error page comes
        // back.
        a.loadView.findViewById(R.id.error_page).performClick();
        assertTrue(shown(a.loadView, R.id.load_loading_page));
        TestServer.await(() -> shown(a.loadView, R.id.error_page));
    }

    @Test
    public void imageTapOpensTheViewerAtThatImage() {
        NewsDetailActivity a = open("101");
        // The list is comma-separated with a trailing comma, and the index is zero-based: index 1
        // of three images shows as 2/3, so the empty trailing entry is not counted.
        a.new JavascriptInterface(a).openImage("http://i/1.png,http://i/2.png,http://i/3.png,", "1");
        Intent intent = shadowOf(a).getNextStartedActivity();
        ImageShowActivity viewer = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
        assertEquals("2/3", text(viewer.getWindow().getDecorView(), R.id.tv_image_index));
        // A rightward drag from x 50 to 300 over 60 ms moves to the previous image, 1/3, without
        // closing the viewer.
        int[] xs = {50, 150, 300, 300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            viewer.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, actions[i], xs[i], 300, 0));
        }
        assertEquals("1/3", text(viewer.getWindow().getDecorView(), R.id.tv_image_index));
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void backOpensMainActivityOnlyWhenItIsNotOpen() {
        NewsDetailActivity a = open("101");
        // With no MainActivity on the stack, back finishes the page and starts MainActivity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // An uncreated MainActivity pushed onto the stack is enough for the page to treat it as
        // open, so back only finishes.
        ActivityStack.getInstance().addActivity(Robolectric.buildActivity(MainActivity.class).get());
        NewsDetailActivity b = open("101");
        b.onBackPressed();
        assertTrue(b.isFinishing());
        assertNull(shadowOf(b).getNextStartedActivity());
    }
}
