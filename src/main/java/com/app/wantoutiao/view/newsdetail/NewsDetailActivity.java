/*
 * Shows one news article and pays a read reward for it. The article id and source type come from
 * the launching intent and are posted to the detail endpoint, with the user id added when logged
 * in; the returned content goes to the detail view, whose web view renders it. After the content
 * is shown, a one-second timer counts time spent on the page, and a scroll listener watches how
 * far the reader has scrolled. A reward request is sent once three flags line up: the count has
 * reached rewardDelaySeconds, the reader has scrolled past 80% of the web view's height, and no
 * reward request is pending or done. Whichever of the timer or the scroll listener completes the
 * condition last sends the request. Once the page finishes loading, injected JavaScript calls back
 * through the "imagelistner" bridge to report page height and to open tapped images.
 */
package com.app.wantoutiao.view.newsdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.utils.util.CodecUtil;
import com.app.utils.util.DisplayUtils;
import com.app.utils.util.LogUtil;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.comment.NewsComment;
import com.app.wantoutiao.bean.infor.GetTaskBean;
import com.app.wantoutiao.bean.news.NewsContent;
import com.app.wantoutiao.callback.BaseCallback;
import com.app.wantoutiao.callback.CommentCallback;
import com.app.wantoutiao.callback.ResultListener;
import com.app.wantoutiao.config.AppSettings;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.custom.components.HttpParams;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.custom.view.SlideSelectView;
import com.app.wantoutiao.custom.view.dataview.DetailNewsView;
import com.app.wantoutiao.custom.view.dialog.ReportDialog;
import com.app.wantoutiao.custom.view.listivew.CommentListView;
import com.app.wantoutiao.config.AppConfig;
import com.app.wantoutiao.helper.CommentManager;
import com.app.wantoutiao.network.HttpClient;
import com.app.wantoutiao.helper.PageHelper;
import com.app.wantoutiao.helper.ThemeHelper;
import com.app.wantoutiao.manager.ActivityStack;
import com.app.wantoutiao.manager.ConfigManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.view.main.MainActivity;
import com.app.wantoutiao.view.newsdetail.view.DetailScrollView;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;
import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every click on the bottom bar, the header and the load view goes through the single onClick
 * switch of this activity.
 */
@SuppressLint("JavascriptInterface")
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Built once by showMoreMenu with a text-size listener; reloadPage sets it to null so it is
     * rebuilt against the newly inflated views.
     */
    PageHelper pageShareHelper;
    private ReportDialog reportDialog;
    /**
     * Created on the first comment attempt and reused for later comments.
     */
    private CommentCallback commentCallback;

	CommentListView commentListView;
	DetailScrollView scrollView;
	/**
	 * Makes onPageFinished inject its scripts only once per load. It is reset before the HTML is
	 * reloaded so the scripts are injected again, and toggleCommentScroll does nothing until it is
	 * set.
	 */
	private boolean isPageLoaded;
	DetailNewsView newsView;//详情页对象
	/**
	 * Lazily created and shared by the bottom share button and the per-platform share buttons.
	 */
	private PageHelper shareHelper;
	private String articleId;
	private String sourceType;
	 TextView commentCountView;
	 private TextView shareCountView;
    private View authorLayout;
	NewsContent newsContent;//详情对象
	LoadView2 loadView;
	/**
	 * Only one timer runs at a time: startTimer cancels the previous one, and onPause cancels it
	 * and sets this to null.
	 */
	Timer timer;
	/**
	 * Never reset, so time from separate foreground periods adds up; for example, a pause after 12
	 * ticks resumes counting at 13.
	 */
	int elapsedSeconds;// 界面停留时间秒
	/**
	 * Static, so every instance uses the same threshold; at 0 the first tick already reaches it.
	 */
	public static int rewardDelaySeconds;//延迟时间

	/**
	 * Returns null, which in WebResourceResponse terms means no substitute response for any URL.
	 */
	public WebResourceResponse shouldInterceptUrl(String url){
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These are set before super.onCreate runs so they are already in place during the base
        // class's onCreate; parseIntent fills articleId and sourceType for the request below.
        requestTag = NewsDetailActivity.class.getSimpleName();
        useBaseLayout = false;
        parseIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);
        // The views must exist before loadNewsDetail, because its callbacks write to loadView.
        initViews();
        loadNewsDetail();
    }

