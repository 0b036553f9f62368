/*
 * Persists the logged-in user across launches as JSON: init reads the saved string and hands
 * UserManager either the parsed user or null, and onPagePause writes the current user back. An
 * empty string stands for no user in both directions, so logging out and then pausing makes the
 * next init start logged out.
 */
package com.app.wantoutiao.common;

import android.text.TextUtils;

import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.manager.ConfigManager;
import com.app.wantoutiao.manager.UserManager;
import com.google.gson.Gson;

/**
 * 保存和恢复登录用户
 */
public class LoginManager {

    private static LoginManager instance;
    private final Gson gson = new Gson();

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** 读取保存的登录用户 */
    public void init() {
        String json = ConfigManager.getInstance().getString(PrefKeys.LOGIN_USER, "");
        UserManager.getInstance().setUserInfo(TextUtils.isEmpty(json) ? null : gson.fromJson(json, UserInfor.class));
    }

    /** 页面暂停时保存登录用户 */
    public void onPagePause() {
        UserInfor user = UserManager.getInstance().getUserInfo();
        ConfigManager.getInstance().put(PrefKeys.LOGIN_USER, user == null ? "" : gson.toJson(user));
    }
}
