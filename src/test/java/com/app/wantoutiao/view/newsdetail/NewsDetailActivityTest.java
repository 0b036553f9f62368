package com.app.wantoutiao.view.newsdetail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.TestServer;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5, job 4: the article page against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Before
    public void setUp() {
        UserManager.getInstance().setUserInfo(null);
        ActivityStack.getInstance().finishAll();
        NewsDetailActivity.rewardDelaySeconds = 0;
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    static NewsDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("parameter1", id).putExtra("parameter2", "1");
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        TestServer.await(() -> a.newsContent != null || shown(a.loadView, R.id.error_page));
        return a;
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page finishes loading, and the comments come 1.2 s later. */
    static ViewGroup loadPage(NewsDetailActivity a) {
        shadowOf(a.newsView.webView).getWebViewClient().onPageFinished(a.newsView.webView, "");
        ShadowLooper.idleMainLooper(1300, java.util.concurrent.TimeUnit.MILLISECONDS);
        return (ViewGroup) a.findViewById(R.id.ll_comment_rows);
    }

    @Test
    public void scrollProbe() {
        NewsDetailActivity a = open("101");
        loadPage(a);
        a.newsView.webView.getLayoutParams().height = 3000;
        a.newsView.webView.requestLayout();
        ShadowLooper.idleMainLooper();
        System.out.println("PROBE bottom=" + a.newsView.webView.getBottom() + " sv h=" + a.scrollView.getHeight() + " child=" + a.scrollView.getChildAt(0).getHeight());
        a.scrollView.scrollTo(0, 2800);
        System.out.println("PROBE scrollY=" + a.scrollView.getScrollY() + " bottomed=" + a.isScrollBottomed);
    }
}
