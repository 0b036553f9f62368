/*
 * Gson type token that keeps the full generic type DataBean<List<BlacklistBean>> for parsing
 * blacklist responses; the activity field is only stored.
 */
package com.app.wantoutiao.view.set;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.BlacklistBean;

import java.util.List;

class BlacklistTypeToken extends com.google.gson.reflect.TypeToken<DataBean<List<BlacklistBean>>> {

    final BlacklistActivity activity;

    BlacklistTypeToken(BlacklistActivity activity) {
        this.activity = activity;
    }
}
