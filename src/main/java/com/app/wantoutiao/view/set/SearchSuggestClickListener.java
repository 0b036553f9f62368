/*
 * Copies the tapped suggestion's text, read from the row's it_textview child, into the search box
 * and moves the cursor to its end.
 */
package com.app.wantoutiao.view.set;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.wantoutiao.R;

class SearchSuggestClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    SearchSuggestClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        TextView textView = (TextView) view.findViewById(R.id.it_textview);
        String text = textView.getText().toString();
        activity.searchEditText.setText(text);
        // The cursor goes after the last character, so further typing extends the chosen
        // suggestion.
        activity.searchEditText.setSelection(activity.searchEditText.getText().length());
    }
}
