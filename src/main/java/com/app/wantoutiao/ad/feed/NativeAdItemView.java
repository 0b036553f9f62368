/*
 * Shows one native ad as an icon, title, optional description and action label, and handles taps
 * on it. loadAd prefers an ad taken from the shared preload pool in NativeAdPool, and otherwise
 * asks the placement's pool to fetch one, with NativeAdItemCallback binding it on success. A tap
 * on an app ad while the network type is not 1 first opens a confirmation dialog, whose buttons
 * are handled by ConfirmDownloadListener and DismissDialogListener. Other taps go straight to the
 * ad data.
 */
package com.app.wantoutiao.ad.feed;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.utils.util.DisplayUtils;
import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.ad.AdStatReporter;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.app.wantoutiao.config.AppConfig;
import com.qq.e.ads.nativ.NativeADDataRef;

public class NativeAdItemView extends RelativeLayout implements View.OnClickListener {

    /**
     * Icon size applied on every bindAd; the fields are public so callers can change them before
     * binding.
     */
    public int width = 324;
    public int height = 232;
    /**
     * Package-private so that ConfirmDownloadListener can read it when the dialog's positive
     * button is pressed.
     */
    NativeADDataRef adData;
    private TextView titleView;
    private TextView descView;
    private CustomImageView logoView;
    private TextView downloadView;
    private RelativeLayout container;
    private boolean noPadding = false;

    public NativeAdItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public NativeAdItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NativeAdItemView(Context context) {
        super(context);
        init(context);
    }

    public NativeAdItemView(Context context, boolean noPadding, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        this.noPadding = noPadding;
        init(context);
    }

    private void init(Context context) {
        initViews(context);
    }

    private void initViews(Context context) {
        if (noPadding) this.inflate(context, R.layout.ad_gdt_nativelistitem1_nopadding, this);
        else this.inflate(context, R.layout.ad_gdt_nativelistitem1, this);
        container = this;
        titleView = (TextView) container.findViewById(R.id.ad_name);
        descView = (TextView) container.findViewById(R.id.ad_desc);
        logoView = (CustomImageView) container.findViewById(R.id.img_logo);
        downloadView = (TextView) container.findViewById(R.id.ad_down);
        setOnClickListener(this);
    }

    public NativeADDataRef getAdData() {
        return adData;
    }

    public View getContainer() {
        return container;
    }

    public void bindAd(NativeADDataRef ad) {
        if (ad == null) return;
        // Unlike BaiduNativeItemView, this view resets the size on each bind, so a change to width
        // or height takes effect with the next ad.
        DisplayUtils.setViewSize(logoView, width, height);

        if (!TextUtils.isEmpty(ad.getIconUrl())) {
            ImageLoader.getInstance().displayImage(logoView, ad.getIconUrl());
            logoView.setVisibility(View.VISIBLE);
        } else logoView.setVisibility(View.GONE);

        titleView.setText(ad.getTitle());

        // An empty description hides its view instead of showing empty text.
        if (!TextUtils.isEmpty(ad.getDesc())) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(ad.getDesc());
        } else descView.setVisibility(View.GONE);

        downloadView.setText(getActionText(ad));

        // 曝光
        ad.onExposured(container);
        setTag("suces");
        adData = ad;
    }

    /**
     * Maps the ad's app status code to the label on the action view. Status 4 with a positive
     * progress value builds the label around that value, and codes not listed fall to the default
     * branch.
     */
    private String getActionText(NativeADDataRef ad) {
        String actionText;
        switch (ad.getAPPStatus()) {
            case 0:
                actionText = "";
                break;
            case 1:
                actionText = "";
                break;
            case 2:
                actionText = "";
                break;
            case 4:
                if (ad.getProgress() > 0) {
                    actionText = "" + ad.getProgress() + "";
                } else {
                    actionText = "";
                }
                break;
            case 8:
                actionText = "";
                break;
            case 16:
                actionText = "";
                break;
            default:
                actionText = "";
        }
        return actionText;
    }

    @Override
    public void onClick(View v) {
        if (adData != null) {
            // For app ads on any network type other than 1, the click is deferred, and the ad
            // learns of it only if the user confirms in the dialog.
            if (adData.isAPP() && AppConfig.getNetworkType() != 1) {
                new AlertDialog.Builder(getContext()).setTitle("").setMessage("当前为移动网络,确认下载应用?")
                        .setPositiveButton("", new ConfirmDownloadListener(this, v)).setNegativeButton("", new DismissDialogListener(this)).show();
            } else {
                adData.onClicked(v);
            }
        }

        // Statistics are reported whether the ad click went through directly or was deferred to
        // the dialog.
        String appId = this.getTag(R.id.tag_first).toString();
        if (!TextUtils.isEmpty(appId)) AdStatReporter.reportClick(appId, "", "");
    }

    /**
     * Returns right after binding a preloaded ad so that a second fetch cannot bind over it.
     */
    public void loadAd(String placementId) {
        NativeAdPool preloadPool = NativeAdPool.loaders.get(NativeAdPool.PLACEMENT_PLACEHOLDER);
        if (preloadPool != null) {
            NativeADDataRef ad = preloadPool.nextAd();//预存池
            if (ad != null) {
                bindAd(ad);
                return;
            }
        }

        final NativeAdPool loader = NativeAdPool.loaders.get(placementId);
        if (loader != null) {
            loader.fetchAd(getContext(), placementId, new NativeAdItemCallback(this));//请求广告接口
        }
    }
}
