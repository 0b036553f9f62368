/*
 * Launches VideoDetailActivity against TestServer with extras 201 and 1, waits for the related
 * list to fill, then taps the second row and checks that the page switches to that video. The test
 * starts TestServer itself, and tearDown stops it after each test.
 */
package com.app.wantoutiao.view.newsdetail;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video page and its related list. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    @After
    public void tearDown() {
        TestServer.stop();
    }

    @Test
    public void videoOpensWithRelatedListAndARowSwitchesToIt() {
        TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra("parameter1", "201").putExtra("parameter2", "1");
        // setup() takes the activity through create, start and resume before any views are looked
        // up.
        VideoDetailActivity a = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        TextView title = (TextView) a.findViewById(R.id.tv_video_title);
        ListView list = (ListView) a.findViewById(R.id.lv_videos);
        // The list fills asynchronously, so the test waits until it holds three rows instead of
        // asserting at once.
        TestServer.await(() -> list.getCount() == 3);
        assertEquals("视频：航拍山间云海日出", title.getText().toString());
        assertTrue(row(list, 0).isSelected());

        // After this click on position 1, the clicked video, article 202, is expected in row 0 and
        // selected, with the VideoView's URI ending in 202.mp4.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        TestServer.await(() -> "视频：小猫学会开门".equals(title.getText().toString()));
        assertEquals("202", ((com.app.wantoutiao.bean.news.NewsEntity) list.getAdapter().getItem(0)).getArticleId());
        assertTrue(row(list, 0).isSelected());
        assertTrue(shadowOf((VideoView) a.findViewById(R.id.vv_video)).getVideoURIString().endsWith("202.mp4"));
    }

    /**
     * Builds a new row view for position i and returns its title, so selection is read from what
     * the adapter produces now rather than from an on-screen child.
     */
    private static TextView row(ListView list, int i) {
        return (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title);
    }
}
