/*
 * Plays one video by article id and lists related videos below it. loadVideo posts articleId and
 * sourceType to the video detail endpoint, and showVideo then sets the title, starts the video,
 * replaces the related list and marks the returned id in the adapter. Tapping a different related
 * item changes articleId and calls loadVideo again, so articleId always holds the video last
 * requested. Playback pauses in onPause and stops in onDestroy.
 */
package com.app.wantoutiao.view.newsdetail;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.VolleyError;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.news.NewsContent;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.callback.BaseCallback;
import com.app.wantoutiao.config.ApiConstants;
import com.app.wantoutiao.custom.components.HttpParams;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.view.newsdetail.adapter.VideoAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情：标题、视频与相关视频列表，点相关视频切换播放
 */
public class VideoDetailActivity extends BaseActivity {

    private String articleId;
    private String sourceType;
    private VideoView videoView;
    private TextView titleView;
    private LoadView2 loadView;
    private VideoAdapter adapter;
    /**
     * Shared with VideoAdapter and replaced as a whole on each successful load.
     */
    private final List<NewsEntity> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestTag = VideoDetailActivity.class.getSimpleName();
        super.onCreate(savedInstanceState);
        addPageLayout(R.layout.activity_videodetail);
        articleId = getIntent().getStringExtra(EXTRA_PARAM1);
        sourceType = getIntent().getStringExtra(EXTRA_PARAM2);
        videoView = (VideoView) findViewById(R.id.vv_video);
        titleView = (TextView) findViewById(R.id.tv_video_title);
        loadView = (LoadView2) findViewById(R.id.lv_loadview);
        ListView listView = (ListView) findViewById(R.id.lv_videos);
        adapter = new VideoAdapter(videos, this, articleId);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes videos directly, since this list has no header rows.
            String selected = videos.get(position).getArticleId();
            // Tapping the current video does nothing; articleId changes before the request, so a
            // retry reloads the new id.
            if (!TextUtils.equals(selected, articleId)) {
                articleId = selected;
                loadVideo();
            }
        });
        // The retry reloads whatever articleId holds at that moment.
        loadView.setOnRetryListener(v -> loadVideo());
        loadVideo();
    }

    private void loadVideo() {
        HttpParams params = new HttpParams();
        params.put("articleId", articleId);
        // String concatenation sends the text "null" when the extra is absent.
        params.put("sourceType", "" + sourceType);
        requestPost(ApiConstants.videoDetailUrl, new TypeToken<DataBean<NewsContent>>() {
        }.getType(), params, new BaseCallback<DataBean<NewsContent>>() {
            @Override
            public void onStart() {
                // onStart shows the loading view for every request, including switches between
                // related videos.
                loadView.showLoading("");
            }

            @Override
            public void onSuccess(DataBean<NewsContent> data) {
                if (data.noErrorData()) {
                    showVideo(data.getData());
                } else {
                    loadView.showError(data.getUnderstoodMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                loadView.showError();
            }
        });
    }

    private void showVideo(NewsContent content) {
        loadView.hide();
        titleView.setText(content.getArticleTitle());
        // Setting a new URI replaces the current playback, then start begins the new video.
        videoView.setVideoURI(Uri.parse(content.getVideoUrl()));
        videoView.start();
        videos.clear();
        // A null related list leaves the list empty instead of failing.
        if (content.getVideoList() != null) {
            videos.addAll(content.getVideoList());
        }
        // Marks the id the server returned, not the id that was requested.
        adapter.setSelectedId(content.getArticleId());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}
