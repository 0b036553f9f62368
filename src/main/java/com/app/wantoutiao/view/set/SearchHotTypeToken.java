/*
 * Gson type token that keeps the generic type DataBean<SearchHotList> for parsing hot-word
 * responses; the activity field is only stored.
 */
package com.app.wantoutiao.view.set;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.news.SearchHotList;

class SearchHotTypeToken extends com.google.gson.reflect.TypeToken<DataBean<SearchHotList>> {

    final SearchActivity activity;

    SearchHotTypeToken(SearchActivity activity) {
        this.activity = activity;
    }
}
