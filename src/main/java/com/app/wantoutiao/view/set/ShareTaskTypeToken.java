/*
 * Gson type token that keeps the generic type DataBean<GetTaskBean> for parsing task replies; the
 * activity field is only stored.
 */
package com.app.wantoutiao.view.set;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.GetTaskBean;

class ShareTaskTypeToken extends com.google.gson.reflect.TypeToken<DataBean<GetTaskBean>> {

    final WebNativeShareActivity activity;

    ShareTaskTypeToken(WebNativeShareActivity activity) {
        this.activity = activity;
    }
}
