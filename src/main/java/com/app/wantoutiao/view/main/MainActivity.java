/*
 * Runs the app's main screen with four tabs: news, video, an apprentice web page and the user
 * center. onCreate starts two background threads and, if the phone-state flag is not yet stored,
 * posts a phone-state request. It then builds the tab buttons, applies the theme, shows a start-up
 * dialog and requests start-up config, which supplies the header logo and a reward delay.
 * switchTab keeps one lazily created fragment per tab in fragments, hiding the current one and
 * showing or adding the chosen one, so each tab's fragment is built once and then reused.
 * showStartDialog joins initThread before reading the login state, so that thread must be started
 * first.
 */
package com.app.wantoutiao.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.android.volley.VolleyError;
import com.app.utils.util.CodecUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.callback.BaseCallback;
import com.app.wantoutiao.common.DialogManager;
import com.app.wantoutiao.config.ApiConstants;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.custom.components.HttpParams;
import com.app.wantoutiao.helper.ThemeHelper;
import com.app.wantoutiao.manager.ConfigManager;
import com.app.wantoutiao.manager.PushManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.network.HttpClient;
import com.app.wantoutiao.view.main.usercenter.UserCenterFragment;
import com.app.wantoutiao.view.newsdetail.NewsDetailActivity;
import com.app.wantoutiao.view.newsdetail.fragment.NewWebFragment;
import com.app.wantoutiao.view.set.SearchActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 首页：资讯、视频、收徒、我的 四个标签
 */
public class MainActivity extends BaseActivity {

