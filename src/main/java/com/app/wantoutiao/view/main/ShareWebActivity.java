/*
 * Shows a web page named by the launching intent and lets the user capture it as an image and send
 * that to the WeChat timeline. onCreate reads title, url and encryption from the intent, signing
 * the url by default, then sets up the CustomWebView and loads the url. LoadView2 covers the page
 * until the first load ends or fails. A tap on cut_pic shows a progress dialog and starts
 * ShareImageTask; that task fills sharePicPath and reports to ShareHandler, which opens the
 * PageHelper share page. Back presses step through web history before leaving.
 */
package com.app.wantoutiao.view.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.utils.util.CodecUtil;
import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.bean.news.ShareBean;
import com.app.wantoutiao.common.DialogManager;
import com.app.wantoutiao.config.AppConfig;
import com.app.wantoutiao.helper.PageHelper;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.custom.view.web.CustomWebView;
import com.app.wantoutiao.manager.UserManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 带分享功能的Web页面
 */
public class ShareWebActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes sent by ShareImageTask and switched on by ShareHandler.
     */
    public static final int MSG_SHARE_READY = 0;
    public static final int MSG_SHARE_FAILED = 1;
    private String title;//页面标题
    private String url;

    /**
     * Stays true until the first page finishes or fails. It decides whether onStart shows the
     * loading view and which onPageFinished call hides it; a retry sets it back to true.
     */
    private boolean firstLoad = true;
    private ShareJsBridge jsBridge;

    /**
     * Package-visible so ShareImageTask and WebRefreshTask can reach these views and the fields
     * below directly.
     */
    CustomWebView webView;
    LoadView2 loadView;
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper.
     */
    Handler shareHandler = new ShareHandler(this);
    String sharePicPath;
    ShareBean shareBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate, so the value is already false for anything BaseActivity
        // does there.
        gestureEnabled = false;
        super.onCreate(savedInstanceState);
        addPageLayout(R.layout.activity_share_web);
        // initViews must run first: it reads title and url from the intent and finds webView and
        // loadView, which the next two calls use.
        initViews();
        setLoadViewListener();
        initWebView();
        // An empty or missing url shows a message in the loading view instead of loading.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            loadView.showMessage("加载的网址为空");
        }
    }

    private void setLoadViewListener() {
        loadView.setOnRetryListener(this);
    }

    private void initViews() {
        readIntentExtras();
        if (TextUtils.isEmpty(title)) {
            setPageTitle("加载中...");
        } else {
            setPageTitle(title);
        }
        webView = (CustomWebView) findViewById(R.id.webview);
        loadView = (LoadView2) findViewById(R.id.loadview);
        findViewById(R.id.cut_pic).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs on return to the activity, so the loading view shows only while the
        // first load is still pending.
        if (loadView != null && firstLoad) {
            loadView.showLoading(null);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            url = intent.getStringExtra("url");
            // Signing is the default; only an explicit false for encryption leaves the url as it
            // was passed.
            boolean encryption = intent.getBooleanExtra("encryption", true);
            if (encryption) {
                url = appendSignedParams(url);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Mixed-content mode exists only from LOLLIPOP on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        webView.setFocusable(true);
        webView.setWebViewClient(new ShareWebViewClient());
        webView.requestFocus();

        // Below KITKAT, images are held back during the first load, and onPageFinished turns them
        // back on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        // Network type 0 makes the view prefer cached content; any other type uses normal cache
        // rules.
        if (AppConfig.getNetworkType() == 0) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        jsBridge = new ShareJsBridge(this);
        // Page scripts reach ShareJsBridge under the name android.
        webView.addJavascriptInterface(jsBridge, "android");

    }

    /**
     * Sends the saved image straight to the WeChat timeline share screen as a file Uri; an empty
     * path only shows a toast.
     */
    public void shareImageToWeChat(String picPath) {
        if (TextUtils.isEmpty(picPath)) {
            ToastUtil.show("图片错误,请重试");
            return;
        }
        Uri uri = Uri.fromFile(new File(picPath));
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are not forwarded to UMShareAPI, and any exception it throws is
        // printed and dropped.
        if (data != null) {
            try {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.cut_pic: {
                    shareWebScreenshot();
                }
                break;
                case R.id.share_money_to_weixin: {
                    PageHelper.getInstance().dismiss();
                    // sharePicPath was filled by ShareImageTask before ShareHandler opened this
                    // share page.
                    if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                        shareImageToWeChat(sharePicPath);
                    } else {
                        ToastUtil.show("请先安装微信客户端");
                    }
                }
                break;
                case R.id.share_money_cancle: {
                    PageHelper.getInstance().dismiss();
                }
                break;
                case R.id.error_page: {
                    if (TextUtils.isEmpty(url)) {
                        ToastUtil.show("加载的网址为空");
                        return;
                    }
                    if (webView != null) {
                        // Retry clears history and resets firstLoad, so the loading view shows
                        // again and the next finished page hides it.
                        webView.clearHistory();
                        firstLoad = true;
                        if (loadView != null) {
                            loadView.showLoading(null);
                        }
                        webView.loadUrl(url);
                    }
                }break;
            }
        }
    }


    /**
     * Each tap starts a new capture thread; the progress dialog stays up until ShareHandler
     * dismisses it.
     */
    private void shareWebScreenshot() {
        if (webView != null) {
            DialogManager.getInstance().showProgress(this, "正在分享");
            new Thread(new ShareImageTask(this)).start();
        }
    }
    @Override
    public void doBack(View view) {
        // Taps within 500 ms of the last accepted one are ignored: with taps at 1000, 1300 and
        // 1600 ms, the second is dropped and the third is accepted.
        long currentStamp = System.currentTimeMillis();
        if (currentStamp - lastBackTime > 500) {
            lastBackTime = currentStamp;
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                onBackPressed();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A null event returns true without any handling; with web history, back goes back one
        // page and reports the key as consumed.
        boolean result = true;
        if (event != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * 给url添加签名信息
     */
    public static String appendSignedParams(String inputUrl) {
        // Empty or null input is returned unchanged.
        if (!TextUtils.isEmpty(inputUrl)) {
            String timestamp = System.currentTimeMillis() + "";
            String[] arrays = { "uid", "timestamp" };
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put(arrays[0], "0");
            if (UserManager.getInstance().isLogin()) {
                paramMap.put(arrays[0], UserManager.getInstance().getUserInfo().getUid());
            }
            paramMap.put(arrays[1], timestamp);
            // Sorting gives timestamp then uid, and the loop walks backwards, so a logged-out call
            // at 12345 signs uid=0&timestamp=12345& followed by the fixed suffix.
            Arrays.sort(arrays);
            StringBuffer buffer = new StringBuffer();
            for (int i = arrays.length - 1; i >= 0; i--) {
                buffer.append(arrays[i] + "=" + paramMap.get(arrays[i]) + "&");
            }
            buffer.append("SIGN_SALT_PLACEHOLDER");
            // The digest of that text becomes verifyMsg.
            String verifyMsg = CodecUtil.digest(buffer.toString());
            if (UserManager.getInstance().isLogin()) {
                // The url carries the same uid and timestamp string that were signed.
                inputUrl += ("?uid=" + UserManager.getInstance().getUserInfo().getUid() + "&verifyMsg=" + verifyMsg + "&timestamp=" + timestamp);
            } else {
                inputUrl += ("?uid=0&verifyMsg=" + verifyMsg + "&timestamp=" + timestamp);

            }
        }
        return inputUrl;
    }

    /**
     * 自定义webview 分享
     */
    class ShareWebViewClient extends WebViewClient {
        /**
         * Holds the enclosing activity so WebRefreshTask can reach its loadView.
         */
        final ShareWebActivity shareWebActivity = ShareWebActivity.this;

        private ShareWebViewClient() {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel(); // 证书错误时不继续加载
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Urls shorter than 5 characters return false and get the WebView's default handling.
            if (TextUtils.isEmpty(url) || url.length() < 5) {
                return false;
            }
            String prefix = "";
            try {
                prefix = url.substring(0, 4);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // 其他站点的网页和非网页链接交给系统打开, 不带本页的 JS 接口
            if ((!TextUtils.isEmpty(prefix) && !prefix.equals("http") && !prefix.equals("https") && !prefix.equals("abou"))
                    || (prefix.equals("http") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(shareWebActivity.url).getHost()))) {
                // Reached for schemes whose first four letters are neither http nor abou, and for
                // http or https links whose host differs from the activity's url. The parameter
                // url shadows that field, hence shareWebActivity.url. For example, tel:123 or a
                // link to another site goes to the system.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    // A failure such as no app for the scheme is printed, and the link still
                    // counts as handled.
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!prefix.equals("abou") && view != null) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only the first finish after a start or retry goes on; later finishes return at once.
            if (firstLoad) {
                firstLoad = false;
            } else {
                return;
            }
            // Turns image loading back on for the pre-KITKAT case, where initWebView held it back.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            // The page's own title is stored only when the intent supplied none.
            if (TextUtils.isEmpty(title)) {
                title = view.getTitle();
            }
            // WebRefreshTask hides the loading view 300 ms later, posted on that view's own queue.
            loadView.postDelayed(new WebRefreshTask(this), 300);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // url here is the activity's field. Only a failure of the main url shows the error
            // view; failures of other resources are ignored.
            if (url != null && url.equals(failingUrl)) {
                loadView.setVisibility(View.VISIBLE);
                loadView.showError();
                // Clearing firstLoad stops a later onPageFinished for this attempt from hiding the
                // error view.
                firstLoad = false;
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    @SuppressLint("JavascriptInterface")
    public class ShareJsBridge {
        private Activity activity;

        public ShareJsBridge(Activity activity) {
            this.activity = activity;
        }

        // 网页脚本按名称调用这些方法
        @JavascriptInterface
        public void a(String eventId, String eventData) {
        }

        @JavascriptInterface
        public void a(String jsonParam) {
        }

        private void reportError(String stack) {
        }
    }

}
