/*
 * Receives the hot-word list for SearchActivity, appends it to the activity's hotWords and
 * refreshes hotAdapter; start and network errors are ignored.
 */
package com.app.wantoutiao.view.set;

import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.news.SearchHotList;
import com.app.wantoutiao.callback.BaseCallback;

class SearchHotCallback extends BaseCallback {

    final SearchActivity activity;

    SearchHotCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        handleHotWords((DataBean<SearchHotList>) response);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
    }

    public void handleHotWords(DataBean<SearchHotList> response) {
        // A reply with an error or no data shows a failure toast, while a valid reply with a null
        // or empty word list does nothing.
        if (response.noError() && response.getData() != null ) {
            if (response.getData().getHotWordsList() != null && response.getData().getHotWordsList().size() > 0) {
                activity.hotWords.addAll(response.getData().getHotWordsList());
                activity.hotAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtil.show("热词加载失败");
        }
    }
}