    /**
     * TabHost whose tabs hold only empty placeholder views; the pages the user sees are the
     * fragments that switchTab adds to main_content.
     */
    public TabHost tabController;
    /**
     * Set only when tab 0 is first created by createTab, so it stays null until then.
     */
    public NewsFragment newsFragment;
    public NewWebFragment apprenticePage;
    public Map<String, String> logoData;
    /**
     * One slot per tab index 0..3, filled by createTab on first visit; a null slot means that
     * tab's fragment has not been added yet.
     */
    final Fragment[] fragments = new Fragment[4];
    /**
     * Button ids in tab order; index i here matches fragments[i] and the switchTab argument.
     */
    private final int[] tabButtons = {R.id.main_news_btn, R.id.main_video_btn, R.id.main_shoutu, R.id.main_my_btn};
    /**
     * Index of the fragment now shown; -1 before the first switchTab, so that call has nothing to
     * hide.
     */
    private int shownTab = -1;
    /**
     * Kept as a field so showStartDialog can join it.
     */
    private Thread initThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useBaseLayout = false;
        gestureEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        requestTag = "MainActivity";
        // Registration lets onEventMainThread receive posted events; onDestroy unregisters before
        // the activity goes away.
        EventBus.getDefault().register(this);
        new CacheCleanupThread(this).start();
        // Must be started before showStartDialog runs, since that method joins this thread before
        // it reads the login state.
        initThread = new CacheInitThread(this);
        initThread.start();
        if (!ConfigManager.getInstance().getBoolean(PrefKeys.PHONE_STATE_REQUESTED, false)) {
            // Posted to the decor view, so the task runs on a later main-thread turn, after
            // onCreate has returned.
            getWindow().getDecorView().post(new ReadPhoneStateTask(this));
        }
        initViews();
        new ThemeHelper(this, true).apply();
        showStartDialog();
        loadStartUp();
    }

    private void initViews() {
        tabController = (TabHost) findViewById(R.id.tabController);
        tabController.setup();
        // One tab spec per button, with the index as both tag and indicator; the content is an
        // empty View because the fragments supply the real pages.
        for (int i = 0; i < tabButtons.length; i++) {
            tabController.addTab(tabController.newTabSpec(String.valueOf(i)).setIndicator(String.valueOf(i))
                    .setContent(tag -> new View(this)));
        }
        // A single listener instance is shared by all four tab buttons, the logo and the guide
        // overlay.
        MainClickListener listener = new MainClickListener(this);
        for (int id : tabButtons) {
            findViewById(id).setOnClickListener(listener);
        }
        findViewById(R.id.iv_main_logo).setOnClickListener(listener);
        View guide = findViewById(R.id.fl_guide_bg);
        guide.setOnClickListener(listener);
        // The guide overlay stays visible on every launch until onGuideClick stores GUIDE_SHOWN as
        // true.
        guide.setVisibility(ConfigManager.getInstance().getBoolean(PrefKeys.GUIDE_SHOWN, false) ? View.GONE : View.VISIBLE);
        findViewById(R.id.main_search).setOnClickListener(v -> startActivity(new Intent(this, SearchActivity.class)));
        // Opens tab 0 at start; shownTab is still -1, so no hide is added to the transaction.
        switchTab(0);
    }

    private void showStartDialog() {
        // Until the push tip is confirmed, only the tip dialog is shown: the return skips starting
        // push and the login invite.
        if (!ConfigManager.getInstance().getBoolean(PrefKeys.PUSH_TIP_CONFIRMED, false)) {
            View view = DialogManager.getInstance().showDialog(this, R.layout.dialog_push_tip);
            MainClickListener listener = new MainClickListener(this);
            view.findViewById(R.id.iv_cancle).setOnClickListener(listener);
            view.findViewById(R.id.tv_btn).setOnClickListener(listener);
            return;
        }
        PushManager.getInstance().start();
        // join makes the caller wait until CacheInitThread finishes; an interrupt is only printed,
        // and the login check still runs.
        try {
            // 登录状态由 CacheInitThread 读出
            initThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!UserManager.getInstance().isLogin()) {
            View view = DialogManager.getInstance().showDialog(this, R.layout.dialog_login_invite);
            view.findViewById(R.id.tv_invite_login).setOnClickListener(new LoginClickListener(this));
            view.findViewById(R.id.tv_invite_later).setOnClickListener(new DismissClickListener(this));
        }
    }

    private void loadStartUp() {
        HttpParams params = new HttpParams();
        HttpClient.addCommonParams(params);
        requestGet(ApiConstants.appStartUpUrl, new TypeToken<DataBean<Map<String, String>>>() {
        }.getType(), params, new BaseCallback<DataBean<Map<String, String>>>() {
            @Override
            public void onSuccess(DataBean<Map<String, String>> data) {
                // Only a non-null response without an error updates the logo and reward delay;
                // failures leave both as they were.
                if (data != null && data.noErrorData()) {
                    logoData = data.getData();
                    ImageLoader.getInstance().displayImage((ImageView) findViewById(R.id.iv_main_logo), logoData.get("logoImg"));
                    // The current NewsDetailActivity.rewardDelaySeconds is passed as the default
                    // value to the parse.
                    NewsDetailActivity.rewardDelaySeconds = CodecUtil.parseInt(logoData.get("rewardDelay"),
                            NewsDetailActivity.rewardDelaySeconds);
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /** 隐藏当前显示的页面，显示第 index 个 */
    public void switchTab(int index) {
        // Selecting the tab already shown returns before any transaction is begun.
        if (index == shownTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (shownTab >= 0) {
            transaction.hide(fragments[shownTab]);
        }
        // A first visit creates and adds the fragment; later visits show the kept instance, which
        // keeps its data and scroll position.
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            transaction.add(R.id.main_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // commitAllowingStateLoss lets the switch commit even after the activity state has been
        // saved.
        transaction.commitAllowingStateLoss();
        shownTab = index;
        // Exactly one button, the one at index, ends up selected.
        for (int i = 0; i < tabButtons.length; i++) {
            findViewById(tabButtons[i]).setSelected(i == index);
        }
        // The header shows only for tabs 0 and 1; for example, index 2 or 3 hides it.
        findViewById(R.id.main_header).setVisibility(index < 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps index to page: 0 is the news list with its header carousel, 1 the video list without a
     * header, 2 a web page given a url and title through arguments, and any other index the user
     * center.
     */
    private Fragment createTab(int index) {
        if (index == 0) {
            newsFragment = NewsFragment.newInstance(ApiConstants.newsListUrl, true);
            return newsFragment;
        }
        if (index == 1) {
            return NewsFragment.newInstance(ApiConstants.videoListUrl, false);
        }
        if (index == 2) {
            apprenticePage = new NewWebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", ApiConstants.shareMasterUrl);
            bundle.putString("title", getString(R.string.main_tab_apprentice));
            apprenticePage.setArguments(bundle);
            return apprenticePage;
        }
        return new UserCenterFragment();
    }

    public void refreshNews() {
        // Requires tab 0 to have been created already, because newsFragment is only set at that
        // point.
        newsFragment.refresh();
    }

    public void onGuideClick(View view) {
        findViewById(R.id.fl_guide_bg).setVisibility(View.GONE);
        // Storing the flag keeps the overlay hidden on later launches, because initViews reads it.
        ConfigManager.getInstance().putBoolean(PrefKeys.GUIDE_SHOWN, true);
    }

    /** 文章页切换日间/夜间后发来 ["1", false] */
    public void onEventMainThread(ArrayList<Object> event) {
        // Only events whose first element equals "1" reapply the theme; null, empty or other
        // events are ignored.
        if (event != null && !event.isEmpty() && "1".equals(event.get(0))) {
            new ThemeHelper(this, true).apply();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
