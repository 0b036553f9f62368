package com.app.wantoutiao.bean.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;

/**
 * 视频列表行
 */
public class ViewVideo {
    public TextView title;
    public ImageView thumb;

    public ViewVideo(View view) {
        title = (TextView) view.findViewById(R.id.video_title);
        thumb = (ImageView) view.findViewById(R.id.video_thumb);
    }

    public void loadData(NewsEntity news) {
        title.setText(news.getArticleTitle());
        ImageLoader.getInstance().displayImage(thumb, news.getArticleThumb());
    }
}
