/*
 * Shows the users who praised an item as rows of avatar plus nickname. It uses the base class's
 * inflater and data list, and keeps a view holder in each row's tag so recycled rows are reused.
 */
package com.app.wantoutiao.view.newsdetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseListAdapter;
import com.app.wantoutiao.bean.comment.PariseBean;
import com.app.wantoutiao.custom.view.CustomImageView;

import java.util.List;

public class PraiseAdapter extends BaseListAdapter<PariseBean> {

    public PraiseAdapter(List<PariseBean> objects, Context context) {
        super(objects, context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        PraiseViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_parise_list, null);
            viewHolder = new PraiseViewHolder(convertView);
            // The holder is tagged onto the new row so later calls that receive this recycled view
            // can fetch it instead of looking up the child views again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PraiseViewHolder) convertView.getTag();
        }
        PariseBean bean = dataList.get(position);
        if (bean != null) {
            // Avatars are loaded through the image loader's avatar path rather than the plain
            // image display that the gallery thumbnails use.
            ImageLoader.getInstance().displayAvatar(viewHolder.avatar, bean.getHeadPic());
            viewHolder.nickname.setText(bean.getNickName());
        }

        return convertView;
    }

    class PraiseViewHolder {

        CustomImageView avatar;

        TextView nickname;

        PraiseViewHolder(View view) {
            avatar = (CustomImageView) view.findViewById(R.id.civ_head);
            nickname = (TextView) view.findViewById(R.id.tv_nickname);
        }
    }
}
