/*
 * Handles any editor action from the search box: it hides the keyboard and runs a search on the
 * trimmed text with the flag set to true.
 */
package com.app.wantoutiao.view.set;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        activity.hideSoftInput();
        String keyword = activity.searchEditText.getText().toString().trim();
        activity.doSearch(keyword, true);
        // Returning true marks the action as consumed, so the default IME handling is skipped.
        return true;
    }
}
