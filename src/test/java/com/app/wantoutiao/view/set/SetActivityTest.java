/*
 * Robolectric tests for SetActivity's cache and text-size settings. The cache test fills the image
 * cache through a request to TestServer and pads the web cache so the two folders total exactly 3
 * MiB, then checks the shown size and clearing. The rounding test runs CacheSizeThread on the test
 * thread for chosen byte counts. The text-size test walks the dialog through all five sizes and
 * checks AppSettings, the saved preference and the label.
 */
package com.app.wantoutiao.view.set;

import android.widget.RadioGroup;

import com.app.utils.util.file.FileUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.TestServer;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.news.NewsList;
import com.app.wantoutiao.config.ApiConstants;
import com.app.wantoutiao.config.AppConfig;
import com.app.wantoutiao.config.AppSettings;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.custom.components.HttpParams;
import com.app.wantoutiao.manager.ConfigManager;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Cache size and clearing, the five text sizes. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    /**
     * Creates dir and its parents if needed, then writes a file of the given number of zero bytes.
     */
    static void putFile(String dir, String name, int bytes) throws IOException {
        new File(dir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void cacheSizeShowsFilesAndClearingEmptiesThem() throws IOException {
        TestServer.start();
        // A news-list request is expected to leave files in imageCacheDir; their size is measured
        // before the padding is worked out.
        TestServer.call(ApiConstants.newsListUrl, new TypeToken<DataBean<NewsList>>() {
        }.getType(), new HttpParams());
        TestServer.stop();
        long answerBytes = FileUtils.getFolderSize(new File(AppConfig.imageCacheDir));
        assertTrue(answerBytes > 0);
        // Pads the total to 3 << 20 = 3,145,728 bytes; for example, 20,000 image bytes means a
        // 3,125,728-byte web file, so the screen should read 3.0MB.
        putFile(AppConfig.webCacheDir + "/sub", "b.html", (3 << 20) - (int) answerBytes);
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        TestServer.await(() -> "3.0MB".equals(activity.clearCacheText.getText().toString()));

        // Clearing is expected to empty both folders and raise the success toast.
        activity.findViewById(R.id.rl_clear_cache).performClick();
        TestServer.await(() -> "0.0MB".equals(activity.clearCacheText.getText().toString()));
        assertEquals(0, FileUtils.getFolderSize(new File(AppConfig.imageCacheDir)) + FileUtils.getFolderSize(new File(AppConfig.webCacheDir)));
        assertEquals(activity.getString(R.string.set_clear_cache_suces), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sizeIsTheMegabytesRoundedUp() throws IOException {
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Expected labels: 0 bytes gives 0.0MB; 1 byte gives 0.01MB, so any nonzero size rounds up
        // to the next hundredth; 999,999 bytes is about 0.9537 MiB, shown as 0.96MB; 10 << 20 is
        // exactly 10 MiB, shown as 10.0MB.
        int[] bytes = {0, 1, 1000000 - 1, 10 << 20};
        String[] shown = {"0.0MB", "0.01MB", "0.96MB", "10.0MB"};
        for (int i = 0; i < bytes.length; i++) {
            // The image folder is deleted first, so only the one file written next counts toward
            // that folder.
            FileUtils.deleteFolder(new File(AppConfig.imageCacheDir));
            putFile(AppConfig.imageCacheDir, "f", bytes[i]);
            // run() is called rather than start(), so the size is worked out on the test thread
            // and the label can be checked right after.
            new CacheSizeThread(activity).run();
            assertEquals(shown[i], activity.clearCacheText.getText().toString());
        }
    }

    @Test
    public void eachTextSizeIsSavedAndShown() {
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Radio button ids indexed by size 0 to 4; button2 and button3 come from android.R, the
        // others from the app's R.
        int[] ids = {R.id.button1, android.R.id.button2, android.R.id.button3, R.id.button4, R.id.button5};
        // Walks the sizes from 4 down to 0. Each time the dialog must open with the current
        // setting checked, and confirming must close it, store the size in AppSettings and in
        // ConfigManager under KEY_TEXT_SIZE, and update the label.
        for (int size = 4; size >= 0; size--) {
            activity.findViewById(R.id.rl_text_size).performClick();
            RadioGroup group = (RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rg_text_size);
            assertEquals(ids[AppSettings.textSize], group.getCheckedRadioButtonId());
            group.check(ids[size]);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(size, AppSettings.textSize);
            assertEquals(size, ConfigManager.getInstance().getInt(PrefKeys.KEY_TEXT_SIZE, -1));
            assertEquals(activity.textSizeNames[size], activity.textSizeValue.getText().toString());
        }
        // The loop ends on size 0; checking button5 and then cancelling must close the dialog and
        // keep 0.
        activity.findViewById(R.id.rl_text_size).performClick();
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rg_text_size)).check(R.id.button5);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, AppSettings.textSize);
    }
}
