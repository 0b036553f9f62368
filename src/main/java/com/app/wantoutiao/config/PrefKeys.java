/*
 * Keys for saved preferences, such as LOGIN_USER, under which LoginManager stores the user JSON.
 * Changing a value stops the app from finding data saved under the old string.
 */
package com.app.wantoutiao.config;

/**
 * SharedPreferences 的键
 */
public class PrefKeys {
    public static final String KEY_TEXT_SIZE = "text_size";
    public static final String LOGIN_USER = "login_user";
    public static final String PUSH_TIP_CONFIRMED = "push_tip_confirmed";
    public static final String PHONE_STATE_REQUESTED = "phone_state_requested";
    public static final String SHARE_REWARD = "share_reward";
    public static final String SEARCH_HISTORY = "search_history";
    public static final String NIGHT_MODE = "night_mode";
    public static final String GUIDE_SHOWN = "guide_shown";
}
