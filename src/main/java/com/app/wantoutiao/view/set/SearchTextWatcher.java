/*
 * On every edit of the search box, enables the search button only for non-empty text, hides the
 * suggestion list and asks SearchActivity to load suggestions for a cleaned keyword.
 */
package com.app.wantoutiao.view.set;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import java.util.regex.Pattern;

class SearchTextWatcher implements TextWatcher {

    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.searchEditText != null) {

            String str = activity.searchEditText.getText().toString();
            // Checks the raw text, so whitespace alone still enables the button.
            if (TextUtils.isEmpty(str)) {
                activity.searchButton.setEnabled(false);
            } else {
                activity.searchButton.setEnabled(true);
            }
            activity.suggestListView.setVisibility(View.GONE);
            // Removes every character except ASCII letters, digits and the common CJK ideograph
            // range, then trims; for example "ab c!" becomes "abc".
            String keyWord = Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5]").matcher(str).replaceAll("").trim();
            activity.loadSuggestions(keyWord);

        }
    }
}
