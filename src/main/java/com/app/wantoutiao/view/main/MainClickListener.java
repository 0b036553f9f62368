/*
 * Routes clicks from MainActivity's tab buttons, guide overlay, push prompt and logo to the
 * matching activity or manager call. A tab button calls switchTab and then setCurrentTab on the
 * activity's tabController with the same index: 0 news, 1 video, 2 the apprenticePage tab, 3 my.
 * Each tab button also logs a StatService event. Tabs 2 and 3 need a logged-in user and start
 * login otherwise.
 */
package com.app.wantoutiao.view.main;

import android.view.View;

import com.app.wantoutiao.R;
import com.app.wantoutiao.common.DialogManager;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.custom.components.BaseClickListener;
import com.app.wantoutiao.manager.ConfigManager;
import com.app.wantoutiao.manager.PushManager;
import com.app.wantoutiao.manager.UserManager;
import com.baidu.mobstat.StatService;

class MainClickListener extends BaseClickListener {
    final MainActivity activity;

    MainClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Null views and unknown ids return through the default branch; every other case ends in break
     * or return, so exactly one branch runs per click.
     */
    @Override
    public void onViewClick(View view) {
        if (view != null)
            switch (view.getId()) {
                default:
                    return;
                case R.id.main_news_btn:
                    // With no tabController yet the click is ignored, and no event is logged.
                    if (this.activity.tabController != null) {
                        StatService.onEvent(this.activity, "001", "资讯", 1);
                        // Tapping news while it is already current refreshes the news instead; the
                        // break skips the switch and the onShow call.
                        if (this.activity.tabController.getCurrentTab() == 0) {
                            this.activity.refreshNews();
                            break;
                        }
                        this.activity.switchTab(0);
                        this.activity.tabController.setCurrentTab(0);
                        this.activity.newsFragment.onShow();
                    }
                    break;
                case R.id.main_video_btn:
                    // Video logs its event only when the tab actually changes, while news logs
                    // every tap.
                    if ((this.activity.tabController != null) && (this.activity.tabController.getCurrentTab() != 1)) {
                        StatService.onEvent(this.activity, "001", "视频", 1);
                        this.activity.switchTab(1);
                        this.activity.tabController.setCurrentTab(1);
                    }
                    break;
                case R.id.main_shoutu:
                    // Logged-out users are sent to login and the current tab stays as it is.
                    if (!UserManager.getInstance().isLogin())
                        UserManager.getInstance().startLogin(this.activity);
                    else {
                        StatService.onEvent(this.activity, "001", "收徒", 1);
                        // The page reloads on every logged-in tap, even when tab 2 is already
                        // showing.
                        if (this.activity.apprenticePage != null)
                            this.activity.apprenticePage.reloadPage();
                        if ((this.activity.tabController != null) && (this.activity.tabController.getCurrentTab() != 2)) {
                            this.activity.switchTab(2);
                            this.activity.tabController.setCurrentTab(2);
                        }
                    }
                    break;
                case R.id.main_my_btn:
                    if (UserManager.getInstance().isLogin()) {
                        if ((this.activity.tabController != null) && (this.activity.tabController.getCurrentTab() != 3)) {
                            StatService.onEvent(this.activity, "001", "我的", 1);
                            this.activity.switchTab(3);
                            this.activity.tabController.setCurrentTab(3);
                        }
                    } else
                        UserManager.getInstance().startLogin(this.activity);
                    break;
                case R.id.fl_guide_bg:
                    this.activity.onGuideClick(view);
                    break;
                case R.id.iv_cancle:
                    DialogManager.getInstance().dismissDialog();
                    break;
                case R.id.tv_btn:
                    DialogManager.getInstance().dismissDialog();
                    // Confirming the push prompt starts PushManager and stores PUSH_TIP_CONFIRMED
                    // as true in ConfigManager.
                    PushManager.getInstance().start();
                    ConfigManager.getInstance().putBoolean(PrefKeys.PUSH_TIP_CONFIRMED, true);
                    return;
                case R.id.iv_main_logo:
                    // Hands the activity's logoData to the news fragment; nothing happens while
                    // the fragment is null.
                    if (this.activity.newsFragment != null)
                        this.activity.newsFragment.onLogoClick(this.activity.logoData);
                    break;
            }
    }
}
