/*
 * Robolectric tests for WebNativeShareActivity, calling from Java the JavaScript bridge the
 * activity registers on its WebView under the name android. They cover a share from the panel and
 * the reward sync that follows, the effect of each bridge call on the screen, and the three-image
 * share with its fallbacks. Installed apps are faked through SharePagesTest.install. Dialogs and
 * started intents are read from Robolectric shadows after the main looper is idled. setUp clears
 * the signed-in user and starts TestServer; tearDown stops it.
 */
package com.app.wantoutiao.view.set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.TestServer;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.view.main.SharePagesTest;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WebNativeShareActivityTest {
    /**
     * Share payload handed to the bridge: title, summary, invite code and two image URLs.
     */
    static final String JSON = "{\"shareTitle\":\"T\",\"shareSummary\":\"S\",\"inviteCode\":\"42\","
            + "\"firstImg\":\"http://web.portal.example/img/1.png\",\"twoImg\":\"http://web.portal.example/img/2.png\"}";
    private WebNativeShareActivity activity;
    private WebNativeShareActivity.ShareJsBridge bridge;

    @Before
    public void setUp() {
        UserManager.getInstance().setUserInfo(null);
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Opens the activity on a share-page URL and takes the bridge object it added to its WebView;
     * tests sign in and install apps before calling this.
     */
    private void launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebNativeShareActivity.class)
                .putExtra("url", "http://wap.rewards.example/apps/apprentice/shareMaster");
        activity = Robolectric.buildActivity(WebNativeShareActivity.class, intent).setup().get();
        bridge = (WebNativeShareActivity.ShareJsBridge) shadowOf(activity.webView).getJavascriptInterface("android");
    }

    /**
     * Idles the main looper first, so work a bridge call posted there has run before the latest
     * dialog is searched.
     */
    private static View dialog(int id) {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * Idles the looper, then takes the next started intent off the shadow's queue, so each call
     * uses up one; null means nothing more was started.
     */
    private Intent sent() {
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void panelShareReportsOnceAndTheRewardComesOnce() {
        UserInfor user = TestServer.signIn();
        SharePagesTest.install("com.tencent.mm");
        launch();
        // The loaded URL is expected to be signed with the user's uid.
        SharePagesTest.assertSigned(shadowOf(activity.webView).getLastLoadedUrl(), user.getUid());
        bridge.showSharePanel(JSON);
        dialog(R.id.share_wechat).performClick();
        // The WeChat button is expected to send text starting with the summary S followed by a
        // link.
        assertTrue(sent().getStringExtra(Intent.EXTRA_TEXT).startsWith("S http"));
        // The share is expected to replace the stored user object once the reward syncs.
        TestServer.await(() -> UserManager.getInstance().getUserInfo() != user);
        // The counter makes the wait fail six times before it passes, giving pending work time
        // before the test asserts that no toast appeared.
        int[] idles = {0};
        SharePagesTest.await(() -> idles[0]++ > 5);
        assertNull(SharePagesTest.toast());

        // The second share, to Moments, should bring the success toast while the user object stays
        // the same one, so no second reward sync takes place.
        UserInfor synced = UserManager.getInstance().getUserInfo();
        bridge.showSharePanel(JSON);
        dialog(R.id.share_moments).performClick();
        assertNotNull(sent());
        TestServer.await(() -> "分享成功".equals(SharePagesTest.toast()));
        assertSame(synced, UserManager.getInstance().getUserInfo());
    }

    @Test
    public void eachBridgeCallReachesItsMessage() {
        launch();
        SharePagesTest.assertSigned(shadowOf(activity.webView).getLastLoadedUrl(), "0");
        SharePagesTest.assertOtherSiteOpensOutside(activity, activity.webView);
        bridge.pageError();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.neterror), SharePagesTest.toast());
        bridge.changeTitle("收徒");
        ShadowLooper.idleMainLooper();
        assertEquals("收徒", ((TextView) activity.findViewById(R.id.page_head_title)).getText().toString());
        shadowOf(activity.webView).pushEntryToHistory("a");
        shadowOf(activity.webView).pushEntryToHistory("b");
        // The two pushed history entries give backToFirst something to clear; afterwards canGoBack
        // must be false.
        bridge.backToFirst();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.webView.canGoBack());
        bridge.showLoading();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        bridge.showShareDialog(JSON);
        dialog(R.id.share_money_to_weixin).performClick();
        // WeChat and QQ are not installed here, so both buttons toast an install prompt, and the
        // Weibo button is hidden.
        assertEquals("请先安装微信客户端", SharePagesTest.toast());
        bridge.showSharePanel(JSON);
        assertEquals(View.GONE, dialog(R.id.share_weibo).getVisibility());
        dialog(R.id.share_qq).performClick();
        assertEquals("请先安装QQ客户端", SharePagesTest.toast());
        // platform "1" images, "2" WeChat, "3" link, others nothing
        bridge.getData(JSON, "2");
        assertNull(sent());
        assertEquals("请先安装微信客户端", SharePagesTest.toast());
        // Platform 4 is expected to start nothing and platform 3 exactly one chooser, so the
        // second sent() is null.
        bridge.getData(JSON, "4");
        bridge.getData(JSON, "3");
        assertEquals(Intent.ACTION_CHOOSER, sent().getAction());
        assertNull(sent());
        // With WeChat installed, platform 2 sends straight to its package.
        SharePagesTest.install("com.tencent.mm");
        bridge.getData(JSON, "2");
        assertEquals("com.tencent.mm", sent().getPackage());
    }

    @Test
    public void threeImageEntriesStartTheImageShare() {
        SharePagesTest.install("com.tencent.mm");
        launch();
        bridge.getData(JSON, "1");
        // The image share finishes asynchronously, so the test waits for a queued intent with
        // peek, which leaves it in place for sent().
        SharePagesTest.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = sent();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
        ArrayList<Uri> files = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size()); // the saved frame, the 2nd image; the 3rd (no URL) failed
        assertEquals(3, activity.shareImages.size());

        // With shareImages emptied, the callbacks are called by hand: a file success followed by a
        // fallback failure starts nothing, and an image-listener failure then leads to a single
        // ACTION_SEND.
        activity.shareImages = new ArrayList<>();
        new ShareFileCallback(activity).onSucess(new File(files.get(0).getPath()));
        new ShareFallbackFileCallback(activity).onFailure();
        assertNull(sent());
        new ShareImageListener(activity).onFailure("", null);
        assertEquals(Intent.ACTION_SEND, sent().getAction());
    }
}
