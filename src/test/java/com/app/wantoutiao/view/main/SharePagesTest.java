/*
 * Robolectric tests for the share web page activity and for the web fragment that hosts the
 * apprentice page, plus static helpers that other sharing tests call. Each activity test builds
 * ShareWebActivity through launch, which passes the url and encryption extras, and then reads the
 * URL the shadow WebView last loaded. signIn swaps the UserManager user, so the sign-in state has
 * to be set before launch. install registers a package with the shadow package manager for the
 * rest of the test, which changes what a later share click does. await and toast let tests wait on
 * delayed main-looper work and read back what the user was shown.
 */
package com.app.wantoutiao.view.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.os.*;
import android.support.v4.app.FragmentActivity;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.app.utils.util.CodecUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.config.ApiConstants;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.view.newsdetail.fragment.NewWebFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.*;

/** ShareWebActivity, NewWebFragment, and what the sharing tests share. */
@RunWith(RobolectricTestRunner.class)
public class SharePagesTest {
    /**
     * Fixed page address: the unsigned case must load it unchanged, and the signed case only adds
     * a query after it.
     */
    static final String URL = "http://wap.rewards.example/app/task/bask";

    /**
     * Makes pkg count as installed for the rest of the test; for example install("com.tencent.mm")
     * turns the missing-app toast into a send intent.
     */
    public static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Text of the latest toast, ToastUtil's one with an icon too. */
    public static String toast() {
        // ToastUtil's toast keeps its text in child 1 of a ViewGroup view, after the icon. A plain
        // text toast has no such view, so the shadow's recorded text is used instead, and the same
        // happens when there is no toast at all.
        Toast toast = ShadowToast.getLatestToast();
        return toast != null && toast.getView() instanceof ViewGroup
                ? ((TextView) ((ViewGroup) toast.getView()).getChildAt(1)).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Like TestServer.await, but moves the clock on for delayed posts. */
    public static void await(BooleanSupplier cond) {
        // Polls at most 500 times. Each round moves the main looper clock on 100 ms and sleeps 20
        // ms of real time for background threads, so the wait covers about 50 s of posted delays
        // and roughly 10 s of wall time before it fails.
        for (int i = 0; !cond.getAsBoolean(); i++) {
            assertTrue("timed out waiting", i < 500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the test with a failure instead of continuing to poll.
                throw new AssertionError(e);
            }
        }
    }

    /** ?uid=U&verifyMsg=MD5("uid=" + U + "&timestamp=" + T + "&" + salt)&timestamp=T */
    public static void assertSigned(String url, String uid) {
        // The query must end the URL with uid, verifyMsg and timestamp in that order; uid and
        // digest may hold only word characters and the timestamp only digits.
        Matcher m = Pattern.compile("\\?uid=(\\w+)&verifyMsg=(\\w+)&timestamp=(\\d+)$").matcher(url);
        assertTrue(url, m.find());
        assertEquals(uid, m.group(1));
        // Recomputes the digest from the captured uid and timestamp, so the check holds for
        // whatever time the page used; for example uid 1001 with timestamp T must give the digest
        // of "uid=1001&timestamp=T&" followed by the fixed suffix.
        assertEquals(CodecUtil.digest("uid=" + uid + "&timestamp=" + m.group(3) + "&SIGN_SALT_PLACEHOLDER"), m.group(2));
    }

    /** A link to another site opens outside the page, away from its JS bridge. */
    public static void assertOtherSiteOpensOutside(Activity activity, WebView webView) {
        // Calls the page's WebViewClient directly with a foreign URL. The assertion expects the
        // activity to start an intent whose data is that URL, rather than the WebView loading it.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://other.example/");
        assertEquals("http://other.example/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static void signIn(String uid) {
        // null clears the user. Otherwise a UserInfor holding only the uid is built from JSON, so
        // its other fields keep Gson defaults.
        UserManager.getInstance().setUserInfo(uid == null ? null : new Gson().fromJson("{\"uid\":\"" + uid + "\"}", UserInfor.class));
    }

    /**
     * setup runs the lifecycle through resume, so the WebView has already been told to load when
     * this returns.
     */
    private ActivityController<ShareWebActivity> launch(boolean encryption) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareWebActivity.class)
                .putExtra("url", URL).putExtra("encryption", encryption);
        return Robolectric.buildActivity(ShareWebActivity.class, intent).setup();
    }

    /**
     * Each call builds a fresh activity, so the sign-in state at the moment of the call decides
     * the URL.
     */
    private String loaded(boolean encryption) {
        return shadowOf(launch(encryption).get().webView).getLastLoadedUrl();
    }

    @Test
    public void shareWebSignsUrlUnlessEncryptionIsFalse() {
        // Even signed out, the signed URL carries uid 0.
        signIn(null);
        assertSigned(loaded(true), "0");
        signIn("1001");
        assertSigned(loaded(true), "1001");
        // With encryption false, the URL is exactly the one given, with no query.
        assertEquals(URL, loaded(false));
        ShareWebActivity activity = launch(false).get();
        assertOtherSiteOpensOutside(activity, activity.webView);
    }

