/*
 * Adapter that fills each blacklist row with the entry's avatar, loaded through ImageLoader, and
 * its nickname.
 */
package com.app.wantoutiao.view.user.userinfo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseListAdapter;
import com.app.wantoutiao.bean.infor.BlacklistBean;

import java.util.List;

/**
 * 黑名单列表：头像与昵称
 */
public class BlacklistAdapter extends BaseListAdapter<BlacklistBean>
{
	public BlacklistAdapter(List<BlacklistBean> dataList, Context context)
	{
		super(dataList, context);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent)
	{
		// A row is inflated only when there is no recycled view; a reused row is fully rebound
		// below, so no earlier entry's data remains.
		if (convertView == null)
		{
			// With attachToRoot false, the parent supplies the layout params and the ListView adds
			// the row itself.
			convertView = inflater.inflate(R.layout.item_blacklist, parent, false);
		}
		BlacklistBean bean = dataList.get(position);
		ImageLoader.getInstance().displayAvatar((ImageView) convertView.findViewById(R.id.iv_black_avatar), bean.getHeadPic());
		((TextView) convertView.findViewById(R.id.tv_black_nickname)).setText(bean.getNickName());
		return convertView;
	}
}
