/*
 * Robolectric tests for SearchActivity backed by TestServer. They cover the hot words and a
 * two-page search, the history and suggestion panels as text is typed, and SearchResultCallback's
 * replace-or-append handling of results fed in by hand. setUp starts the server and builds a new
 * activity for each test, and tearDown stops the server. The tests read the activity's
 * package-private fields directly: hotWords, resultList, isSearching, suggestions and the layouts.
 */
package com.app.wantoutiao.view.set;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.app.wantoutiao.R;
import com.app.wantoutiao.TestServer;
import com.app.wantoutiao.base.BaseActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hot words, suggestions, history, search pages, opening a result, the empty keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Built again in setUp before each test.
     */
    SearchActivity a;

    @Before
    public void setUp() {
        TestServer.start();
        a = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    @Test
    public void hotWordsLoadAndSearchShowsPagesAndOpensResult() {
        // Hot words arrive asynchronously, so the test waits for the list before reading its first
        // entry.
        TestServer.await(() -> !a.hotWords.isEmpty());
        assertEquals("视频", a.hotWords.get(0));

        // The keyword is submitted through the keyboard's search action, not the button.
        a.searchEditText.setText("：");
        a.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The first page should bring at least four results; selecting the last row is expected to
        // load the next page, for six in all.
        TestServer.await(() -> a.resultList.size() >= 4 && !a.isSearching);
        a.resultListView.setSelection(a.resultList.size() - 1);
        TestServer.await(() -> a.resultList.size() == 6 && !a.isSearching);
        assertEquals(View.GONE, a.hotLayout.getVisibility());

        // Clicking position 1 should start an activity whose EXTRA_PARAM1 is that result's article
        // id.
        a.resultListView.performItemClick(null, 1, 1);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(a.resultList.get(1).getArticleId(), intent.getStringExtra(BaseActivity.EXTRA_PARAM1));

        // A keyword of spaces must only raise a toast: no search starts and the six rows stay.
        a.searchEditText.setText("  ");
        a.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(a.getString(R.string.search_keyword_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isSearching);
        assertEquals(6, a.resultList.size());
    }

    @Test
    public void historyOnTapAndSuggestionsFollowTypedText() {
        // Before any search, tapping the box leaves history hidden; after two doSearch calls it
        // shows them newest first and hides the hot words.
        a.searchEditText.performClick();
        assertEquals(View.GONE, a.historyLayout.getVisibility());
        a.doSearch("科技", true);
        a.doSearch("美食", true);
        a.searchEditText.performClick();
        assertEquals(View.VISIBLE, a.historyLayout.getVisibility());
        assertEquals(View.GONE, a.hotLayout.getVisibility());
        assertEquals(Arrays.asList("美食", "科技"), a.suggestions);
        // The search button is expected to stay disabled while nothing is typed.
        assertFalse(a.searchButton.isEnabled());

        // Typing 科-技! is expected to narrow the suggestions to 科技, so the match passes over the
        // hyphen and exclamation mark; typing 猫 then hides the history.
        a.searchEditText.setText("科-技!");
        assertEquals(Arrays.asList("科技"), a.suggestions);
        assertEquals(View.VISIBLE, a.suggestListView.getVisibility());
        assertTrue(a.searchButton.isEnabled());
        a.searchEditText.setText("猫");
        assertEquals(View.GONE, a.historyLayout.getVisibility());
    }

    @Test
    public void freshSearchReplacesRowsAndAppendKeepsThem() {
        Gson gson = new Gson();
        String rows = "{\"code\":0,\"data\":{\"newsList\":[{\"articleId\":\"1\"},{\"articleId\":\"2\"}]}}";
        String none = "{\"code\":0,\"data\":{\"newsList\":[]}}";
        // Parses a JSON answer and gives it to a new SearchResultCallback, with fresh true for a
        // new search and false for an appended page.
        java.util.function.BiConsumer<String, Boolean> answer = (json, fresh) -> new SearchResultCallback(a, fresh)
                .handleResults(gson.fromJson(json, new SearchNewsTypeToken(a).getType()));
        // Trace: a fresh 2 then an appended 2 gives 4; an empty appended page keeps 4; a fresh 2
        // replaces them, giving 2; a fresh empty result clears to 0, shows tv_search_empty and
        // raises the not-found toast.
        answer.accept(rows, true);
        answer.accept(rows, false);
        assertEquals(4, a.resultList.size());
        answer.accept(none, false);
        assertEquals(4, a.resultList.size());
        answer.accept(rows, true);
        assertEquals(2, a.resultList.size());
        assertEquals(View.GONE, a.findViewById(R.id.tv_search_empty).getVisibility());
        answer.accept(none, true);
        assertEquals(0, a.resultList.size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_search_empty).getVisibility());
        assertEquals("未搜索到对应内容", ShadowToast.getTextOfLatestToast());
    }
}
