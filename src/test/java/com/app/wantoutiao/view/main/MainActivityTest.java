/*
 * Robolectric tests of MainActivity and the parts under it. They cover the first-launch guide, the
 * push-tip and invite dialogs, and what the start-up answer sets (logo, reward delay, two
 * notifications). They also cover bottom tabs that need sign-in, news and video list paging,
 * pull-down refresh and opening rows, and the looping head carousel. BaseClickListener's tap
 * guard, NewsAdapter row types and the cache cleanup threshold are tested too. Settings saved
 * through ConfigManager persist across launches within a test, so successive launch calls see what
 * earlier ones saved. tap and opened are shared helpers: tap waits past the click guard, and
 * opened consumes the next started activity and checks its class.
 */
package com.app.wantoutiao.view.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.TestServer;
import com.app.wantoutiao.adapter.NewsAdapter;
import com.app.wantoutiao.adapter.pager.HeadPicPagerAdapter;
import com.app.wantoutiao.bean.news.HeadPic;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.constants.PathConstants;
import com.app.wantoutiao.custom.components.BaseClickListener;
import com.app.wantoutiao.custom.view.PairViewPager;
import com.app.wantoutiao.manager.ConfigManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.view.login.PhoneLoginNewActivity;
import com.app.wantoutiao.view.newsdetail.NewsDetailActivity;
import com.app.wantoutiao.view.newsdetail.VideoDetailActivity;
import com.app.wantoutiao.view.set.SearchActivity;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start, tabs, news and video lists, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
        UserManager.getInstance().setUserInfo(null);
        // Resets the static delay so the first test can see the start-up answer change it to 10.
        NewsDetailActivity.rewardDelaySeconds = 0;
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a view past the 500 ms guard and lets the fragment transactions run. */
    static void tap(View v) throws InterruptedException {
        // 510 ms clears the 500 ms guard that secondTapWithin500msIsDropped shows
        // BaseClickListener applying.
        Thread.sleep(510);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    static Intent opened(Activity a, Class<?> page) {
        // Each call consumes one recorded start. If nothing was started, intent is null and the
        // next line throws.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void startShowsGuideDialogsAndTheStartUpAnswer() throws Exception {
        MainActivity a = launch();
        View guide = a.findViewById(R.id.fl_guide_bg);
        // On first launch the guide overlay is shown, and a tap hides it.
        assertEquals(View.VISIBLE, guide.getVisibility());
        tap(guide);
        assertEquals(View.GONE, guide.getVisibility());
        TestServer.await(() -> a.logoData != null);
        assertEquals("http://web.portal.example/activity/spring", a.logoData.get("logoUrl"));
        assertEquals(10, NewsDetailActivity.rewardDelaySeconds);
        // Start-up requests the phone-state permission once and records that it asked.
        assertTrue(ConfigManager.getInstance().getBoolean(PrefKeys.PHONE_STATE_REQUESTED, false));
        assertEquals("android.permission.READ_PHONE_STATE", shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);

        // The latest dialog is the push tip. Cancelling it closes it without saving the
        // confirmation.
        Dialog tip = ShadowDialog.getLatestDialog();
        tap(tip.findViewById(R.id.iv_cancle));
        assertFalse(tip.isShowing());
        assertFalse(ConfigManager.getInstance().getBoolean(PrefKeys.PUSH_TIP_CONFIRMED, false));

        // On the second launch the guide stays hidden because the first launch already showed it.
        // The push tip appears again because it was never confirmed, and its button saves the
        // confirmation.
        assertEquals(View.GONE, launch().findViewById(R.id.fl_guide_bg).getVisibility());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn));
        assertTrue(ConfigManager.getInstance().getBoolean(PrefKeys.PUSH_TIP_CONFIRMED, false));
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        // Confirming leads to two notifications. Each contentIntent opens a detail page with the
        // article id in parameter1.
        TestServer.await(() -> shadowOf(nm).getAllNotifications().size() == 2);
        String pushed = "";
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            // replaceAll strips everything up to the last dot, so a class name becomes "
            // NewsDetailActivity", giving entries like "101 NewsDetailActivity;".
            pushed += open.getStringExtra("parameter1") + open.getComponent().getClassName().replaceAll(".*\\.", " ") + ";";
        }
        assertTrue(pushed, pushed.contains("101 NewsDetailActivity;") && pushed.contains("201 VideoDetailActivity;"));

        // The third launch shows the invite dialog, and "later" dismisses it. On the fourth, the
        // login choice starts PhoneLoginNewActivity for a result.
        launch();
        Dialog invite = ShadowDialog.getLatestDialog();
        tap(invite.findViewById(R.id.tv_invite_later));
        assertFalse(invite.isShowing());
        MainActivity b = launch();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_invite_login));
        assertEquals(PhoneLoginNewActivity.class.getName(),
                shadowOf(b).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // With night mode saved, posting this list on the default EventBus gives b's window a
        // foreground overlay.
        ConfigManager.getInstance().putBoolean(PrefKeys.NIGHT_MODE, true);
        EventBus.getDefault().post(new ArrayList<Object>(Arrays.asList("1", false)));
        assertNotNull(b.getWindow().getDecorView().getForeground());
    }

    @Test
    public void bottomButtonsSwitchTabsAndAskForSignIn() throws Exception {
        // Saving the confirmation up front keeps the push-tip dialog from opening during this
        // test.
        ConfigManager.getInstance().putBoolean(PrefKeys.PUSH_TIP_CONFIRMED, true);
        MainActivity a = launch();
        tap(a.findViewById(R.id.main_video_btn));
        assertEquals(1, a.tabController.getCurrentTab());
        assertTrue(a.newsFragment.isHidden());
        // While signed out, the apprentice and "my" buttons start a sign-in for result with
        // request code 1, and the current tab stays at 1.
        tap(a.findViewById(R.id.main_shoutu));
        assertEquals(1, shadowOf(a).getNextStartedActivityForResult().requestCode);
        tap(a.findViewById(R.id.main_my_btn));
        assertEquals(1, shadowOf(a).getNextStartedActivityForResult().requestCode);
        assertEquals(1, a.tabController.getCurrentTab());

        // After sign-in the same buttons switch to tabs 2 and 3, hiding the pages left behind.
        TestServer.signIn();
        tap(a.findViewById(R.id.main_shoutu));
        assertEquals(2, a.tabController.getCurrentTab());
        assertFalse(a.apprenticePage.isHidden());
        tap(a.findViewById(R.id.main_my_btn));
        assertEquals(3, a.tabController.getCurrentTab());
        assertTrue(a.apprenticePage.isHidden());
        assertTrue(a.findViewById(R.id.user_name).isShown());
        tap(a.findViewById(R.id.main_news_btn));
        assertFalse(a.newsFragment.isHidden());
        assertFalse(a.findViewById(R.id.user_name).isShown());

        // A stale marker row goes in first. Tapping the news tab while already on it must reload
        // the list, replacing the marker.
        NewsEntity stale = new NewsEntity();
        a.newsFragment.newsList.add(0, stale);
        tap(a.findViewById(R.id.main_news_btn));
        TestServer.await(() -> !a.newsFragment.newsList.isEmpty() && !a.newsFragment.newsList.contains(stale));

        TestServer.await(() -> a.logoData != null);
        tap(a.findViewById(R.id.iv_main_logo));
        // The logo opens WebActivity with the logoUrl from the start-up answer.
        assertEquals(a.logoData.get("logoUrl"), opened(a, WebActivity.class).getStringExtra("url"));
        tap(a.findViewById(R.id.main_search));
        opened(a, SearchActivity.class);
    }

    /**
     * Scrolls the list to the top and inserts a stale marker row. It then drags down 300 px (y 10
     * → 110 → 310) and releases, which must start a refresh. It waits until the marker is gone and
     * refreshing has stopped.
     */
    static void pullDown(NewsFragment f) {
        ListView list = f.refreshListView.getRefreshableView();
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        NewsEntity stale = new NewsEntity();
        f.newsList.add(0, stale);
        int[] ys = {10, 110, 310, 310};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            f.refreshListView.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 50, ys[i], 0));
        }
        assertTrue(f.refreshListView.isRefreshing());
        TestServer.await(() -> !f.newsList.contains(stale) && !f.refreshListView.isRefreshing());
    }

    static List<String> ids(NewsFragment f) {
        return f.newsList.stream().map(NewsEntity::getArticleId).collect(Collectors.toList());
    }

    @Test
    public void listsPageRefreshAndOpenRows() throws Exception {
        MainActivity a = launch();
        NewsFragment news = a.newsFragment;
        // The first page holds articles 101–104.
        TestServer.await(() -> news.newsList.size() >= 4);
        assertEquals(Arrays.asList("101", "102", "103", "104"), ids(news).subList(0, 4));
        ListView list = news.refreshListView.getRefreshableView();
        // Selecting the last row brings the end of the list into view. That loads page 2, giving 8
        // rows.
        list.setSelection(list.getCount() - 1);
        TestServer.await(() -> news.page == 2 && news.newsList.size() == 8);
        assertEquals(Arrays.asList("101", "102", "103", "104", "201", "202", "203", "204"), ids(news));
        // In the news list, click positions run one ahead of newsList indexes. Position 4 is index
        // 3 ("104") and opens a news detail; position 5 is index 4 ("201") and opens a video
        // detail.
        list.performItemClick(null, 4, 4);
        assertEquals("104", opened(a, NewsDetailActivity.class).getStringExtra("parameter1"));
        list.performItemClick(null, 5, 5);
        assertEquals("201", opened(a, VideoDetailActivity.class).getStringExtra("parameter1"));
        pullDown(news);

        PairViewPager pager = (PairViewPager) a.findViewById(R.id.head_pager);
        TestServer.await(() -> pager.getAdapter() != null);
        // The carousel rests on item 1, the first real picture. carouselLoopsAndMapsPagesToDots
        // shows items 0 and 4 wrapping around.
        assertEquals(1, pager.getCurrentItem());
        String title = ((TextView) a.findViewById(R.id.head_title)).getText().toString();
        // Clicks the carousel child whose HeadPic title matches the title on screen.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((HeadPic) pager.getChildAt(i).getTag()).getArticleTitle().equals(title)) {
                pager.getChildAt(i).performClick();
            }
        }
        assertEquals("201", opened(a, VideoDetailActivity.class).getStringExtra("parameter1"));

        // Pages of 3: the video rows fit on the screen, so the end stays in view after a pull-down.
        File data = File.createTempFile("data", ".json");
        // Plain text replacement only hits if the data file spells the key exactly as "pageSize":
        // 4.
        Files.write(data.toPath(), new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)
                .replace("\"pageSize\": 4", "\"pageSize\": 3").getBytes(StandardCharsets.UTF_8));
        // The property is set only for the duration of this start and cleared right after, so
        // later reads fall back to the default data file.
        System.setProperty("stubs.data", data.getPath());
        // The new server takes over the proxy port, while the activity keeps running.
        TestServer.start();
        System.clearProperty("stubs.data");
        tap(a.findViewById(R.id.main_video_btn));
        NewsFragment video = (NewsFragment) a.fragments[1];
        // The first page of 3 rows leaves the list end in view, so a second page follows and the
        // list holds 4 rows, 201–204.
        TestServer.await(() -> video.newsList.size() == 4);
        assertEquals(Arrays.asList("201", "202", "203", "204"), ids(video));
        pullDown(video);
        // After the pull-down the end is in view again, so the list grows back to 4.
        TestServer.await(() -> video.newsList.size() == 4);
        // In the video list positions match indexes: position 1 is "202".
        video.refreshListView.getRefreshableView().performItemClick(null, 1, 1);
        assertEquals("202", opened(a, VideoDetailActivity.class).getStringExtra("parameter1"));
    }

    @Test
    public void secondTapWithin500msIsDropped() throws Exception {
        int[] taps = {0};
        BaseClickListener listener = new BaseClickListener() {
            @Override
            public void onViewClick(View view) {
                taps[0]++;
            }
        };
        // onClick is called directly with a null view. The second call, inside 500 ms, is dropped.
        // After 510 ms a third call counts again.
        listener.onClick(null);
        listener.onClick(null);
        assertEquals(1, taps[0]);
        Thread.sleep(510);
        listener.onClick(null);
        assertEquals(2, taps[0]);
    }

    @Test
    public void carouselLoopsAndMapsPagesToDots() {
        Context c = RuntimeEnvironment.getApplication();
        List<HeadPic> pics = new Gson().fromJson("[{articleTitle:'a'},{articleTitle:'b'},{articleTitle:'c'}]",
                new TypeToken<List<HeadPic>>() {
                }.getType());
        ArrayList<ImageView> images = new ArrayList<>();
        LinearLayout dots = new LinearLayout(c);
        for (int i = 0; i < 5; i++) {
            images.add(new ImageView(c));
            if (i < 3) {
                dots.addView(new ImageView(c));
            }
        }
        TextView title = new TextView(c);
        PairViewPager pager = new PairViewPager(c);
        HeadPicPagerAdapter adapter = new HeadPicPagerAdapter(images, dots, pics, title, c, pager);
        pager.setAdapter(adapter);
        // page selected, its real index, the page after the scroll comes to rest
        int[][] cases = {{0, 2, 3}, {4, 0, 1}, {2, 1, 1}};
        for (int[] k : cases) {
            adapter.onPageSelected(k[0]);
            // The jump to the matching page happens when scrolling goes idle, not on selection
            // alone.
            adapter.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
            for (int i = 0; i < 3; i++) {
                int dot = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
                // The dot at the real index shows news_ic_nor, and every other dot shows
                // news_ic_pre.
                assertEquals(i == k[1] ? R.drawable.news_ic_nor : R.drawable.news_ic_pre, dot);
            }
            assertEquals(pics.get(k[1]).getArticleTitle(), title.getText().toString());
            assertEquals(k[2], pager.getCurrentItem());
        }
    }

    @Test
    public void newsAdapterShowsVideoDailyAndHiddenRows() {
        List<NewsEntity> rows = new Gson().fromJson("[{articleType:'3',articleTitle:'v3'},{articleType:'12',articleTitle:'v12'},"
                + "{articleType:'100'},{articleType:'1'},{articleType:'17'}]", new TypeToken<List<NewsEntity>>() {
        }.getType());
        NewsAdapter adapter = new NewsAdapter(rows, RuntimeEnvironment.getApplication());
        // Expected view types: articleType 3 and 12 give 1, 100 gives 2, and 1 and 17 give 0.
        int[] types = {1, 1, 2, 0, 0};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], adapter.getItemViewType(i));
        }
        View video = adapter.getView(0, null, null);
        // The row built for v3 is reused for v12 and rebound with its title.
        assertSame(video, adapter.getView(1, video, null));
        assertEquals("v12", ((TextView) video.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.main_daily),
                ((TextView) adapter.getView(2, null, null)).getText().toString());
        assertEquals(View.GONE, adapter.getView(3, null, null).getVisibility());
        // A null entry appended to the list must still produce a row, which the layout passes show
        // as hidden at child index 5.
        rows.add(null);
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);
        for (int i = 0; i < 2; i++) {
            adapter.notifyDataSetChanged();
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
        }
        assertEquals(View.GONE, list.getChildAt(5).getVisibility());
    }

    @Test
    public void cacheIsClearedOnlyAbove50MB() throws Exception {
        File file = new File(PathConstants.CACHE_PATH, "big");
        // 51L << 20 is 53 477 376 bytes. A file one byte smaller survives cleanup, and a file of
        // exactly that size is deleted.
        long[] sizes = {(51L << 20) - 1, 51L << 20};
        for (long size : sizes) {
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.setLength(size);
            }
            // run is called directly on the test thread with a null argument, so cleanup finishes
            // before the check.
            new CacheCleanupThread(null).run();
            assertEquals(size < (51L << 20), file.exists());
        }
    }
}