    /**
     * Gives the WebView a 320x400 size so the capture has pixels, then waits until the latest
     * dialog holds the share button, because the capture may finish on later looper work.
     */
    private Dialog screenshotDialog(ShareWebActivity activity) {
        ReflectionHelpers.setField(activity.webView, "mRight", 320); // Robolectric never gives a WebView a frame
        ReflectionHelpers.setField(activity.webView, "mBottom", 400);
        activity.findViewById(R.id.cut_pic).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.share_money_to_weixin) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void screenshotShareGoesToWeChatOrSaysItIsMissing() {
        ActivityController<ShareWebActivity> c = launch(false);
        ShareWebActivity activity = c.get();
        // Robolectric's WebView does not call its client on its own, so the finish callback is
        // fired by hand; that callback is what hides the loading view.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, URL);
        await(() -> activity.loadView.getVisibility() == View.GONE);
        screenshotDialog(activity).findViewById(R.id.share_money_to_weixin).performClick();
        // Without the package installed, the click only toasts and starts nothing.
        assertEquals("请先安装微信客户端", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        install("com.tencent.mm");
        screenshotDialog(activity).findViewById(R.id.share_money_to_weixin).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The shared stream is a file URI whose file must be non-empty, which shows the screenshot
        // was written before the send.
        assertTrue(new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        // Stopping and restarting must not bring the loading view back after the page has
        // finished.
        c.pause().stop().restart().start();
        assertEquals(View.GONE, activity.loadView.getVisibility());
    }

    /**
     * Kept as a field so the test can read labelType off the fragment after openApprentice
     * returns.
     */
    private NewWebFragment fragment;

    /**
     * Adds the fragment with the share-master URL as its argument and runs the transaction at
     * once, so its view and WebView exist on return; each call adds another fragment to the same
     * host.
     */
    private WebView openApprentice(FragmentActivity host) {
        fragment = new NewWebFragment();
        Bundle args = new Bundle();
        args.putString("url", ApiConstants.shareMasterUrl);
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return (WebView) fragment.getView().findViewById(R.id.main_webview);
    }

    @Test
    public void apprenticePageLoadsSignedUrlAndItsBridgeShares() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        signIn(null);
        // Signed out, the fragment loads nothing and shows a sign-in prompt in load_message
        // instead.
        assertNull(shadowOf(openApprentice(host)).getLastLoadedUrl());
        assertEquals("请先登录账号", ((TextView) host.findViewById(R.id.load_message)).getText().toString());
        signIn("1001");
        WebView webView = openApprentice(host);
        Matcher m = Pattern.compile("\\?uid=1001&verifyMsg=(.+)&timestamp=(\\d+)$").matcher(shadowOf(webView).getLastLoadedUrl());
        assertTrue(m.find());
        // This page signs with CodecUtil.encode and a different suffix than ShareWebActivity's
        // digest, and its verifyMsg may contain any character, hence .+ rather than \w+.
        assertEquals(CodecUtil.encode("uid=1001&timestamp=" + m.group(2) + "&SIGN_KEY_PLACEHOLDER"), m.group(1));

        // The fragment registers its bridge under the name android; calling its methods here
        // mimics calls from page script.
        NewWebFragment.JavascriptInterface bridge = (NewWebFragment.JavascriptInterface) shadowOf(webView).getJavascriptInterface("android");
        bridge.copy("INVITE42");
        assertEquals("INVITE42", ((ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        // changeLabel takes the label as a string and stores it in the int field labelType.
        bridge.changeLabel("2");
        assertEquals(2, (int) ReflectionHelpers.getField(fragment, "labelType"));
        String json = "{\"shareTitle\":\"T\",\"shareSummary\":\"S\"}";
        // The share runs on the main thread, so the looper is idled before the toast is read;
        // share type 2 needs the package and toasts while it is missing.
        bridge.getData(json, "2");
        ShadowLooper.idleMainLooper();
        assertEquals("请安装微信客户端", toast());
        install("com.tencent.mm");
        // Of these three shares, only two start activities: an intent aimed at the package and a
        // system chooser.
        bridge.getData(json, "2");
        bridge.getData(json, "0");
        bridge.getData(json, "3");
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT); // newest first
        // The chooser's inner intent carries the summary and the page URL joined by one space,
        // here "S " followed by shareMasterUrl.
        assertEquals("S " + ApiConstants.shareMasterUrl, chooser.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.tencent.mm", shadowOf(host).getNextStartedActivity().getPackage());
        assertNull(shadowOf(host).getNextStartedActivity());
        // Links under wappBaseUrl stay in the WebView and become its last loaded URL, while other
        // sites leave through an intent.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, ApiConstants.wappBaseUrl + "/rank");
        assertEquals(ApiConstants.wappBaseUrl + "/rank", shadowOf(webView).getLastLoadedUrl());
        assertOtherSiteOpensOutside(host, webView);
    }
}
