/*
 * Shows one native ad in a feed row as a title, description and image, and passes taps on to the
 * ad data and to click statistics. loadAd first tries to take a ready ad from the shared preload
 * pool in NativeAdPool. When that pool is absent or empty, it asks the pool registered for the
 * given placement to fetch one, and BaiduNativeItemCallback calls bindAd if the fetch succeeds.
 * Until bindAd runs, adData is null and clicks are not passed to any ad.
 */
package com.app.wantoutiao.ad.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.utils.util.DisplayUtils;
import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.ad.AdStatReporter;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.qq.e.ads.nativ.NativeADDataRef;

public class BaiduNativeItemView extends LinearLayout implements View.OnClickListener {

    private NativeADDataRef adData;

    private TextView titleView;

    private TextView descView;

    private CustomImageView logoView;

    private View container;

    /**
     * Default image height and width given to DisplayUtils when the four-argument constructor is
     * not used.
     */
    private int imageHeight = 600;
    private int imageWidth = 300;

    private boolean noPadding = false;

    public BaiduNativeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BaiduNativeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaiduNativeItemView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The fields are set before init, so initViews takes the layout choice and image size from
     * these arguments instead of the defaults.
     */
    public BaiduNativeItemView(Context context, boolean noPadding, int imageHeight, int imageWidth) {
        super(context);
        this.imageHeight = imageHeight;
        this.imageWidth = imageWidth;
        this.noPadding = noPadding;
        init(context);
    }

    private void init(Context context) {
        initViews(context);
    }

    private void initViews(Context context) {
        if (noPadding)
            this.inflate(context, R.layout.ad_baidu_nativelistitem2_nopadding, this);
        else
            this.inflate(context, R.layout.ad_baidu_nativelistitem2, this);
        container = this;

        this.titleView = (TextView) container.findViewById(R.id.ad_name);

        this.logoView = (CustomImageView) container.findViewById(R.id.img_logo);

        this.descView = (TextView) container.findViewById(R.id.ad_desc);

        // Sizing is applied once here, not on each bind, with a 10dp margin converted to pixels.
        DisplayUtils.setViewSizeWithMargin(logoView, DisplayUtils.dip2px(getContext(), 10.0F), imageWidth, imageHeight);

        this.setOnClickListener(this);
    }

    /**
     * 获取广告数据
     */
    public NativeADDataRef getAdData() {
        return adData;
    }

    public View getContainer() {
        return container;
    }

    public void bindAd(NativeADDataRef ad) {
        if (ad == null) return;
        // An ad without an image URL hides the image view instead of loading an empty URL.
        if (TextUtils.isEmpty(ad.getImgUrl())) {
            logoView.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage(logoView, ad.getImgUrl());
            logoView.setVisibility(View.VISIBLE);
        }
        titleView.setText(ad.getTitle());
        descView.setText(ad.getDesc());
        // Exposure is reported against the whole row on every bind, and adData is replaced only
        // after that, so later clicks go to the ad bound most recently.
        ad.onExposured(container);
        setTag("suces");
        adData = ad;
    }

    /**
     * 广告本身onClick事件分发
     */
    @Override
    public void onClick(View v) {
        if (adData != null) adData.onClicked(v);
        // The app id is read from the keyed tag R.id.tag_first, which is separate from the plain
        // tag set by bindAd, and an empty id skips the report.
        String appId = this.getTag(R.id.tag_first).toString();
        if (!TextUtils.isEmpty(appId)) AdStatReporter.reportClick(appId, "", "");
    }

    public void loadAd(String placementId) {
        NativeAdPool preloadPool = NativeAdPool.loaders.get(NativeAdPool.PLACEMENT_PLACEHOLDER);
        NativeADDataRef ad = null;
        if (preloadPool != null) {
            ad = preloadPool.nextAd();//预存池
            if (ad != null) {
                bindAd(ad);
            }
        }

        if (ad == null) {
            final NativeAdPool loader = NativeAdPool.loaders.get(placementId);
            if (loader != null) {
                loader.fetchAd(getContext(), placementId, new BaiduNativeItemCallback(this));
            }
        }
    }
}
