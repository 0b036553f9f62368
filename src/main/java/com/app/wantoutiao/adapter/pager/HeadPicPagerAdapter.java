/*
 * Drives a looping carousel of prebuilt image views in which the first and last pages act as
 * wrap-around edges: when scrolling stops on either edge, the pager jumps without animation to the
 * matching inner page. onPageSelected stores the page in currentPage for that jump and maps it to
 * a picture index that updates the dot indicators and the title. Tapping an image opens the video
 * detail page for the HeadPic held in its tag.
 */
package com.app.wantoutiao.adapter.pager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.bean.news.HeadPic;
import com.app.wantoutiao.custom.view.PairViewPager;
import com.app.wantoutiao.view.newsdetail.VideoDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 首页头条的 轮播图的 
 * 
 */
@SuppressWarnings("deprecation")
public class HeadPicPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener,
		android.view.View.OnClickListener
{

	private PairViewPager viewPager;
	private ArrayList< ImageView> imageViews;
	private ViewGroup indicatorLayout;
	private TextView titleText;
	private List< HeadPic> headPics;
	private int currentPage = 0;
	private Context context;

	public HeadPicPagerAdapter(ArrayList< ImageView> imageViews, ViewGroup indicatorLayout, List< HeadPic> headPics,
			TextView titleText, Context context, PairViewPager viewPager)
	{
		this.imageViews = imageViews;
		this.viewPager = viewPager;
		this.context = context;
		this.indicatorLayout = indicatorLayout;
		this.titleText = titleText;
		this.headPics = headPics;
	}

	@Override
	public int getCount()
	{
		return imageViews != null && !imageViews.isEmpty() ? imageViews.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// Pages are the caller's own image views, added as they are; the view itself is the key
		// handed back to the pager, which isViewFromObject compares by identity.
		container.addView(imageViews.get(position));
		imageViews.get(position).setOnClickListener(this);
		return imageViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView(imageViews.get(position));
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		if (ViewPager.SCROLL_STATE_IDLE == state)
		{
			// With n views, a stop on page 0 jumps to n-2 and a stop on page n-1 jumps to 1; for n
			// = 5 the inner pages are 1 to 3.
			if (currentPage < 1)
			{
				viewPager.setCurrentItem(imageViews.size() - 2, false);
			}
			else if (currentPage > imageViews.size() - 2)
			{
				viewPager.setCurrentItem(1, false);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		currentPage = position;
		int index = 0;
		// Maps the page to a picture index: inner pages give position-1, page 0 gives the last
		// index n-3 and page n-1 gives 0. For n = 5, pages 0 to 4 map to 2, 0, 1, 2, 0.
		if (position < 1)
		{
			index = imageViews.size() - 3;
		}
		else if (position > imageViews.size() - 2)
		{
			index = 0;
		}
		else
		{
			index = position - 1;
		}
		for (int i = 0; i < indicatorLayout.getChildCount(); i++)
		{
			// The current dot gets news_ic_nor and all others news_ic_pre.
			if (i == index)
			{
				((ImageView) indicatorLayout.getChildAt(i)).setImageResource(R.drawable.news_ic_nor);
			}
			else
			{
				((ImageView) indicatorLayout.getChildAt(i)).setImageResource(R.drawable.news_ic_pre);
			}
			titleText.setText(headPics.get(index).getArticleTitle());
		}
	}

	@Override
	public void onClick(View v)
	{
		// Expects each image view's tag to hold its HeadPic; the first extra carries its article
		// id and the second the fixed "1".
		HeadPic headPic = (HeadPic) v.getTag();
		Intent intent = new Intent(context, VideoDetailActivity.class);
		intent.putExtra(BaseActivity.EXTRA_PARAM1, headPic.getArticleId());
		intent.putExtra(BaseActivity.EXTRA_PARAM2, "1");
		context.startActivity(intent);

	}
}
