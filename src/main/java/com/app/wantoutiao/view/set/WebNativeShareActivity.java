/*
 * Hosts a web page in a WebView and lets the page drive native sharing through a JavaScript object
 * named android. Each bridge call stores any JSON payload in shareJson and posts a message code to
 * handler, so no view is touched from the bridge thread. Links to the starting page's host stay in
 * the WebView; others go to an outside app. Image shares are prepared once by prepareShareImages
 * and reused. After a share completes, onShareResult reports it to the share-task URL.
 */
package com.app.wantoutiao.view.set;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.bean.other.WebShareBean;
import com.app.wantoutiao.common.DialogManager;
import com.app.wantoutiao.config.ApiConstants;
import com.app.wantoutiao.config.AppConfig;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.helper.FileDownloader;
import com.app.wantoutiao.helper.PageHelper;
import com.app.wantoutiao.util.ShareHelper;
import com.app.wantoutiao.view.main.ShareWebActivity;
import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;

/**
 * 收徒页：网页通过 JS 接口 "android" 发出 ShareHandler 的消息
 */
public class WebNativeShareActivity extends BaseActivity implements View.OnClickListener {

    WebView webView;
    LoadView2 loadView;
    View imageFrame;
    String url;
    /**
     * Latest JSON from the page; written by the bridge methods and read by parseShareBean.
     */
    String shareJson;
    WebShareBean shareBean;
    /**
     * Null until prepareShareImages first runs; after that, non-null means the images are already
     * prepared, so later image shares skip the loads.
     */
    ArrayList<File> shareImages;
    final Handler handler = new ShareHandler(this);
    final ShareResultListener shareListener = new ShareResultListener(this);
    final ShareDialogListener sharePanelListener = new ShareDialogListener(this);

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is already false while the base class's onCreate runs.
        gestureEnabled = false;
        super.onCreate(savedInstanceState);
        requestTag = "WebNativeShareActivity";
        addPageLayout(R.layout.share_web_body);
        setPageTitle(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.main_webview);
        loadView = (LoadView2) findViewById(R.id.loadview);
        imageFrame = findViewById(R.id.imgfram);
        loadView.setOnRetryListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Hosts are compared with the loaded url, which already carries the signed
                // parameters, so same-site links stay here with the bridge and other sites leave
                // the app.
                if (TextUtils.equals(Uri.parse(link).getHost(), Uri.parse(url).getHost())) {
                    view.loadUrl(link);
                } else {
                    // 其他站点的网页交给浏览器打开, 不带本页的 JS 接口
                    try {
                        // Catches failures such as no app being able to open the link, so a bad
                        // link doesn't crash the page.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Always true: the WebView never loads a link on its own, because same-host links
                // are loaded explicitly above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String link) {
                loadView.hide();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only a failure of the main page shows the error view; failing sub-resources are
                // ignored.
                if (TextUtils.equals(url, failingUrl)) {
                    loadView.showError();
                }
            }
        });
        webView.addJavascriptInterface(new ShareJsBridge(), "android");
        url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            loadView.showMessage("加载的网址为空");
        } else {
            // Signing happens once here, so a retry in onClick reloads the same signed url.
            url = ShareWebActivity.appendSignedParams(url);
            loadView.showLoading(null);
            webView.loadUrl(url);
        }
    }

    final WebShareBean parseShareBean() {
        try {
            // A null payload is parsed as empty text, and any parse failure returns null; a null
            // shareBean means there is nothing to share.
            return new Gson().fromJson(shareJson == null ? "" : shareJson, WebShareBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    final void prepareShareImages() {
        if (shareBean == null) {
            return;
        }
        // Images from an earlier call are reused and shared at once as type 5.
        if (shareImages != null) {
            shareByType(5);
            return;
        }
        DialogManager.getInstance().showProgress(this, "图片处理中...");
        // Set before the loads start, so a second call while they run takes the reuse branch above
        // instead of starting them again.
        shareImages = new ArrayList<>();
        imageFrame.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.invitecode)).setText(shareBean.getInviteCode());
        // The first image is drawn into img1 next to the invite code inside imageFrame; the other
        // two are downloaded into AppConfig.shareDir under fixed file names.
        ImageLoader.getInstance().displayImageWithListener((ImageView) findViewById(R.id.img1), shareBean.getFirstImg(), new ShareImageListener(this));
        FileDownloader.getInstance().download(shareBean.getTwoImg(), AppConfig.shareDir, "two_share.jpg", new ShareFileCallback(this));
        FileDownloader.getInstance().download(shareBean.getThreetImg(), AppConfig.shareDir, "three_share.jpg", new ShareFallbackFileCallback(this));
    }

    final void shareByType(int type) {
        DialogManager.getInstance().showProgress(this, "分享跳转中,请稍候");
        if (shareBean == null) {
            ToastUtil.show("分享失败,请重试");
            return;
        }
        ShareHelper helper = new ShareHelper(this);
        // Type 3 shares with ShareHelper.DEFAULT_URL, type 4 shares title and summary with no
        // image, and any other value, including 5, shares the prepared shareImages.
        if (type == 3) {
            helper.share(shareBean.getShareTitle(), shareBean.getShareSummary(), ShareHelper.DEFAULT_URL, null);
        } else if (type == 4) {
            helper.share(shareBean.getShareTitle(), shareBean.getShareSummary(), (String) null);
        } else {
            helper.share(shareBean.getShareTitle(), shareBean.getShareSummary(), shareImages);
        }
    }

    /** 分享完成：上报分享任务 */
    void onShareResult(SHARE_MEDIA media) {
        // The media argument is not used: every completed share makes the same report.
        requestGet(ApiConstants.userShareUrl, new ShareTaskTypeToken(this).getType(), null, new ShareTaskCallback(this));
    }

    @Override
    public void onClick(View v) {
        // The error view acts as the retry button and reloads the signed url.
        if (v.getId() == R.id.error_page) {
            loadView.showLoading(null);
            webView.loadUrl(url);
            return;
        }
        // Any other click first closes the PageHelper panel; only the WeChat Moments button then
        // shares, after parsing the latest shareJson again.
        PageHelper.getInstance().dismiss();
        if (v.getId() == R.id.share_money_to_weixin) {
            shareBean = parseShareBean();
            PageHelper.getInstance().shareWeChatMoments(this, shareBean, shareListener);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dialogs are closed on stop, so a progress dialog shown before leaving for another app
        // does not remain.
        DialogManager.getInstance().dismissDialog();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    /** 网页调用的接口，platform: 1 图片 2 微信 3 链接 */
    public class ShareJsBridge {
        /**
         * Bridge methods run on a WebView background thread rather than the UI thread, so they
         * only store shareJson and post a message code to handler.
         */
        @JavascriptInterface
        public void getData(String json, String platform) {
            shareJson = json;
            // Maps the page's platform to a message code: an empty json gives 0, "1" gives 5, "2"
            // gives 4, "3" gives 3 and anything else gives -2. For example, a non-empty payload
            // with platform "2" posts 4.
            int what = TextUtils.isEmpty(json) ? 0 : "1".equals(platform) ? 5 : "2".equals(platform) ? 4 : "3".equals(platform) ? 3 : -2;
            handler.sendEmptyMessage(what);
        }

        @JavascriptInterface
        public void pageError() {
            // Same code 0 as getData with an empty payload.
            handler.sendEmptyMessage(0);
        }

        @JavascriptInterface
        public void backToFirst() {
            handler.sendEmptyMessage(-1);
        }

        @JavascriptInterface
        public void changeTitle(String title) {
            // The title travels as the message's obj.
            handler.obtainMessage(6, title).sendToTarget();
        }

        @JavascriptInterface
        public void showLoading() {
            handler.sendEmptyMessage(7);
        }

        @JavascriptInterface
        public void showShareDialog(String json) {
            shareJson = json;
            handler.sendEmptyMessage(8);
        }

        @JavascriptInterface
        public void showSharePanel(String json) {
            shareJson = json;
            handler.sendEmptyMessage(9);
        }
    }
}
