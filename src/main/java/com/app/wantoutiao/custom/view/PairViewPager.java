/*
 * ViewPager subclass that adds only the two standard constructors, so it can be built in code or
 * inflated from XML.
 */
package com.app.wantoutiao.custom.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 轮播图、图集使用的 ViewPager
 */
public class PairViewPager extends ViewPager {

    public PairViewPager(Context context) {
        super(context);
    }

    public PairViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
