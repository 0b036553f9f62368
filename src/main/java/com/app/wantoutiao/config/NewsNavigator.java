/*
 * Opens an article's detail page: intent picks the screen from the article type and packs the id
 * and source type as extras, and open just starts that intent from an activity.
 */
package com.app.wantoutiao.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.view.newsdetail.NewsDetailActivity;
import com.app.wantoutiao.view.newsdetail.VideoDetailActivity;

/**
 * 按文章类型打开详情页
 */
public class NewsNavigator {

    public static void open(NewsEntity news, Activity activity, String sourceType) {
        activity.startActivity(intent(news, activity, sourceType));
    }

    public static Intent intent(NewsEntity news, Context context, String sourceType) {
        String type = news.getArticleType();
        // Types "3" and "12" go to the video page; any other value, including null from an entity
        // built with only an id, goes to the news page.
        boolean video = TextUtils.equals(type, "3") || TextUtils.equals(type, "12");
        Intent intent = new Intent(context, video ? VideoDetailActivity.class : NewsDetailActivity.class);
        intent.putExtra(BaseActivity.EXTRA_PARAM1, news.getArticleId());
        intent.putExtra(BaseActivity.EXTRA_PARAM2, sourceType);
        return intent;
    }
}
