/*
 * Builds the article share panel and the share-for-money dialog, and turns a chosen target into a
 * share request. show fills the panel and registers this object as its click handler. onClick
 * either toggles night mode or dismisses the panel and calls a shareTo method. Every share path
 * goes through one of the two share overloads into send, which checks that the target app is
 * installed before handing title and text to ShareHelper.
 */
package com.app.wantoutiao.helper;

import android.app.Activity;
import android.view.View;

import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.bean.news.NewsContent;
import com.app.wantoutiao.bean.other.WebShareBean;
import com.app.wantoutiao.callback.ResultListener;
import com.app.wantoutiao.common.DialogManager;
import com.app.wantoutiao.config.ApiConstants;
import com.app.wantoutiao.config.AppSettings;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.custom.view.SlideSelectView;
import com.app.wantoutiao.manager.ConfigManager;
import com.app.wantoutiao.util.ShareHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

/**
 * 文章分享面板（"12" 分享平台，"13" 另有字号与日夜间切换）和分享赚钱对话框
 */
public class PageHelper implements View.OnClickListener {

    /**
     * Built with no activity, so shares started through this instance end in send returning
     * without doing anything.
     */
    private static PageHelper instance;
    private final Activity activity;
    /**
     * Receives text-size changes from the slider shown in the "13" panel; it may be null.
     */
    private final SlideSelectView.OnSelectListener selectListener;
    private ResultListener resultListener;
    /**
     * Article remembered by show and used by onClick when a share button is tapped.
     */
    private NewsContent newsContent;

    public PageHelper(Activity activity) {
        this(activity, null);
    }

    public PageHelper(Activity activity, SlideSelectView.OnSelectListener selectListener) {
        this.activity = activity;
        this.selectListener = selectListener;
    }

    public static synchronized PageHelper getInstance() {
        if (instance == null) {
            instance = new PageHelper(null);
        }
        return instance;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Type "13" keeps the extra section and sets the size slider to the current
     * AppSettings.textSize; any other type, null included, hides that section.
     */
    public void show(NewsContent newsContent, String type) {
        this.newsContent = newsContent;
        View view = DialogManager.getInstance().showDialog(activity, R.layout.share_panel);
        // share_night is among these ids, so night mode is handled by the same onClick as the
        // share buttons.
        for (int id : new int[]{R.id.share_wechat, R.id.share_moments, R.id.share_weibo, R.id.share_qq, R.id.share_night}) {
            view.findViewById(id).setOnClickListener(this);
        }
        if ("13".equals(type)) {
            SlideSelectView slide = (SlideSelectView) view.findViewById(R.id.share_text_size);
            slide.setPosition(AppSettings.textSize);
            slide.setOnSelectListener(selectListener);
        } else {
            view.findViewById(R.id.share_more).setVisibility(View.GONE);
        }
    }

    /** 分享赚钱对话框，按钮的点击交给 listener */
    public void show(Activity activity, View.OnClickListener listener) {
        View view = DialogManager.getInstance().showDialog(activity, R.layout.share_money_dialog);
        view.findViewById(R.id.share_money_to_weixin).setOnClickListener(listener);
        view.findViewById(R.id.share_money_cancle).setOnClickListener(listener);
    }

    public void dismiss() {
        DialogManager.getInstance().dismissDialog();
    }

    @Override
    public void onClick(View v) {
        // Toggles the stored night flag and notifies resultListener with an empty list, leaving
        // the panel open so the user can toggle again.
        if (v.getId() == R.id.share_night) {
            ConfigManager.getInstance().putBoolean(PrefKeys.NIGHT_MODE, !ThemeHelper.isNight());
            if (resultListener != null) {
                resultListener.changeView(new ArrayList<Object>());
            }
            return;
        }
        // Any other tap closes the panel first; ids other than wechat, moments and weibo fall
        // through to the QQ branch.
        dismiss();
        if (v.getId() == R.id.share_wechat) {
            shareToWechat(activity, newsContent, null);
        } else if (v.getId() == R.id.share_moments) {
            shareToMoments(activity, newsContent, null);
        } else if (v.getId() == R.id.share_weibo) {
            shareToWeibo(activity, newsContent);
        } else {
            shareToQq(activity, newsContent, null);
        }
    }

    public void shareToWechat(Activity activity, NewsContent content, UMShareListener listener) {
        share(activity, SHARE_MEDIA.WEIXIN, content, listener);
    }

    public void shareToMoments(Activity activity, NewsContent content, UMShareListener listener) {
        share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, content, listener);
    }

    public void shareToQq(Activity activity, NewsContent content, UMShareListener listener) {
        share(activity, SHARE_MEDIA.QQ, content, listener);
    }

    public void shareToWeibo(Activity activity, NewsContent content) {
        share(activity, SHARE_MEDIA.SINA, content, null);
    }

    public void shareQQ(Activity activity, WebShareBean bean, UMShareListener listener) {
        share(activity, SHARE_MEDIA.QQ, bean, listener);
    }

    public void shareWeChat(Activity activity, WebShareBean bean, UMShareListener listener) {
        share(activity, SHARE_MEDIA.WEIXIN, bean, listener);
    }

    public void shareWeChatMoments(Activity activity, WebShareBean bean, UMShareListener listener) {
        share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, bean, listener);
    }

    private void share(Activity activity, SHARE_MEDIA media, NewsContent content, UMShareListener listener) {
        // A null article is ignored without any message, unlike the WebShareBean overload below.
        if (content != null) {
            // Prefers the dedicated share title and falls back to the article title; for article
            // id 42 the text becomes the title, a space, then shareUrl followed by ?articleId=42.
            String title = content.getShareTitle() != null ? content.getShareTitle() : content.getArticleTitle();
            send(activity, media, title, title + " " + ApiConstants.shareUrl + "?articleId=" + content.getArticleId(), listener);
        }
    }

    private void share(Activity activity, SHARE_MEDIA media, WebShareBean bean, UMShareListener listener) {
        if (bean == null) {
            ToastUtil.show("分享失败,请重试");
        } else {
            // Uses the bean's summary as the text and always links ShareHelper.DEFAULT_URL, never
            // a URL taken from the bean.
            send(activity, media, bean.getShareTitle(), bean.getShareSummary() + " " + ShareHelper.DEFAULT_URL, listener);
        }
    }

    private void send(Activity activity, SHARE_MEDIA media, String title, String text, UMShareListener listener) {
        if (activity == null) {
            return;
        }
        // Checks for the target app through the share SDK; when it is missing, only a toast is
        // shown, naming a client chosen from the media constant, with every media other than QQ
        // and SINA given the default name.
        if (UMShareAPI.get(activity).isInstall(activity, media)) {
            new ShareHelper(activity).send(media, title, text, null, listener);
        } else {
            ToastUtil.show("请先安装" + (media == SHARE_MEDIA.QQ ? "QQ" : media == SHARE_MEDIA.SINA ? "微博" : "微信") + "客户端");
        }
    }
}
