/*
 * Shared base for app pages: onCreate records the activity in ActivityStack, locks portrait,
 * inflates a common container that subclasses add their body to, sets up a swipe gesture detector
 * and tints the status bar. useBaseLayout and statusBarTintEnabled are read during onCreate, so
 * subclasses must set them before calling super.onCreate for those steps to see them. Network
 * helpers pass requestTag to HttpClient so onDestroy can cancel those requests, navigation
 * overrides add slide animations, and onResume and onPause report to two analytics services.
 */
package com.app.wantoutiao.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.utils.util.StatusBarTint;
import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.config.AppConfig;
import com.app.wantoutiao.callback.BaseCallback;
import com.app.wantoutiao.listener.SwipeGestureListener;
import com.app.wantoutiao.manager.ActivityStack;
import com.app.wantoutiao.common.LoginManager;
import com.app.wantoutiao.network.HttpClient;
import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 页面基类：标题栏、手势、网络请求、统计和沉浸式状态栏
 */
public class BaseActivity extends BaseRootActivity
{

	/*************** INSTANCE METHODS ******************/

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// 设置页面的主布局
		if (useBaseLayout)
		{
			// The container is kept so addPageLayout and addPageView can append the page body;
			// with useBaseLayout false it stays null and those methods close the page instead.
			contentContainer = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_base, null);
			setContentView(contentContainer);
		}
		currentActivity = this;
		// 初始化手势识别器
		if (gestureEnabled && gestureDetector == null)
		{
			// Skipped when gestureEnabled is already false here, in which case dispatchTouchEvent
			// always falls back to normal dispatch.
			gestureDetector = new GestureDetector(getApplicationContext(), new SwipeGestureListener(this));
		}
		// 设置沉浸
		setStatusBarColor(R.color.app_theme);
	}

	// 分发触屏事件
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if (gestureDetector != null && gestureEnabled)
		{
			// When the detector consumes an event, super is not called, so the views below never
			// receive that event.
			return gestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
		}
		else
		{
			return super.dispatchTouchEvent(ev);
		}
	}

	// 页面的返回键处理
	public void doBack(View v)
	{
		long currentTime = System.currentTimeMillis();
		// Debounces repeated taps: taps at 1000 ms and 1300 ms cause only one back, since 300 is
		// not over 500. lastBackTime starts at 0, so the first tap always passes.
		if (currentTime - lastBackTime > 500)
		{
			lastBackTime = currentTime;
			onBackPressed();
		}
	}

	/**
	 * 设置标题
	 * 
	 * @param title 设置页面的主标题
	 */
	public void setPageTitle(String title)
	{
		// A null or empty title leaves the current title untouched.
		if (!TextUtils.isEmpty(title))
		{
			TextView titleText = (TextView) findViewById(R.id.page_head_title); // 设置页面标题
			if (titleText != null)
			{
				titleText.setText(title);
				titleText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 设置功能按钮显示图片
	 */
	protected ImageView setHeadFunctionIcon(int resid)
	{
		// Returns null when the layout has no such view, so callers must check before using the
		// result.
		ImageView functionButton = (ImageView) findViewById(R.id.page_head_function); // 功能按钮
		if (functionButton != null)
		{
			functionButton.setVisibility(View.VISIBLE);
			functionButton.setImageResource(resid);
			return functionButton;
		}
		else
		{
			return null;
		}
	}

	/**
	 * 设置功能按钮显示文字
	 */
	protected TextView setHeadFunctionText(String text)
	{
		TextView functionTextView = (TextView) findViewById(R.id.page_head_function_text); // 功能按钮显示文字
		if (functionTextView != null)
		{
			functionTextView.setVisibility(View.VISIBLE);
			functionTextView.setText(text);
			return functionTextView;
		}
		else
		{
			return null;
		}
	}

	/**
	 * 设置标题栏是否可见
	 */
	public void setTitleBarVisible(boolean visible)
	{
		RelativeLayout topbar = (RelativeLayout) findViewById(R.id.rl_apptitle); // 设置页头是否可见
		if (topbar != null)
		{
			topbar.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 设置标题背景色
	 * 
	 * @param color 页面标题栏的背景颜色
	 */
	protected void setTitleBarColor(int color)
	{
		RelativeLayout topbar = (RelativeLayout) findViewById(R.id.rl_apptitle);
		if (topbar != null)
		{
			topbar.setBackgroundColor(getResources().getColor(color));
		}
	}

	/**
	 * 在Body部分增加布局
	 * 
	 * @param layoutId
	 */
	protected void addPageLayout(int layoutId)
	{
		View view = getLayoutInflater().inflate(layoutId, null);
		// Without the base container the body has nowhere to go, so a toast is shown and the page
		// is closed.
		if (contentContainer == null || view == null)
		{
			ToastUtil.show(getString(R.string.exception_page_back));
			onBackPressed();
		}
		else
		{
			contentContainer.addView(view);
		}
	}

	/**
	 * 在Body部分增加布局
	 * 
	 * @param view
	 */
	protected void addPageView(View view)
	{
		if (contentContainer == null || view == null)
		{
			ToastUtil.show(getString(R.string.exception_page_back));
			onBackPressed();
		}
		else
		{
			contentContainer.addView(view);
		}
	}

	/**
	 * 设置容器的背景色
	 * */
	protected void setContentBackground(int resid)
	{
		if (contentContainer != null)
		{
			contentContainer.setBackgroundResource(resid);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 发送 Get 请求
	 */
	protected void requestGet(@NonNull String url, @NonNull Type type, Map<String, String> paramsMap,
			@NonNull BaseCallback<?> callback)
	{
		// requestTag links the request to this page so onDestroy can cancel it.
		HttpClient.get(url, type, requestTag, paramsMap, callback);
	}

	/**
	 * 发送 Post 请求
	 */
	protected void requestPost(@NonNull String url, @NonNull Type type, Map<String, String> paramsMap,
			@NonNull BaseCallback<?> callback)
	{
		HttpClient.post(url, type, requestTag, paramsMap, callback);
	}

	protected void request(@NonNull String url, @NonNull Type type, @NonNull BaseCallback<?> callback)
	{
		HttpClient.fetch(url, type, requestTag, callback);
	}

	/**************** IMPLEMENTS METHODS ********************/

	/**
	 * Override start activity method,add a slide animation effect.
	 */
	@Override
	public void startActivity(Intent intent)
	{
		super.startActivity(intent);
		// The new page slides in from the right while this one stays in place.
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}

	/**
	 * Override start activityForResult method,add a slide animation effect.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode)
	{
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}

	/**
	 * Override on back pressed method,add a slide animation effect.
	 */
	@Override
	public void onBackPressed()
	{
		// Does not call super: the page is finished through ActivityStack instead of the default
		// handling, then the exit slide is applied.
		ActivityStack.getInstance().finishCurrentActivity();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	/**
	 * 系统回调方法，当页面显示时调用
	 * 
	 * @see Activity#onResume
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		StatService.onResume(this);// 百度统计
		MobclickAgent.onResume(this); // 友盟统计
	}

	/**
	 * 系统回调方法，当页面隐藏时调用
	 * 
	 * @see Activity#onPause
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		StatService.onPause(this); // 百度统计
		MobclickAgent.onPause(this); // 友盟统计
		LoginManager.getInstance().onPagePause();
	}

	/**
	 * 系统回调方法，当页面销毁时调用
	 * 
	 * @see Activity#onDestroy
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels pending requests carrying requestTag, so requests made through the helpers above
		// end with the page.
		HttpClient.cancelRequests(requestTag);
	}

	/**
	 * 设置沉浸颜色
	 */
	protected void setStatusBarColor(int color)
	{
		 // statusBarTintEnabled defaults to false, so the call in onCreate does nothing unless a
		 // subclass enables it first and the app-wide flag is also on.
		 if (AppConfig.immersiveStatusBar && statusBarTintEnabled)
		 {
		 setTranslucentStatus(true);
		 StatusBarTint tintManager = new StatusBarTint(this);
		 tintManager.setStatusBarTintEnabled(true);
		 tintManager.setStatusBarTintResource(color);
		 }
	}

	/**
	 * 透明状态栏
	 * 
	 * @param on
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on)
	{
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// FLAG_TRANSLUCENT_STATUS exists from API 19, hence the TargetApi mark; it lets page
		// content draw under the status bar.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Turning on sets the bit and turning off clears it, leaving every other window flag as it
		// was.
		if (on)
		{
			winParams.flags |= bits;
		}
		else
		{
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/*************** ATTRIBUTE ****************/

	public String requestTag = "BaseActivity"; // 网络请求标识
	/**
	 * Time in ms of the last back tap that doBack accepted.
	 */
	protected long lastBackTime = 0; // 上次按下返回键时间
	protected boolean useBaseLayout = true; // 是否创建页面默认布局
	private ViewGroup contentContainer; // 记录内容父视图
	public boolean gestureEnabled = true; // 是否启用手势滑动
	protected GestureDetector gestureDetector; // 手势识别
	public Activity currentActivity; // 当前Activity
	public boolean swipeEnabled;
	protected boolean statusBarTintEnabled; // 是否启用沉浸式状态栏
	/**
	 * Intent extra keys shared between pages; HeadPicPagerAdapter passes both when opening the
	 * video detail page.
	 */
	public static final String EXTRA_PARAM1 = "parameter1"; // 第1个跳转参数
	public static final String EXTRA_PARAM2 = "parameter2"; // 第2个跳转参数

	public static final int STATE_NORMAL = 1;

}
