/*
 * When getHistoryCount reports more than zero, switches SearchActivity to its history view, hides
 * hot words and suggestions, and reloads suggestions for the current text of the search box.
 */
package com.app.wantoutiao.view.set;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchClearClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.getHistoryCount("") > 0) {
            activity.historyLayout.setVisibility(View.VISIBLE);
            activity.hotLayout.setVisibility(View.GONE);
            activity.suggestListView.setVisibility(View.GONE);
            activity.loadSuggestions(activity.searchEditText.getText().toString());
        }
    }
}
