/*
 * Video list row holder that binds exactly like ViewAboutVideoSmallImg.
 */
package com.app.wantoutiao.bean.news;

import android.view.View;

/**
 * 视频列表行（与相关视频行相同）
 */
public class ViewVideo extends ViewAboutVideoSmallImg {

    public ViewVideo(View view) {
        super(view);
    }
}