//	请求新闻数据
	private void loadNewsDetail(){
		HashMap<String, String> map = new HashMap<>();
		// String concatenation turns a missing extra into the text "null" rather than dropping the
		// key.
		map.put("articleId", "" + articleId);
		map.put("sourceType", "" + sourceType);
		if (UserManager.getInstance().isLogin()){
			map.put("uid", UserManager.getInstance().getUserInfo().getUid());
		}
		requestPost("http://api.newsapp.example/news/newArcDetail", new TypeToken<DataBean<NewsContent>>() {
		}.getType(), map, new BaseCallback<DataBean<NewsContent>>() {

			@Override
			public void onStart() {
				if (loadView!=null){
					loadView.showLoading("");					
				}
			}

			@Override
			public void onError(com.android.volley.VolleyError error) {
				if (loadView!=null){
					loadView.showError(AppApplication.getInstance().getString(R.string.neterror_click));
				}					
			}

			@Override
			public void onSuccess(DataBean<NewsContent> dataBean) {
				// A response that has an error, or one that arrives after the activity started
				// finishing, falls into the else branch and only shows the message.
				if (dataBean.noError()&&!isFinishing()){
					newsContent = dataBean.getData();
					showNewsDetail();
				} else {
					loadView.showError(dataBean.getMsg());
				}
			}
		});
	}

