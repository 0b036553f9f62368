/*
 * Opens the news item at the tapped position of SearchActivity's result list through
 * NewsNavigator, passing the fixed argument "1".
 */
package com.app.wantoutiao.view.set;

import android.view.View;
import android.widget.AdapterView;

import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.config.NewsNavigator;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Null or empty results and null entries are ignored; position indexes resultList
        // directly, so rows must match the list order.
        if (null != activity.resultList && ! activity.resultList.isEmpty()) {
            NewsEntity info = activity.resultList.get(position);
            if (info != null) {
                NewsNavigator.open(info, activity, "1");
            }
        }
    }
}
