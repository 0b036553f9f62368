/*
 * Lists related videos, binding each entry through a ViewAboutVideoSmallImg holder. The title of
 * the entry whose article id matches the selected id is put in the selected state so that one row
 * stands out.
 */
package com.app.wantoutiao.view.newsdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseListAdapter;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.bean.news.ViewAboutVideoSmallImg;

import java.util.List;

public class VideoAdapter extends BaseListAdapter<NewsEntity> {

    /**
     * Article id to highlight; a null or empty value highlights no row.
     */
    private String selectedId;

    public VideoAdapter(List<NewsEntity> objects, Context context) {
        super(objects, context);
    }

    public VideoAdapter(List<NewsEntity> objects, Context context, String selectedId) {
        super(objects, context);
        this.selectedId = selectedId;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewAboutVideoSmallImg holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_about_videolist_normal, null);
            holder = new ViewAboutVideoSmallImg(convertView);
        } else {
            holder = (ViewAboutVideoSmallImg) convertView.getTag();
        }

        NewsEntity newsEntity = dataList.get(position);
        // A null entry is swapped for an empty NewsEntity, so loadData always gets an object and
        // the row is reset rather than left with old data.
        if (newsEntity == null) {
            newsEntity = new NewsEntity();
        }
        holder.loadData(newsEntity);
        if (!TextUtils.isEmpty(selectedId) && TextUtils.equals(selectedId, newsEntity.getArticleId())) {
            holder.title.setSelected(true);
        } else {
            holder.title.setSelected(false);
        }
        return convertView;
    }

    /**
     * Only stores the id; rows change their selected state the next time they are bound.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }
}
