/*
 * Shows image URLs from the intent in a swipeable pager, starting at a given index, with a
 * "current/total" label. Each page is a CustomImageView that instantiateItem creates and
 * destroyItem removes, so only the pages the pager keeps stay attached. showIndex runs on every
 * page change and once after the first setCurrentItem.
 */
package com.app.wantoutiao.view.newsdetail;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.app.wantoutiao.custom.view.PairViewPager;

import java.util.ArrayList;

/**
 * 文章图片浏览：从点中的一张开始，显示 n/总数
 */
public class ImageShowActivity extends BaseActivity {

    private ArrayList<String> images;
    private TextView indexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestTag = ImageShowActivity.class.getSimpleName();
        gestureEnabled = false;
        super.onCreate(savedInstanceState);
        addPageLayout(R.layout.activity_imageshow);
        setPageTitle(getIntent().getStringExtra("title"));
        // EXTRA_PARAM1 must hold the URL list; getCount and showIndex read its size.
        images = getIntent().getStringArrayListExtra(EXTRA_PARAM1);
        indexView = (TextView) findViewById(R.id.tv_image_index);
        PairViewPager pager = (PairViewPager) findViewById(R.id.vp_images);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own view, so the match is by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                CustomImageView imageView = new CustomImageView(ImageShowActivity.this);
                ImageLoader.getInstance().displayImage(imageView, images.get(position));
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // EXTRA_PARAM2 is the starting index, defaulting to 0; ViewPager clamps values outside the
        // page range.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_PARAM2, 0));
        // Called directly, so the label is set even when no page-change callback fires, as when
        // starting at 0.
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Positions are 0-based; for example, position 0 of 5 images shows 1/5.
        indexView.setText((position + 1) + "/" + images.size());
    }
}
