/*
 * Article detail body. init inflates the layout and wires a cover that, when tapped, lets the
 * WebView grow to its full content height; setNewsContent fills the title and HTML;
 * setRecommendData shows related gallery items and a native ad; and the owning page forwards
 * resume, pause and destroy to the WebView. init must run before any other method, because the
 * constructor only stores attributes and every view field stays null until then.
 */
package com.app.wantoutiao.custom.view.dataview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.utils.util.DisplayUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.ad.feed.NativeAdItemView;
import com.app.wantoutiao.ad.feed.NativeAdPool;
import com.app.wantoutiao.bean.news.NewsContent;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.bean.news.RecommendGalleryEntity;
import com.app.wantoutiao.config.NewsNavigator;
import com.app.wantoutiao.custom.view.web.CustomWebView;
import com.app.wantoutiao.view.newsdetail.adapter.AboutAdapter;

import java.util.List;

/**
 * 文章详情：标题、正文 WebView、展开全文遮罩、相关推荐与广告
 */
public class DetailNewsView extends LinearLayout {

    /**
     * Receives scroll offsets from the enclosing ScrollView, not from this view.
     */
    public interface OnScrollListener {
        void scroll(int l, int t, int oldl, int oldt);
    }

    public CustomWebView webView;
    public View coverView;
    public String tag;
    private TextView titleView;
    private View bottomLayout;
    private View aboutLayout;
    private GridView aboutImageGridView;
    private NativeAdItemView adView;

    public DetailNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.view_detail_news, this);
        titleView = (TextView) findViewById(R.id.tv_detail_title);
        webView = (CustomWebView) findViewById(R.id.wv_detail);
        coverView = findViewById(R.id.tv_detail_cover);
        bottomLayout = findViewById(R.id.ll_detail_bottom);
        aboutLayout = findViewById(R.id.ll_detail_about);
        aboutImageGridView = (GridView) findViewById(R.id.aboutImageGridView);
        adView = (NativeAdItemView) findViewById(R.id.nav_detail_ad);
        // JavaScript is switched on before any content is loaded, so scripts in the article HTML
        // run.
        webView.getSettings().setJavaScriptEnabled(true);
        coverView.setOnClickListener(v -> {
            // Switches the WebView from the height the layout gave it to WRAP_CONTENT and hides
            // the cover, so the whole article shows; nothing here switches it back.
            webView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            webView.requestLayout();
            coverView.setVisibility(GONE);
        });
    }

    public void setNewsContent(NewsContent content) {
        titleView.setText(content.getArticleTitle());
        // Loading as data with a null base URL goes through CustomWebView's override, which
        // applies the current text size first.
        webView.loadDataWithBaseURL(null, content.getArticleContent(), "text/html", "utf-8", null);
    }

    /** 滚动事件来自包含本视图的 ScrollView */
    public void setOnScrollListener(final OnScrollListener listener) {
        // Walks up the parents to the nearest ScrollView; if this is called before the view is
        // attached, or with no ScrollView above, nothing is registered.
        for (ViewParent p = getParent(); p != null; p = p.getParent()) {
            // Stops at the first match, and the new listener replaces any scroll listener that
            // ScrollView already had.
            if (p instanceof ScrollView) {
                ((ScrollView) p).setOnScrollChangeListener((v, l, t, oldl, oldt) -> listener.scroll(l, t, oldl, oldt));
                return;
            }
        }
    }

    public void setRecommendData(final List<RecommendGalleryEntity> aboutList, List<String> adList, String topAdInfo,
            final Activity activity) {
        if (aboutList != null && !aboutList.isEmpty()) {
            aboutImageGridView.setAdapter(new AboutAdapter(aboutList, activity));
            // Two items per row at 130dp each, so 5 items give (5+1)/2 = 3 rows, or 390dp.
            aboutImageGridView.getLayoutParams().height = DisplayUtils.dip2px(activity, 130 * ((aboutList.size() + 1) / 2));
            aboutImageGridView.setOnItemClickListener((parent, view, position, id) -> {
                // The adapter is expected to store each item's entity as a tag under this id; rows
                // without it are ignored.
                Object entity = view.getTag(R.id.aboutImageGridView);
                if (entity instanceof RecommendGalleryEntity) {
                    // Only the id is copied, so the type stays null and NewsNavigator opens the
                    // news page with source type "1".
                    NewsEntity news = new NewsEntity();
                    news.setArticleId(((RecommendGalleryEntity) entity).getArticleId());
                    NewsNavigator.open(news, activity, "1");
                }
            });
            aboutLayout.setVisibility(VISIBLE);
        }
        // The ad shows when there is a list entry or top ad info; when topAdInfo is empty the
        // first test must have passed, so get(0) always has an element to read.
        if ((adList != null && !adList.isEmpty()) || !TextUtils.isEmpty(topAdInfo)) {
            adView.setVisibility(VISIBLE);
            // topAdInfo wins over the first list entry and is stored as a tag before loadAd runs.
            adView.setTag(R.id.tag_first, TextUtils.isEmpty(topAdInfo) ? adList.get(0) : topAdInfo);
            adView.loadAd(NativeAdPool.PLACEMENT_PLACEHOLDER);
        }
    }

    public void onPageLoaded() {
        bottomLayout.setVisibility(VISIBLE);
    }

    public void onResume() {
        if (webView != null && !webView.isDestroyed()) {
            webView.onResume();
        }
    }

    public void onPause() {
        if (webView != null && !webView.isDestroyed()) {
            webView.onPause();
        }
    }

    public void onDestroy() {
        // The destroyed flag makes repeat calls do nothing, and the WebView is detached from its
        // parent before destroy runs.
        if (webView != null && !webView.isDestroyed()) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
    }
}
