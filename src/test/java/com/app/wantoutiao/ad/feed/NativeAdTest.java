/*
 * Robolectric tests for the native ad feed. They check that NativeAdItemView shows an ad from
 * NativeAdPool and reports a click to the stub server's adLog, and that an app ad on a mobile
 * network asks for confirmation before counting a click. They also check that a pool serves ads in
 * order and refills once fewer than two remain, and that BaiduNativeItemView fetches its own ad
 * when the shared pool is empty. setNetwork fakes the active connection type, and ad exposures and
 * clicks are read straight from the NativeADDataRef counters.
 */
package com.app.wantoutiao.ad.feed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.TestServer;
import com.qq.e.ads.nativ.NativeADDataRef;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    @After
    public void tearDown() {
        // stop does nothing when no server is running, so this is also safe after tests that never
        // start one.
        TestServer.stop();
    }

    @Test
    public void adViewShowsThePoolsAdAndAClickIsLogged() throws Exception {
        StubServer server = TestServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs the work queued on the main looper during setup before the view asks the pool for
        // an ad.
        ShadowLooper.idleMainLooper();
        NativeAdItemView view = new NativeAdItemView(activity);
        activity.setContentView(view);
        view.setTag(R.id.tag_first, "app-1");
        view.loadAd(NativeAdPool.PLACEMENT_PLACEHOLDER);
        // The ad bound by loadAd: its title must appear in ad_name, and binding must count exactly
        // one exposure.
        NativeADDataRef ad = view.getAdData();
        assertEquals(ad.getTitle(), ((TextView) view.findViewById(R.id.ad_name)).getText().toString());
        assertEquals(1, ad.exposures);

        // On Wi-Fi the click goes straight through with no confirmation dialog, unlike the mobile
        // case in the next test.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        view.performClick();
        assertEquals(1, ad.clicks);
        // adLog is a private field of StubServer, so it is read by reflection. The test then waits
        // until the server has recorded exactly one entry.
        Field log = StubServer.class.getDeclaredField("adLog");
        log.setAccessible(true);
        TestServer.await(() -> {
            try {
                // The check is for exactly one entry, so a click logged twice would never match
                // and the wait would time out.
                return ((List<?>) log.get(server)).size() == 1;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void appAdOnMobileNetworkAsksFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowLooper.idleMainLooper();
        NativeAdItemView view = new NativeAdItemView(activity);
        view.setTag(R.id.tag_first, "");
        // loaders is a static map keyed by placement, so this reaches the pool that the activity
        // setup filled.
        NativeAdPool pool = NativeAdPool.loaders.get(NativeAdPool.PLACEMENT_PLACEHOLDER);
        NativeADDataRef ad = pool.nextAd();
        // Takes at most two ads, so the test relies on one of the first two in the pool being an
        // app ad.
        if (!ad.isAPP()) {
            ad = pool.nextAd();
        }
        view.bindAd(ad);
        setNetwork(ConnectivityManager.TYPE_MOBILE);

        view.performClick();
        // On a mobile network the first click only opens a dialog, and nothing is counted yet.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, ad.clicks);
        // The negative button cancels, and even after the looper runs the click count stays 0.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ad.clicks);
        // A fresh click opens a new dialog. Confirming with the positive button is what finally
        // counts the click.
        view.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ad.clicks);
    }

    @Test
    public void poolServesInOrderAndRefillsBelowTwo() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        NativeAdPool pool = new NativeAdPool(activity, "pool-test");
        // A new pool starts empty and loads on the main looper, so the first nextAd returns null
        // until the looper is idled.
        assertNull(pool.nextAd());
        ShadowLooper.idleMainLooper();
        int cached = pool.getCachedCount();
        assertTrue(cached >= 5);
        NativeADDataRef first = pool.nextAd();
        NativeADDataRef second = pool.nextAd();
        // Ads come out in order. Either the first title sorts before the second, or it is shorter
        // (as "9" precedes "10" when titles are numbered).
        assertTrue(first.getTitle().compareTo(second.getTitle()) < 0 || first.getTitle().length() < second.getTitle().length());
        // Drains to a single cached ad, below the refill threshold of two. After the looper runs,
        // the refill must bring the count to exactly 6.
        while (pool.getCachedCount() > 1) {
            pool.nextAd();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(6, pool.getCachedCount());
    }

    @Test
    public void baiduViewFetchesWhenThePoolIsEmpty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new NativeAdPool(activity, "fetch-test");
        ShadowLooper.idleMainLooper();
        NativeAdPool pool = NativeAdPool.loaders.get(NativeAdPool.PLACEMENT_PLACEHOLDER);
        // Empties the shared placeholder pool so the view below cannot take an ad from it.
        while (pool.nextAd() != null) {
            continue;
        }
        BaiduNativeItemView view = new BaiduNativeItemView(activity);
        view.loadAd("fetch-test");
        // With the pool empty, no ad is available at once. The view's own fetch fills it after the
        // looper is idled, and its description then shows in ad_desc.
        assertNull(view.getAdData());
        ShadowLooper.idleMainLooper();
        assertEquals(view.getAdData().getDesc(), ((TextView) view.findViewById(R.id.ad_desc)).getText().toString());
    }

    private static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The arguments are detailed state, network type, subtype 0, available, and connected
        // state, so the app sees a usable connection of the given type.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }
}
