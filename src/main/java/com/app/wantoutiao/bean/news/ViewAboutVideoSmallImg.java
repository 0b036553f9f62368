/*
 * Row holder for a video list. The constructor looks up the title and thumbnail views once and
 * stores itself as the row's tag, so a reused row can get its holder back and call loadData with
 * the next NewsEntity.
 */
package com.app.wantoutiao.bean.news;

import android.view.View;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.custom.view.CustomImageView;

/**
 * 相关视频列表的一行
 */
public class ViewAboutVideoSmallImg {

    public TextView title;
    private CustomImageView image;

    public ViewAboutVideoSmallImg(View view) {
        title = (TextView) view.findViewById(R.id.tv_title);
        image = (CustomImageView) view.findViewById(R.id.civ_pick);
        view.setTag(this);
    }

    public void loadData(NewsEntity entity) {
        title.setText(entity.getArticleTitle());
        ImageLoader.getInstance().displayImage(image, entity.getArticleThumb());
    }
}
