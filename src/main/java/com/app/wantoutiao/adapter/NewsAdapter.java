/*
 * Builds news list rows, choosing one of three layouts from each entry's article type: a video row
 * bound through ViewVideo, a fixed row for type "100", and an empty placeholder for null entries
 * and every other type. getItemViewType drives both the inflation of new rows and the rebinding of
 * recycled ones, and only video rows are rebound when a view is reused.
 */
package com.app.wantoutiao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseListAdapter;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.bean.news.ViewVideo;

import java.util.List;

/**
 * 文章类的任何新闻列表列表适配器
 * 
 */
public class NewsAdapter extends BaseListAdapter<NewsEntity>
{
	private static final int VIEW_TYPE_VIDEO = 1;
	private static final int VIEW_TYPE_FLUSH = 2;
	private static final int VIEW_TYPE_GONE = 3;

	public NewsAdapter(List<NewsEntity> dataSource, Context context)
	{
		super(dataSource, context);
	}

	/**
	 * 填充列表 item 的Base 根据当前需要显示的 样式的不同需要修改
	 */
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent)
	{
		// 根据不同item的 类型 添加不同的ViewHolder
		ViewVideo viewVideo;
		// The type is worked out first because it picks both the layout to inflate and how a
		// reused view is rebound; the list hands back only a reused view of the same type, so the
		// tag cast below matches.
		int viewType = getItemViewType(position);
		if (convertView == null)
		{
			switch (viewType)
			{

			case VIEW_TYPE_VIDEO:
				convertView = inflater.inflate(R.layout.item_videolist, null);
				viewVideo = new ViewVideo(convertView);
				// The holder is kept as the tag so a reused video row can be rebound without
				// looking its child views up again.
				convertView.setTag(viewVideo);
				NewsEntity newsVideo = dataList.get(position);
				if (newsVideo != null)
				{
					viewVideo.loadData(newsVideo);
				}
				break;
			case VIEW_TYPE_FLUSH:
				 convertView = inflater.inflate(R.layout.item_newslist_flush, null);
				break;
			default:
				 convertView = inflater.inflate(R.layout.item_layout_gone, null);
				break;

			}
		}
		else
		{
			switch (viewType)
			{

			case VIEW_TYPE_VIDEO:
				viewVideo = (ViewVideo) convertView.getTag();
				NewsEntity newsVideo = dataList.get(position);
				if (newsVideo != null)
				{
					viewVideo.loadData(newsVideo);
				}
				break;
			default:

				break;

			}
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount()
	{
		// Four covers type values 0 to 3: the three constants plus the 0 that BaseAdapter's
		// default getItemViewType returns; the list requires every type to be below this count.
		return 4;
	}

	@Override
	public int getItemViewType(int position)
	{

		NewsEntity news = dataList.get(position);
		if (news == null)
			return VIEW_TYPE_GONE;
		// Article type "3" or "12" picks the video layout and "100" the flush layout; anything
		// else falls through to the base type 0, which getItemView renders with the empty layout.
		if (TextUtils.equals(news.getArticleType(), "3") || TextUtils.equals(news.getArticleType(), "12"))
		{
			return VIEW_TYPE_VIDEO;// 视屏
		}
		else if (TextUtils.equals(news.getArticleType(), "100"))
		{
			return VIEW_TYPE_FLUSH; // 每日推荐
		}
		return super.getItemViewType(position);

	}

}
