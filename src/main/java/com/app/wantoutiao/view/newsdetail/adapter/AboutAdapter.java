/*
 * Binds a list of related-gallery entries into grid rows, each showing a thumbnail and a title.
 * Rows are recycled through a view holder kept in the row's tag. A complete entry is also stored
 * on the row under a second tag key, so code that holds the row view can read the entry back.
 */
package com.app.wantoutiao.view.newsdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseListAdapter;
import com.app.wantoutiao.bean.news.RecommendGalleryEntity;
import com.app.wantoutiao.custom.view.CustomImageView;

import java.util.List;

public class AboutAdapter extends BaseListAdapter<RecommendGalleryEntity> {

    /**
     * Holds the same list reference that is handed to the base class, so reads here see any later
     * changes the caller makes to that list.
     */
    private List<RecommendGalleryEntity> items;

    public AboutAdapter(List<RecommendGalleryEntity> objects, Context context) {
        super(objects, context);
        items = objects;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        AboutAdapter.AboutViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_imagedetail_about, null);
            holder = new AboutAdapter.AboutViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AboutAdapter.AboutViewHolder) convertView.getTag();
        }
        RecommendGalleryEntity entity = items.get(position);
        // An entry is shown only when its id, thumbnail and title are all non-empty. Anything else
        // clears the recycled row so it does not keep a previous entry's title or image.
        if (entity != null && !TextUtils.isEmpty(entity.getArticleId()) && !TextUtils.isEmpty(entity.getArticleThumb())
                && !TextUtils.isEmpty(entity.getArticleTitle())) {
            holder.title.setText(entity.getArticleTitle());
            ImageLoader.getInstance().displayImage(holder.image, entity.getArticleThumb());
            convertView.setTag(R.id.aboutImageGridView, entity);
        } else {
            holder.title.setText("");
            ImageLoader.getInstance().displayResource(holder.image, 0, true);
            // Null under this key marks the row as having no usable entry.
            convertView.setTag(R.id.aboutImageGridView, null);
        }
        return convertView;
    }

    class AboutViewHolder {

        CustomImageView image;

        TextView title;

        AboutViewHolder(View view) {
            image = (CustomImageView) view.findViewById(R.id.civ_pick);
            title = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
