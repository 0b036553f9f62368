/*
 * Shows the blacklist page by page. loadData records the requested page, sets loading and sends
 * the request, passing p == 1 to the callback. showState then reports each outcome: any state but
 * 2 ends loading, and on later pages only an empty result (end reached) or an error (page rolled
 * back and toasted) changes anything. onScroll asks for page + 1 once the last row is visible,
 * unless a load is running or the end was reached.
 */
package com.app.wantoutiao.view.set;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.bean.infor.BlacklistBean;
import com.app.wantoutiao.config.ApiConstants;
import com.app.wantoutiao.custom.components.HttpParams;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.view.user.userinfo.adapter.BlacklistAdapter;

import java.util.List;

/**
 * 黑名单：分页加载，列表到底时加载下一页
 */
public class BlacklistActivity extends BaseActivity implements AbsListView.OnScrollListener
{
	List<BlacklistBean> blacklistItems;
	BlacklistAdapter adapter;
	ListView listView;
	LoadView2 loadView;
	/**
	 * Page being requested or last loaded; set before each request and moved back when a later
	 * page fails.
	 */
	int page = 1;
	boolean loading;
	/**
	 * Set when a later page comes back empty, which stops further onScroll loads; nothing here
	 * clears it.
	 */
	boolean noMore;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestTag = "BlacklistActivity";
		super.onCreate(savedInstanceState);
		addPageLayout(R.layout.activity_blacklist);
		setPageTitle(getString(R.string.set_blacklist));
		listView = (ListView) findViewById(R.id.lv_blacklist);
		loadView = (LoadView2) findViewById(R.id.ld_blacklist);
		listView.setOnScrollListener(this);
		loadView.setOnRetryListener(v -> loadData(1));
		loadData(1);
	}

	void loadData(int p)
	{
		// Set before the response arrives, so showState can tell the first page from later ones.
		page = p;
		loading = true;
		HttpParams params = new HttpParams();
		params.put("page", String.valueOf(p));
		requestGet(ApiConstants.blackListUrl, new BlacklistTypeToken(this).getType(), params, new BlacklistCallback(this, p == 1));
	}

	public void showState(int state, String text)
	{
		// Single-text form; it passes icon 0 and wraps the text in a one-element array.
		showState(state, 0, new String[] {text});
	}

	/** 0 网络错误，1 接口错误，2 加载中，3 列表，4 空（图标与文字）；翻页时只提示错误 */
	public void showState(int state, int icon, String[] texts)
	{
		// Only state 2 (loading) keeps the flag set; every other state lets onScroll load again.
		if (state != 2)
		{
			loading = false;
		}
		if (state == 3)
		{
			loadView.hide();
		}
		else if (page > 1)
		{
			// On later pages the list stays visible and the load view is left alone.
			if (state == 4)
			{
				noMore = true;
			}
			else if (state < 2)
			{
				// A failed later page rolls back; for example, a failed page 3 sets page to 2, so
				// the next scroll asks for 3 again.
				page--;
				ToastUtil.show(texts[0]);
			}
		}
		else if (state == 2)
		{
			loadView.showLoading(texts[0]);
		}
		else if (state == 4)
		{
			loadView.showEmpty(icon, texts[0]);
		}
		else
		{
			loadView.showError(texts[0]);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Fires when the last visible row reaches the end; for example, first 10 plus 8 visible
		// against a total of 18.
		if (!loading && !noMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount)
		{
			loadData(page + 1);
		}
	}
}
