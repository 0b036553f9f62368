/*
 * Hosts a signed web page in a WebView and lets the page's script start copy and share actions.
 * The URL from the arguments is signed with the logged-in user's uid, a timestamp and an encoded
 * signature, and it loads only while a user is logged in. On each resume the page is reloaded, or
 * signed again if the user has changed. Script calls arrive on the "android" bridge object, which
 * records the share JSON and posts messages to a main-thread Handler. That handler parses the JSON
 * into shareBean and either shares at once or first gathers three images before calling shareTo.
 */
package com.app.wantoutiao.view.newsdetail.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.utils.util.ClipboardUtil;
import com.app.utils.util.CodecUtil;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.image.ViewSaver;
import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.BaseFragment;
import com.app.wantoutiao.bean.other.WebShareBean;
import com.app.wantoutiao.config.AppConfig;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.manager.ConfigManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.common.DialogManager;
import com.app.wantoutiao.helper.FileDownloader;
import com.app.wantoutiao.helper.PageHelper;
import com.app.wantoutiao.util.ShareHelper;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@SuppressLint("JavascriptInterface")
public class NewWebFragment extends BaseFragment implements View.OnClickListener {

    private ViewGroup rootView;

    private PageHelper helper;

    /**
     * url is the raw address from the arguments and webUrl is the signed form that is actually
     * loaded; title fills the header.
     */
    private String url, title, webUrl;

    private WebView webView;

    private TextView titleView;


    private LoadView2 loadView;

    private int labelType;

    Activity activity;

    /**
     * Cleared when the main page fails, so onPageFinished does not hide the error view; a retry
     * sets it again.
     */
    private boolean showLoading = true;

