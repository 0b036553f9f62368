/*
 * Runs a news search screen. Hot words load from the server on create. Typing shows matching past
 * keywords from a newline-joined history kept in ConfigManager. A search sends the keyword and
 * page to the search URL. Hot words, suggestions and results each live in a list bound to its
 * adapter, so code changes the list and then calls notifyDataSetChanged. A fresh search stores the
 * keyword in the keyword field and resets searchPage to 1. Scrolling to the last result row then
 * asks for the next page with that stored keyword while isSearching is false.
 */
package com.app.wantoutiao.view.set;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.adapter.NewsAdapter;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.config.ApiConstants;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.custom.components.HttpParams;
import com.app.wantoutiao.manager.ConfigManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索：热词、搜索历史（联想）、分页的搜索结果
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener
{
	EditText searchEditText;
	View searchButton;
	View hotLayout;
	View historyLayout;
	View emptyView;
	ListView suggestListView;
	ListView resultListView;
	/**
	 * The backing lists are handed to their adapters in onCreate, so they must be changed in place
	 * and never replaced, or the adapters keep showing the old list.
	 */
	List<String> hotWords = new ArrayList<>();
	ArrayAdapter<String> hotAdapter;
	List<String> suggestions = new ArrayList<>();
	ArrayAdapter<String> suggestAdapter;
	List<NewsEntity> resultList = new ArrayList<>();
	NewsAdapter resultAdapter;
	Dialog progressDialog;
	/**
	 * Read by onScroll: while true, reaching the last row does not request another page.
	 */
	boolean isSearching;
	/**
	 * Keyword of the last fresh search; next-page requests reuse it, not the current text in
	 * searchEditText.
	 */
	String keyword;
	/**
	 * Page of the last request, counting from 1: reset to 1 by a fresh search and incremented
	 * before each next-page request.
	 */
	int searchPage;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestTag = "SearchActivity";
		super.onCreate(savedInstanceState);
		addPageLayout(R.layout.activity_search);
		searchEditText = (EditText) findViewById(R.id.et_search);
		searchButton = findViewById(R.id.btn_search);
		hotLayout = findViewById(R.id.ll_search_hot);
		historyLayout = findViewById(R.id.ll_search_history);
		emptyView = findViewById(R.id.tv_search_empty);
		suggestListView = (ListView) findViewById(R.id.lv_search_suggest);
		resultListView = (ListView) findViewById(R.id.lv_search_result);
		GridView hotGrid = (GridView) findViewById(R.id.gv_search_hot);

		hotAdapter = new ArrayAdapter<>(this, R.layout.item_search_hot, R.id.it_textview, hotWords);
		hotGrid.setAdapter(hotAdapter);
		hotGrid.setOnItemClickListener(new SearchSuggestClickListener(this));
		suggestAdapter = new ArrayAdapter<>(this, R.layout.item_search_suggest, R.id.it_textview, suggestions);
		suggestListView.setAdapter(suggestAdapter);
		suggestListView.setOnItemClickListener(new SearchSuggestClickListener(this));
		resultAdapter = new NewsAdapter(resultList, this);
		resultListView.setAdapter(resultAdapter);
		resultListView.setOnItemClickListener(new SearchItemClickListener(this));
		resultListView.setOnScrollListener(this);

		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchEditText.setOnClickListener(new SearchClearClickListener(this));
		searchButton.setOnClickListener(this);
		// Hot words are fetched once per onCreate; SearchHotCallback is built with this activity
		// to act on the reply.
		requestGet(ApiConstants.hotwordsUrl, new SearchHotTypeToken(this).getType(), null, new SearchHotCallback(this));
	}

	private List<String> getHistory()
	{
		String saved = ConfigManager.getInstance().getString(PrefKeys.SEARCH_HISTORY, "");
		// Without the isEmpty check, splitting an unsaved history would give a list holding one
		// blank keyword. The result is a new ArrayList, so callers may change it before saving.
		return saved.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(saved.split("\n")));
	}

	/** 包含该关键词的历史条数（"" 为全部） */
	public int getHistoryCount(String keyword)
	{
		int count = 0;
		for (String word : getHistory())
		{
			// contains("") is true for every string, which is why an empty keyword counts the
			// whole history.
			if (word.contains(keyword))
			{
				count++;
			}
		}
		return count;
	}

	/** 在 suggestListView 中显示包含关键词的历史；没有时收起历史 */
	public void loadSuggestions(String keyword)
	{
		suggestions.clear();
		for (String word : getHistory())
		{
			if (word.contains(keyword))
			{
				suggestions.add(word);
			}
		}
		suggestAdapter.notifyDataSetChanged();
		// With no matching history, hot words come back only while no results are shown, so an
		// active result list is not covered.
		if (suggestions.isEmpty())
		{
			historyLayout.setVisibility(View.GONE);
			hotLayout.setVisibility(resultList.isEmpty() ? View.VISIBLE : View.GONE);
		}
		else
		{
			historyLayout.setVisibility(View.VISIBLE);
			suggestListView.setVisibility(View.VISIBLE);
		}
	}

	/** fresh 为新搜索（第 1 页），否则加载下一页 */
	public void doSearch(String keyword, boolean fresh)
	{
		// TextUtils.isEmpty catches both null and ""; onClick trims first, so input made only of
		// spaces also ends here.
		if (TextUtils.isEmpty(keyword))
		{
			ToastUtil.show(getString(R.string.search_keyword_empty));
			return;
		}
		if (fresh)
		{
			List<String> history = getHistory();
			// Removing and then inserting at 0 moves a repeated keyword to the front instead of
			// duplicating it: history [a, b, c] searched with b becomes [b, a, c]. The list has no
			// size cap.
			history.remove(keyword);
			history.add(0, keyword);
			ConfigManager.getInstance().put(PrefKeys.SEARCH_HISTORY, TextUtils.join("\n", history));
			this.keyword = keyword;
			searchPage = 1;
			hotLayout.setVisibility(View.GONE);
			historyLayout.setVisibility(View.GONE);
		}
		else
		{
			// A next-page call keeps the stored keyword and page; onScroll passes this.keyword.
			searchPage++;
		}
		HttpParams params = new HttpParams();
		params.put("keyword", keyword);
		params.put("page", String.valueOf(searchPage));
		// The fresh flag is passed on to the callback so a first page can be told apart from a
		// following one.
		requestGet(ApiConstants.newssearchUrl, new SearchNewsTypeToken(this).getType(), params, new SearchResultCallback(this, fresh));
	}

	public void resetResultView()
	{
		emptyView.setVisibility(View.GONE);
		resultListView.setSelection(0);
	}

	public void showEmptyState()
	{
		// Results are cleared and the adapter notified before the notice appears, so old rows
		// don't stay behind it.
		resultList.clear();
		resultAdapter.notifyDataSetChanged();
		emptyView.setVisibility(View.VISIBLE);
	}

	public void hideSoftInput()
	{
		InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v)
	{
		// The keyboard is closed before searching so it doesn't cover the results.
		hideSoftInput();
		doSearch(searchEditText.getText().toString().trim(), true);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// totalItemCount > 0 keeps an empty list from firing a request before any keyword is
		// stored. Every scroll callback while the last row is visible would request again unless
		// isSearching is true.
		if (!isSearching && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount)
		{
			doSearch(keyword, false);
		}
	}
}