//	设置详情界面
    final void showNewsDetail() {
        // Content and the web view must both exist; otherwise a generic error replaces the page.
        // The bridge name "imagelistner" must match the name used in the injected scripts.
        if (newsContent != null && newsView != null && newsView.webView != null) {
            newsView.webView.addJavascriptInterface(new JavascriptInterface(currentActivity), "imagelistner");
            newsView.setNewsContent(newsContent);
            newsView.setOnScrollListener(new DetailNewsView.OnScrollListener() {
                @Override
                public void scroll(int l, int t, int oldl, int oldt) {

                    // While the cover view is visible, scrolls are ignored for the reward check.
                    if (newsView != null && newsView.webView != null && newsView.coverView.getVisibility() != View.VISIBLE) {
                        int bottom = newsView.webView.getBottom();//获取视图的下部；
                        // For example, a web view bottom of 5000 with t at 4100 gives 0.82, so the
                        // read-to-bottom flag is set. Requiring both values above zero keeps the
                        // ratio meaningful.
                        if (bottom>0&&t>0&&((float) t)/bottom > 0.8f) {
                            isScrollBottomed = true;
                        }

                        // Sends the request right away if the timer finished earlier than the
                        // scroll.
                        if (isTimeUp && isScrollBottomed && !isRewarded) {
                            requestReadReward();
                        }
                    }
                }
            });
			// Only article types "1" and "17" get the author header and the comment and share
			// counts. An empty count or "0" leaves that badge in its layout state.
			if (TextUtils.equals(newsContent.getArticleType(),"1") || TextUtils.equals(newsContent.getArticleType(),"17")){
                authorLayout = findViewById(R.id.page_head_author_layout);
                authorLayout.setOnClickListener(this);
                TextView textView = (TextView) authorLayout.findViewById(R.id.page_head_author);
                textView.setText(newsContent.getAuthorName());// 作者名称
                CustomImageView userView = (CustomImageView) authorLayout.findViewById(R.id.page_head_usericon);
                ImageLoader.getInstance().displayImage(userView, newsContent.getAuthorHeadPic());// 作者头像

                if (!TextUtils.isEmpty(newsContent.getCommentNum()) && !"0".equals(newsContent.getCommentNum())){
                    commentCountView.setText(newsContent.getCommentNum());
                    commentCountView.setVisibility(View.VISIBLE);
                }
                // 分享数
                if (!TextUtils.isEmpty(newsContent.getShareNum()) && !"0".equals(newsContent.getShareNum())){
                    shareCountView.setText(newsContent.getShareNum());
                    // Once it has text, the share badge is switched to wrap its content.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shareCountView.getLayoutParams();
                    if (layoutParams!=null){
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        shareCountView.setLayoutParams(layoutParams);
                    }
                }
			}

			// Only type "1" gets the recommendation and ad block.
			if (newsContent != null && TextUtils.equals(newsContent.getArticleType(),"1")){
				newsView.setRecommendData(newsContent.getAboutList(), newsContent.getAdList(), newsContent.getTopAdInfo(), this);
			}

			// Comments load 1200 ms later, after re-checking that the activity is still alive. For
			// types other than "1" and "17", no comments load and scrolling is enabled instead.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isFinishing()) {
						if (newsContent != null&& TextUtils.equals(newsContent.getArticleType(),"1")) {
							commentListView.setActivity(NewsDetailActivity.this);
							commentListView.loadComments(NewsDetailActivity.this,newsContent.getArticleId(), requestTag);
						}else if (newsContent != null&& TextUtils.equals(newsContent.getArticleType(),"17")) {
							commentListView.setActivity(NewsDetailActivity.this);
							commentListView.loadComments(NewsDetailActivity.this,newsContent.getArticleId(), requestTag);
						} else {
							scrollView.setScrollEnabled(true);
						}
					}
				}
			}, 1200);
			// The stay timer starts only after content is on screen.
			startTimer();
		} else {
			loadView.showError(DataBean.getErrorMsg());
		}
	}

	/** 停留计时, 每秒加一, 到 rewardDelaySeconds 后可领阅读奖励; 暂停时停下, 回来接着计 */
	private void startTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer =new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
					elapsedSeconds++;
					LogUtil.log("----" + elapsedSeconds);
					// When the user is not logged in, the timer still stops here but isTimeUp
					// stays false, so the next onResume starts counting again.
					if (elapsedSeconds>=rewardDelaySeconds) {
						if (UserManager.getInstance().isLogin() && timerHandler != null) {
							isTimeUp = true;
							timerHandler.sendEmptyMessage(0);
						}

						// A local copy is used for the cancel. Cancelling a java.util.Timer from
						// inside its own task is allowed and lets the current run finish.
						Timer current = timer;
						if (current!=null){
							current.cancel();
							timer = null;
						}

					}
			}
		}, 1000,1000);
	}
	/**
	 * Reward gate: isTimeUp comes from the timer, isScrollBottomed from the scroll listener, and
	 * isRewarded is raised when a request starts and cleared only when the request errors.
	 */
	boolean isTimeUp, isScrollBottomed, isRewarded;

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and can safely
	 * start the reward request.
	 */
	Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case 0:
					LogUtil.log("isTime----" + isTimeUp);
					LogUtil.log("isScrollBottomed----" + isScrollBottomed);
					LogUtil.log("isRewarded----" + isRewarded);
					if (isTimeUp && isScrollBottomed && !isRewarded) {
						requestReadReward();
					}
					break;

				default:
					break;
			}
		}
	};

	final void requestReadReward() {
		// The flag is set before the request so the scroll listener and this handler cannot send a
		// second one while it is in flight. An error clears it so a later scroll can try again.
		isRewarded = true;
		HttpParams params = new HttpParams();
		if (UserManager.getInstance().isLogin()) {
			params.put("uid", UserManager.getInstance().getUserInfo().getUid());
		}
		params.put("type", "0");
		HttpClient.addCommonParams(params);
		HttpClient.post("http://api.newsapp.example/taskcenter/getReadReward", new TypeToken<DataBean<GetTaskBean>>() {
		}.getType(), requestTag, params, new BaseCallback<DataBean<GetTaskBean>>() {

			@Override
			public void onError(com.android.volley.VolleyError error) {
				LogUtil.log("error.getMessage()---" + error.getMessage());
				isRewarded = false;
			}

			@Override
			public void onSuccess(DataBean<GetTaskBean> dataBean) {
				// On a valid response, the cached cash and gold are updated only when the user is
				// logged in and the response marks the named task as earned. If the user has been
				// logged out in the meantime, a toast asks them to log in again.
				if (dataBean.noErrorData()) {
					if (UserManager.getInstance().isLogin()&&dataBean.getData().getIsGetTask("阅读文章")) {
						UserManager.getInstance().getUserInfo().getTask().setCash(dataBean.getData().getCash());
						UserManager.getInstance().getUserInfo().getTask().setGold(dataBean.getData().getGold());
					} else {
						if (!UserManager.getInstance().isLogin())
							ToastUtil.show("账户异常已退出,请重新登录");
					}
				}
			}
		});
	}

	/**
	 * Handles message 1 from the bridge's run(). When the page is taller than the screen minus 44
	 * dp, the web view is limited to one screen height and the cover is shown 500 ms later. For
	 * example, a 1920 px screen at density 3 gives a threshold of 1920 - 132 = 1788, so a 2500 px
	 * page is limited.
	 */
	private Handler pageHeightHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			if (message != null) {
				switch (message.what) {
				case 1:
					if (pageHeight>DisplayUtils.getScreenHeight()-DisplayUtils.dip2px(NewsDetailActivity.this,44f)&&newsView.webView!=null&&newsView.webView.getLayoutParams()!=null) {
						ViewGroup.LayoutParams layoutParams = newsView.webView.getLayoutParams();
						layoutParams.height = DisplayUtils.getScreenHeight();
						newsView.webView.setLayoutParams(layoutParams);
						newsView.webView.requestLayout();
						newsView.coverView.postDelayed(new Runnable() {
					
							@Override
							public void run() {
								newsView.coverView.setVisibility(View.VISIBLE);
							}
						},500);
					}
					break;

				default:
					break;
				}
			}
		}
	};
	/**
	 * Written on the JavaScript bridge thread and read here on the main thread.
	 */
	int pageHeight;


    private void initViews() {
        scrollView = (DetailScrollView) findViewById(R.id.psv_psrsolview);
        newsView = (DetailNewsView) findViewById(R.id.dnv_newsview);
        newsView.init();
        newsView.tag = requestTag;//请求的标识
        commentListView = (CommentListView) findViewById(R.id.prlv_listview);
        loadView = (LoadView2) findViewById(R.id.lv_loadview);
        // Retry clicks from the load view go to onClick, where the error_page id reloads the
        // article.
        loadView.setOnRetryListener(this);
        View commentView = findViewById(R.id.tv_comment);

        commentCountView = (TextView) findViewById(R.id.tv_commentSum);
        shareCountView = (TextView) findViewById(R.id.tv_shareSum);
        View commentLayout = findViewById(R.id.newsDetail_comment_layout);

        // The comment input takes three sevenths of the screen width; for example, 1080 * 3 / 7 =
        // 462 px with integer division.
        int width = DisplayUtils.getScreenWidth() * 3 / 7;
        commentView.getLayoutParams().width = width;
        commentLayout.requestLayout();
        commentLayout.invalidate();

        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_report).setOnClickListener(this);
        findViewById(R.id.report_container).setOnClickListener(this);
        commentView.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        findViewById(R.id.page_head_function).setOnClickListener(this);

        // This must run after newsView is found, because the client is attached to its web view.
        initWebViewClient();
    }

	/** webView提供方法 */
	public class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/** 点击图片打开 ImageShowActivity */
		@android.webkit.JavascriptInterface
		public void openImage(String img, String index) {

			Intent intent = new Intent();
			// The scripts build img as a comma-joined URL list with a trailing comma. String.split
			// drops trailing empty strings, so "a.jpg,b.jpg," gives two entries, and index "1"
			// opens the second image.
			String[] split = img.split(",");
			ArrayList<String> image = new ArrayList<>();
			for (String string : split) {
				image.add(string);
			}
			intent.putStringArrayListExtra("parameter1", image);
			// A non-numeric index makes Integer.valueOf throw NumberFormatException.
			intent.putExtra("parameter2", Integer.valueOf(index));
			if (newsContent!=null) {
				intent.putExtra("title", newsContent.getShareTitle());
			}
			intent.setClass(context, ImageShowActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);			
			overridePendingTransition(R.anim.base_alpha_in, R.anim.base_slide_remain); 
		}

		/**图片自适应高度提供方法*/
		@android.webkit.JavascriptInterface
		public void run(int height) {
			// The height is stored, then the view change is posted to pageHeightHandler so it
			// happens on the main thread.
			pageHeight = height;
			Message message = Message.obtain();
			message.what = 1;
			message.obj = height;
			pageHeightHandler.sendMessage(message);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebViewClient() {
		// The client is attached only while the view's isDestroyed reports false.
		if (newsView != null && newsView.webView != null && !newsView.webView.isDestroyed()) {
			newsView.webView.setWebViewClient(new MyWebViewClient());
		}
	}

    private class MyWebViewClient extends WebViewClient {
        /** 页面加载处理*/
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (newsContent != null && TextUtils.equals(newsContent.getArticleType(),"1")) {
                Intent intent = new Intent(NewsDetailActivity.this, WebActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);
            }else{
                // Empty URLs and those shorter than 5 characters are left to the WebView's default
                // handling.
                if (TextUtils.isEmpty(url) || url.length()<5) {
                    return false;
                }

                String directUrl;
                try {
                    directUrl = url.substring(0, 4);
                }catch (Exception e){
                    e.printStackTrace();
                    return false;
                }

                if (!TextUtils.isEmpty(directUrl)&&!directUrl.equals("http")&&!directUrl.equals("https")&&!directUrl.equals("abou")){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    // A URL without a scheme is consumed without opening anything.
                    if (uri == null || TextUtils.isEmpty(uri.getScheme())) {
                        return true;
                    }
                    intent.setData(uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector leaves only the data and the BROWSABLE
                    // category to choose the target activity.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // Failures to start the external activity are caught and printed.
                    try {
                        startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    if (!directUrl.equals("abou")&&view!=null) {
                        view.loadUrl(url);
                    }
                }
                return true;
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The height script goes in before the click script. Text-size reloads clear
            // isPageLoaded, so both scripts are injected again on the new document.
            if (!isPageLoaded && !isFinishing()) {
                injectScrollImageScript();
                isPageLoaded = true;
                loadView.hide();
                injectImageClickScript();
                newsView.onPageLoaded();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

            // On a load failure the view steps back to its previous history entry.
            view.goBack();// 处理webView加载失败
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private void parseIntent(){
        Intent intent = getIntent();
        if (intent != null) {
            // The extras "parameter1" and "parameter2" carry the article id and source type;
            // either may be null.
            articleId = intent.getStringExtra("parameter1");
            sourceType = intent.getStringExtra("parameter2");
        }
    }

	/** 注入js函数监听 */
	private void injectScrollImageScript() {
		if (!newsView.webView.isDestroyed()) {
			try {
				// Reports document.documentElement.scrollHeight to the bridge's run(), which
				// drives the page-height check.
				newsView.webView.loadUrl("javascript:window.imagelistner.run(document.documentElement.scrollHeight);");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 注入js函数监听 */
	private void injectImageClickScript() {
		if (!newsView.webView.isDestroyed()) {
			try {
				// In image mode 1, every img gets a click handler that collects all data-original
				// URLs and numbers the images in a myid attribute, then opens the gallery at the
				// tapped image.
				if (AppConfig.imageMode == 1) {
					newsView.webView
							.loadUrl("javascript:(function(){"
									+ "var objs = document.getElementsByTagName(\"img\");"
									+ "var imgurl='';"
									+ " for(var i=0;i<objs.length;i++) "
									+ " {imgurl+=objs[i].getAttribute('data-original')+',';objs[i].setAttribute('myid',''+i);"
									+ "objs[i].onclick=function() "
									+ "     { "
									+ " var myid=this.getAttribute('myid');"
									+ "  window.imagelistner.openImage(imgurl,myid); "
									+ "     }"
									+ "  }" + "})()");
				} else {
					// The other mode relies on $ and #tempdiv in the page. Tapping a .loading
					// placeholder loads the image from its data-src. Tapping a not-yet-loaded img
					// whose data-src contains ".gif" shows loading.gif and loads it. Tapping any
					// other not-yet-loaded img opens the gallery.
					newsView.webView
							.loadUrl("javascript:(function(){"
									+ "$('#tempdiv p .loading').click(function(){"
									+ "var src=$(this).prev().attr('data-src');"
									+ "$(this).attr('src','file:///android_asset/loading.gif');"
									+ "var _this=$(this).prev();"
									+ "loadImage(src,_this);"
									+ "});"
									+ "$('#tempdiv p img').click(function(){"
									+ // 点击事件
									"var flag = $(this).attr('isload');"
									+ "if(flag == 'undefined' || "
									+ "!flag){"
									+ "var src=$(this).attr('data-src');"
									+ "if(src.indexOf('.gif')>0){"
									+ "$(this).next().attr('src','file:///android_asset/loading.gif');"
									+ "$(this).attr('isload',true);"
									+ "var _this=$(this);"
									+ "loadImage(src,_this);  }"
									+ "else{"
									+ "var objs = document.getElementsByTagName(\"img\");"
									+ "var imgurl='';"
									+ " for(var i=0;i<objs.length;i++)"
									+ "{ imgurl+=objs[i].getAttribute('data-original')+',';objs[i].setAttribute('myid',''+i);}"
									+ "var myid=this.getAttribute('myid');"
									+ "window.imagelistner.openImage(imgurl,myid);"
									+ "}" + "}" + "});"
									+ "function loadImage(url,_this) {"
									+ "var img =new Image();" + " img.onload =function(){" + " img.onload =null;"
									+ " $(img)" + ".appendTo( _this.parent()); " + " _this.parent()"
									+ ".find('img')" + ".eq(0)" + ".hide(); "
									+ " _this.parent()" + ".find('img')" + ".eq(1)" + ".hide(); "

									+ " flag=true;};" + "$(img).attr('src',url);"
									+ "}})();");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			// The "030", "038" and "039" event ids passed to StatService are used as they stand.
			case R.id.iv_share:// 分享按钮
				shareNews();
				StatService.onEvent(this, "030", "新闻下方分享按钮", 1);
				break;
			case R.id.iv_report:
            case R.id.report_container:
                showReportDialog();
				break;
			case R.id.tv_comment:
				showCommentInput();
				StatService.onEvent(this, "038", "新闻底部评论输入框", 1);
                break;
            case R.id.page_head_author_layout:
                onAuthorClick();
                break;
			case R.id.newsDetail_comment_layout:// 收起评论，展开评论
				toggleCommentScroll();
				StatService.onEvent(this, "039", "新闻底部评论总数按钮", 1);
				break;
            case R.id.page_head_function:
                showMoreMenu();
                StatService.onEvent(this, "030", "新闻右上角更多", 1);
                break;
			case R.id.load_empty_page:
				showCommentInput();
				break;
			case R.id.error_page:
				loadNewsDetail();
				break;
            case R.id.iv_appright2:// 中间,分享
                shareNews();
                StatService.onEvent(this, "030", "新闻中间更多分享", 1);
                break;
            // These four buttons share one handler that selects the platform by the view's tag.
            case R.id.detail_stylewechat: // 微信好友
            case R.id.detail_wechatmoments: // 微信朋友圈
            case R.id.detail_weibo: // 微博
            case R.id.detail_qq: // QQ
                onShareButtonClick(v);
                break;
			default:
				break;
			}
		}
	}

    private void onAuthorClick(){

    }

    /**
     * The dialog is built once and shown only when content exists, with the fixed arguments "1"
     * and "1" after the article id.
     */
    private void showReportDialog() {
        if (reportDialog==null)
            reportDialog = new ReportDialog(currentActivity);

        if (newsContent!=null) {
            reportDialog.show(newsContent.getArticleId(), "1", "1");
        }
    }

	private void onShareButtonClick(View v) {
		if (v != null && v.getTag() != null) {
			if (shareHelper == null) {
				shareHelper = new PageHelper(this);
			}

			// Only the tags "1" to "4" share; any other tag does nothing.
			switch (v.getTag().toString()) {
				case "1":
					shareHelper.shareToWechat(this, newsContent, null);
					StatService.onEvent(this, "031", "新闻内页微信分享", 1);
					break;
				case "2":
					shareHelper.shareToMoments(this, newsContent, null);
					StatService.onEvent(this, "031", "新闻内页朋友圈分享", 1);
					break;
				case "3":
					shareHelper.shareToWeibo(this, newsContent);
					StatService.onEvent(this, "031", "新闻内页微博分享", 1);
					break;
				case "4":
					shareHelper.shareToQq(this, newsContent, null);
					StatService.onEvent(this, "031", "新闻内页qq分享", 1);
					break;
			}
		}
	}

	private void shareNews() {
		if (shareHelper == null) {
			shareHelper = new PageHelper(this);
		}
		// Shows the share panel with mode "13" in showMoreMenu and "12" here; both values are used
		// as they stand.
		shareHelper.show(newsContent,"12");
	}

	private void showMoreMenu(){
		if (pageShareHelper==null){
			// Picking a text size stores the position both in AppSettings and in preferences. It
			// then clears isPageLoaded and reloads the stored HTML, so onPageFinished injects its
			// scripts again.
			SlideSelectView.OnSelectListener onSelectListener = new SlideSelectView.OnSelectListener() {
				@Override
				public void onSelect(int position) {
					AppSettings.textSize = position;
					ConfigManager.getInstance().put(PrefKeys.KEY_TEXT_SIZE, AppSettings.textSize);
					if (newsContent != null && newsView != null && newsView.webView != null) {
						isPageLoaded = false;
						newsView.webView.loadDataWithBaseURL(null, newsContent.getArticleContent(), "text/html", "utf-8", null);
					}
				}
			};
			pageShareHelper = new PageHelper(this, onSelectListener);
			pageShareHelper.setResultListener(new ResultListener() {
				@Override
				public void handleStart(ArrayList<Object> array) {
				}

				@Override
				public void handleFail(ArrayList<Object> array) {
				}

				@Override
				public void handleSuccess(ArrayList<Object> array) {
				}

				// Dismisses the panel, rebuilds the whole page through reloadPage, then posts the
				// list ["1", false] on the default EventBus.
				@Override
				public void changeView(ArrayList<Object> array) {
					pageShareHelper.dismiss();
					reloadPage();
					ArrayList<Object> arrayList = new ArrayList<>();
					arrayList.add("1");
					arrayList.add(false);
					EventBus.getDefault().post(arrayList);
				}
			});
		}
		pageShareHelper.show(newsContent, "13");
	}
//评论
	private void showCommentInput() {
		// Type "15" gets no comment input. The comment is sent with the intent's articleId, not
		// the id inside newsContent.
		if (newsContent!=null&&!TextUtils.equals(newsContent.getArticleType(),"15")) {
			if (commentCallback==null){
				commentCallback = new CommentCallback() {
					@Override
					public void commentStart() {

					}

					@Override
					public void commentFail(com.android.volley.VolleyError error) {

					}

					@Override
					public void commentSuccess(NewsComment comment) {
						if (commentListView != null) {
							commentListView.addComment(comment);
						}

						if (commentCountView != null) {
							// An empty or non-numeric badge counts as 0, so the first comment
							// shows "1"; for example, "9" becomes "10".
							int num = CodecUtil.parseInt(commentCountView.getText().toString(), 0);
							commentCountView.setText("" + (num + 1));
							if (commentCountView.getVisibility() == View.GONE)
								commentCountView.setVisibility(View.VISIBLE);
						}
					}
				};
			}
			CommentManager.getInstance().sendComment(this, requestTag, articleId, null, commentCallback);
			}
	}

	/**
	 * Re-applies the theme and re-inflates the layout. The cached helpers are dropped so they are
	 * rebuilt against the new views, and the article is fetched again. The reward flags and
	 * elapsedSeconds are kept.
	 */
	public void reloadPage(){
		ThemeHelper themeHelper = new ThemeHelper(this, false);
		themeHelper.apply();
		pageShareHelper = null;
		shareHelper = null;
		reportDialog = null;
		commentCallback = null;
		isPageLoaded = false;
		setContentView(R.layout.activity_newsdetail);
		setStatusBarColor(R.color.app_theme);
		initViews();
		loadNewsDetail();
	}

	private void toggleCommentScroll() {
		if (scrollView != null && newsView != null && newsContent != null) {
			if (isPageLoaded&&!TextUtils.equals(newsContent.getArticleType(),"15")) {
				// An expandState of 0 means collapsed, so a tap expands; any other value
				// collapses. This works only after the page has loaded and never for type "15".
				if (scrollView.expandState == 0) {
					scrollView.expand();
				} else {
					scrollView.collapse();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			try {
				// Results that carry data are forwarded to the share SDK, and exceptions it throws
				// are caught and printed.
				UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Request code 1 with RESULT_OK passes the returned "parameter1" login flag to the comment
		// list.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (commentListView != null && data != null) {
				commentListView.updateLoginState(data.getBooleanExtra("parameter1", false));
			}
		}
	}

    @Override
    protected void onDestroy() {
        // Pending comment work and the detail view are released before the base teardown.
        CommentManager.getInstance().release();
        if (newsView != null) {
            newsView.onDestroy();
        }
        super.onDestroy();
    }

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (newsView!=null) {
			newsView.onResume();
		}
		// The timer restarts only after content has arrived and while the threshold has not been
		// reached.
		if (newsContent != null && !isTimeUp) {
			startTimer();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (newsView!=null) {
			newsView.onPause();
		}
		// Cancelling here stops background time from counting toward the reward.
		if (timer!=null) {
			timer.cancel();
			timer = null;
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // A first, non-repeated back press steps through the web view's history before closing the
        // activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0
                && newsView != null && newsView.webView != null && newsView.webView.canGoBack()) {
            newsView.webView.goBack(); // goBack()表示返回WebView的上一页面
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        // If MainActivity is not in the stack, every activity is finished and the main screen is
        // started, so back always ends on it.
        if (ActivityStack.getInstance().contains(MainActivity.class)) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            ActivityStack.getInstance().finishAll();
            startActivity(intent);
        }
    }
}