    /**
     * Uid that the current webUrl was signed with; reloadPage compares it against the logged-in
     * user to detect a user switch.
     */
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments leave url empty, and initViews then reports an empty address instead
        // of loading anything.
        url = bundle != null ? bundle.getString("url") : "";
        title = bundle != null ? bundle.getString("title") : "";
        webUrl = signUrl(url);
    }

    /**
     * Appends uid, verifyMsg and timestamp query parameters when url is non-empty and user info
     * exists; otherwise url is returned unchanged. The signed string lists the parameters in
     * descending name order, each as name=value followed by &, with the sign key at the end, and
     * is passed through CodecUtil.encode. Example with uid 42 and timestamp 1000:
     * "uid=42&timestamp=1000&" plus the key is encoded, giving
     * url?uid=42&verifyMsg=<encoded>&timestamp=1000.
     */
    public String signUrl(String url) {
        if (!TextUtils.isEmpty(url)
                && UserManager.getInstance().getUserInfo() != null) {
            String timestamp = System.currentTimeMillis() + "";
            String[] param = new String[]{"uid", "timestamp"};
            HashMap<String, String> data = new HashMap<>();
            data.put(param[0], UserManager.getInstance().getUserInfo().getUid());
            data.put(param[1], timestamp);
            // Sorting gives timestamp, uid; the loop below walks the array backwards, so uid comes
            // first in the signed string.
            Arrays.sort(param);
            StringBuffer sb = new StringBuffer();
            for (int i = param.length - 1; i >= 0; --i) {
                sb.append(param[i] + "=" + data.get(param[i]) + "&");
            }
            String signKey = "SIGN_KEY_PLACEHOLDER";
            sb.append(signKey);
            String sign = CodecUtil.encode(sb.toString());
            url += "?uid=" + UserManager.getInstance().getUserInfo().getUid() + "&verifyMsg=" + sign + "&timestamp=" + timestamp;
            // Recorded only when signing happens, so an unsigned URL leaves the previous userId in
            // place.
            userId = UserManager.getInstance().getUserInfo().getUid();
        }


        return url;
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater,
                      @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // The inflated view is kept when the fragment's view is created again, so initViews and
        // the first load run once per fragment instance.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.new_fragment_web, null);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.title_name);
        loadView = (LoadView2) rootView.findViewById(R.id.loadview);
        loadView.showLoading("");
        loadView.setOnRetryListener(this);
        webView = (WebView) rootView.findViewById(R.id.main_webview);
        TextView moneyTextView = (TextView) rootView.findViewById(R.id.share_money);
        // The reward amount comes from stored config and shows 1 when the key is unset.
        moneyTextView.setText(" 即送" + ConfigManager.getInstance().getString(PrefKeys.SHARE_REWARD, "1") + "元");
        configWebView();
        // Exposes the bridge to page script under the name android; it is added before loadUrl so
        // the first page load already sees it.
        webView.addJavascriptInterface(new JavascriptInterface(activity), "android");
        if (!TextUtils.isEmpty(webUrl)) {
            // A non-empty URL still needs a logged-in user. Otherwise the load view shows a
            // message, and a retry in onClick or a later reloadPage performs the load.
            if (UserManager.getInstance().isLogin()) {
                webView.loadUrl(webUrl);
            } else {
                loadView.showMessage("请先登录账号");
            }
        } else {
            loadView.showMessage("加载的网址为空");
        }
        titleView.setText(title);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        // Network images stay blocked until onPageFinished lifts the block, so text renders before
        // images are fetched.
        webSettings.setBlockNetworkImage(true);
        webSettings.setSavePassword(false);
        webView.setBackgroundResource(R.color.transparent);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //大于5.0的，相关处理
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // When AppConfig.getNetworkType() returns 0, the WebView prefers cached content and goes
        // to the network only on a cache miss.
        if (AppConfig.getNetworkType() == 0) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        File file = null;
        // Database and app cache paths point at the app's web cache directory, which is created
        // here if absent; a failure while creating it is only logged.
        try {
            file = new File(AppConfig.webCacheDir);
            if (file != null && !file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (file != null) {
            String dir = file.getAbsolutePath();
            webView.getSettings().setDatabasePath(dir);
            webView.getSettings().setAppCachePath(dir);
        }
        webView.getSettings().setAppCacheEnabled(true);
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links on the same host as webUrl stay in this WebView and anything else is offered
            // to another app. Returning true means the WebView never navigates on its own. Two
            // URLs without a host compare as equal here.
            if (view != null && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(webUrl).getHost())) {
                view.loadUrl(url);
            } else if (view != null) {
                // 其他站点的网页交给浏览器打开, 不带本页的 JS 接口
                try {
                    // Catches the exception thrown when no app can handle the link, so a bad link
                    // does not crash the page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Lifts the image block that configWebView set, now that the page has loaded.
            view.getSettings().setBlockNetworkImage(false);
            if (showLoading) {
                loadView.hide();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
            // Only a failure of the signed main URL shows the error view; failures of other URLs
            // are ignored.
            if (webUrl != null && webUrl.equals(failingUrl)) {
                loadView.setVisibility(View.VISIBLE);
                loadView.showError();
                showLoading = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            ToastUtil.show("程序异常，请重试");
        } else {
            switch (v.getId()) {
                case R.id.error_page:
                    // Retry path: it still requires login, then clears the history, shows the
                    // loader again and reloads the signed URL.
                    if (!UserManager.getInstance().isLogin()) {
                        loadView.showMessage("请先登录帐号");
                    } else {
                        if (!TextUtils.isEmpty(webUrl)) {
                            if (webView != null) {
                                webView.clearHistory();
                                showLoading = true;
                                loadView.showLoading("");
                                webView.loadUrl(webUrl);
                            }
                        } else {
                            ToastUtil.show("加载的网址为空");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Raw JSON from the latest getData call, parsed into shareBean on the main thread.
     */
    private String shareJson;

    /**
     * Files gathered for an image share; null until the first image share builds the list, then
     * reused by later image shares.
     */
    ArrayList<File> shareImages;

    View shareImageLayout;

    /**
     * Bridge object that the page script calls. Its methods run off the main thread, so UI work is
     * posted to the Handler below, which was created on the main thread when initViews built this
     * object.
     */
    @SuppressLint("JavascriptInterface")
    public class JavascriptInterface {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) {
                    switch (msg.what) {
                        case MSG_ERROR:
                            ToastUtil.show("数据错误,请重试");
                            break;
                        case MSG_COPY:
                            ToastUtil.show(R.drawable.handle_success, "已复制到黏贴板");
                            break;
                        case MSG_SHARE_LINK:
                            if (NewWebFragment.this.activity != null) {
                                shareBean = parseShareBean();
                                shareTo(MSG_SHARE_LINK);
                            } else {
                                ToastUtil.show("分享失败,请重试");
                            }

                            break;
                        case MSG_SHARE_WEIXIN:
                            if (NewWebFragment.this.activity != null) {
                                // Both WeChat paths use UMShareAPI to check that the WeChat client
                                // is installed before parsing and sharing.
                                if (UMShareAPI.get(NewWebFragment.this.activity).isInstall(NewWebFragment.this.activity, SHARE_MEDIA.WEIXIN)) {
                                    shareBean = parseShareBean();
                                    shareTo(MSG_SHARE_WEIXIN);
                                } else {
                                    ToastUtil.show("请安装微信客户端");
                                }
                            } else {
                                ToastUtil.show("分享失败,请重试");
                            }
                            break;
                        case MSG_SHARE_IMAGES:
                            if (NewWebFragment.this.activity != null) {
                                if (UMShareAPI.get(NewWebFragment.this.activity).isInstall(NewWebFragment.this.activity, SHARE_MEDIA.WEIXIN)) {
                                    shareBean = parseShareBean();
                                    prepareShareImages();
                                } else {
                                    ToastUtil.show("请先安装微信客户端");
                                }
                            } else {
                                ToastUtil.show("分享失败,请重试");
                            }
                            break;
                    }
                }
            }
        };

        /**
         * Platform code 1 starts an image share, 2 a WeChat share and 3 a link share; any other
         * code stores the JSON but shares nothing. An empty JSON only shows an error toast.
         */
        @android.webkit.JavascriptInterface
        public void getData(String json, String platform) {
            shareJson = json;
            if (TextUtils.isEmpty(json)) {
                handler.sendEmptyMessage(MSG_ERROR);
            } else {
                // Clearing the flag before a new share lets the first-image callback in
                // prepareShareImages proceed again.
                shareInProgress = false;
                int platformIndex = -1;
                switch (platform) {
                    case "1":
                        platformIndex = 0;
                        break;
                    case "2":
                        platformIndex = 1;
                        break;
                    case "3":
                        platformIndex = 2;
                        break;
                    default:
                        platformIndex = -1;
                }
                switch (platformIndex) {
                    case 0:
                        handler.sendEmptyMessage(MSG_SHARE_IMAGES);
                        break;
                    case 1:
                        handler.sendEmptyMessage(MSG_SHARE_WEIXIN);
                        break;
                    case 2:
                        handler.sendEmptyMessage(MSG_SHARE_LINK);
                        break;
                }
            }
        }

        /**
         * Copies the text to the clipboard through the application context, then confirms with a
         * toast posted to the main thread.
         */
        @android.webkit.JavascriptInterface
        public void copy(String str) {
            ClipboardUtil.copy(str, AppApplication.getInstance());
            handler.sendEmptyMessage(MSG_COPY);
        }

        @android.webkit.JavascriptInterface
        public void changeLabel(String str) {
            // A code that does not parse becomes 0.
            labelType = CodecUtil.parseInt(str, 0);
        }

        private Activity activity;

        public JavascriptInterface(Activity activity) {
            this.activity = activity;
        }

    }

    /**
     * 承载分享参数的实体类
     */
    WebShareBean shareBean;

    /**
     * Returns null when the JSON is empty or fails to parse; shareTo turns a null bean into a
     * failure toast.
     */
    final WebShareBean parseShareBean() {
        if (TextUtils.isEmpty(shareJson)) {
            shareJson = "";
        }
        Gson gson = new Gson();
        WebShareBean data = null;
        try {
            data = gson.fromJson(shareJson, WebShareBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The first image share fills shareImages with one entry per source. The first image is drawn
     * into the hidden share layout together with the invite code, and that layout is saved as a
     * picture, while the second and third images are downloaded. Each callback adds a file or
     * null, and whichever addition brings the list to three calls shareTo. Later calls share the
     * existing list directly. Example: both downloads finish first, giving [two, three]; the saved
     * layout is then inserted at index 0, giving [first, two, three], and the share starts.
     */
    final void prepareShareImages() {
        if (shareBean != null) {
            if (shareImages == null) {
                DialogManager.getInstance().showProgress(getActivity(), "图片处理中...");
                shareImages = new ArrayList<>();
                shareImageLayout = rootView.findViewById(R.id.imgfram);
                shareImageLayout.setVisibility(View.VISIBLE);
                TextView text = (TextView) rootView.findViewById(R.id.invitecode);
                text.setText(shareBean.getInviteCode());
                CustomImageView imageView = (CustomImageView) rootView.findViewById(R.id.img1);
                ImageLoader.getInstance().displayImageWithListener(
                        imageView,
                        shareBean.getFirstImg(),
                        new ControllerListener<ImageInfo>() {
                            @Override
                            public void onSubmit(String id, Object callerContext) {

                            }

                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                // Skipped while a share is already in progress; otherwise the
                                // layout capture runs one second after the image is set.
                                if (!shareInProgress && shareImages != null) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (ViewSaver.saveView(shareImageLayout, AppConfig.shareDir + "/first_share.jpg") != null) {
                                                shareImages.add(0, new File(AppConfig.shareDir + "/first_share.jpg"));
                                            } else {
                                                // A failed capture appends null at the end instead
                                                // of inserting at index 0, so the count still
                                                // reaches three.
                                                shareImages.add(null);
                                            }
                                            if (shareImages.size() >= 3) {
                                                shareTo(MSG_SHARE_IMAGES);
                                            }
                                        }
                                    }, 1000);
                                }
                            }

                            @Override
                            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                            }

                            @Override
                            public void onIntermediateImageFailed(String id, Throwable throwable) {

                            }

                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                shareImages.add(null);
                                if (shareImages.size() >= 3) {
                                    shareTo(MSG_SHARE_IMAGES);
                                }
                            }

                            @Override
                            public void onRelease(String id) {

                            }
                        }
                );

                FileDownloader.getInstance().download(shareBean.getTwoImg(), AppConfig.shareDir, "two_share.jpg", new FileDownloader.DownloadCallback() {
                    @Override
                    public void onSucess(File file) {
                        shareImages.add(file);
                        if (shareImages.size() >= 3) {
                            shareTo(MSG_SHARE_IMAGES);
                        }
                    }

                    @Override
                    public void onFailure() {
                        shareImages.add(null);
                        if (shareImages.size() >= 3) {
                            shareTo(MSG_SHARE_IMAGES);
                        }
                    }
                });

                FileDownloader.getInstance().download(shareBean.getThreetImg(), AppConfig.shareDir, "three_share.jpg", new FileDownloader.DownloadCallback() {
                    @Override
                    public void onSucess(File file) {
                        shareImages.add(file);
                        if (shareImages.size() >= 3) {
                            shareTo(MSG_SHARE_IMAGES);
                        }
                    }

                    @Override
                    public void onFailure() {
                        shareImages.add(null);
                        if (shareImages.size() >= 3) {
                            shareTo(MSG_SHARE_IMAGES);
                        }
                    }
                });


            } else {
                // Images gathered by an earlier image share are reused without downloading again.
                shareTo(MSG_SHARE_IMAGES);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses any progress dialog left by image preparation or shareTo when the fragment
        // stops.
        DialogManager.getInstance().dismissDialog();
    }

    /**
     * Shows a progress dialog and hands shareBean to ShareHelper in the form the message asks for.
     * A link share gets title and summary with the default URL, a WeChat share gets them with no
     * URL, and an image share gets them with the gathered files. Setting shareInProgress blocks
     * later first-image captures until getData clears the flag.
     */
    private void shareTo(int msg) {
        DialogManager.getInstance().showProgress(getActivity(), "分享跳转中,请稍候");
        if (shareBean == null) {
            DialogManager.getInstance().dismissDialog();
            ToastUtil.show("分享失败,请重试");
        } else {
            shareInProgress = true;
            switch (msg) {
                case MSG_SHARE_LINK:
                    new ShareHelper(getActivity()).share(shareBean.getShareTitle(), shareBean.getShareSummary(), ShareHelper.DEFAULT_URL, null);
                    break;
                case MSG_SHARE_WEIXIN:
                    new ShareHelper(getActivity()).share(shareBean.getShareTitle(), shareBean.getShareSummary(), (String) null);
                    break;
                case MSG_SHARE_IMAGES:
                    new ShareHelper(getActivity()).share(shareBean.getShareTitle(), shareBean.getShareSummary(), shareImages);
                    break;
            }
        }
    }

    /**
     * Set by shareTo and cleared by getData.
     */
    boolean shareInProgress;

    private static final int MSG_ERROR = 0x0;

    private static final int MSG_COPY = 0x2;

    private static final int MSG_SHARE_LINK = 0x3;

    private static final int MSG_SHARE_WEIXIN = 0x4;

    private static final int MSG_SHARE_IMAGES = 0x5;

    @Override
    public void onResume() {
        super.onResume();
        reloadPage();
    }

    /**
     * Called on every resume. With the same logged-in user the page just reloads, while a
     * different or newly logged-in user gets a freshly signed URL. Nothing happens while logged
     * out or before the WebView exists.
     */
    public void reloadPage() {
        if (webView != null
                && UserManager.getInstance().isLogin()) {
            if (TextUtils.equals(userId, UserManager.getInstance().getUserInfo().getUid())) {
                webView.reload();
            } else {
                webUrl = signUrl(url);
                webView.loadUrl(webUrl);
            }
        }
    }
}
