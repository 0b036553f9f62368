/*
 * Gson type token that keeps the generic type DataBean<NewsList> for parsing search results; the
 * activity field is only stored.
 */
package com.app.wantoutiao.view.set;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.news.NewsList;

class SearchNewsTypeToken extends com.google.gson.reflect.TypeToken<DataBean<NewsList>> {

    final SearchActivity activity;

    SearchNewsTypeToken(SearchActivity activity) {
        this.activity = activity;
    }
}
