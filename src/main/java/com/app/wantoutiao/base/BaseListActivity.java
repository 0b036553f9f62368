/*
 * Base for paged list pages: onCreate inflates a pull-to-refresh list layout into the base
 * container, wires it up and calls loadData(true). Subclasses implement loadData and onItemClick
 * and report results through showRequestResult or showErrorView with one of the STATE_ constants,
 * which end the refresh animation and show the load view only while the list is empty. Pulling
 * down resets pageIndex to 1 and reloads; pulling up advances it and loads the next page, and the
 * load view's retry button reloads from the start.
 */
package com.app.wantoutiao.base;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.app.wantoutiao.R;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.utils.PullRefreshHelper;

import java.util.List;

/**
 * 各种列表类 页面的 公用 base 页面
 * 
 * @ClassName: BaseListActivity
 * @Description: 基础列表页面（包括上拉加载更多和下拉刷新）
 * 
 *
 * @param <T>
 */

public abstract class BaseListActivity<T> extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>
{

	public BaseListAdapter<T> adapter;
	public List< T> dataList;
	public PullToRefreshListView refreshListView; // 刷新滚动列表
	protected LoadView2 loadView; // 页面加载动画
	protected TextView notifyText; // 页面通知文本
	protected ViewGroup rootLayout; // 根容器
	protected FrameLayout bottomLayout; // 底部视图容器
	/**
	 * Request states passed to showRequestResult and showErrorView.
	 */
	public final int STATE_INIT = 0;
	public final int STATE_REFRESH = 1;
	public final int STATE_LOAD_MORE = 2;
	public final int STATE_EMPTY = 3;
	public final int STATE_ERROR = 4;
	/**************** INSTANCE METHOD ****************/

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		rootLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_public_list, null);
		// Goes through addPageView, so this layout relies on the base container built in
		// BaseActivity.onCreate.
		addPageView(rootLayout);
		initViews();
		// The first page loads as soon as the views exist, with pageIndex at its initial 1.
		loadData(true);
	}

	private void initViews()
	{
		refreshListView = (PullToRefreshListView) findViewById(R.id.prlv_listview);
		loadView = (LoadView2) findViewById(R.id.ld_loadview);

		notifyText = (TextView) findViewById(R.id.tv_notify);
		loadView.setOnRetryListener(this);
		PullRefreshHelper.initRefreshView(refreshListView);
		// The load view also serves as the list's empty view, so its failure, empty and error
		// states are seen only while the list has no rows.
		refreshListView.setEmptyView(loadView);
		refreshListView.setOnRefreshListener(this);
		refreshListView.setOnItemClickListener(this);
		// onInitData runs before bottomLayout is looked up and before onInitViews, so it cannot
		// use bottomLayout yet.
		onInitData();
		bottomLayout = (FrameLayout) findViewById(R.id.fl_common_bottom);
		onInitViews();
	}

	protected void onInitViews()
	{

	}

	/**
	 * 显示错误页面
	 * 
	 * @param status 每个页面对应的状态标识
	 * @param errorCode 页面的错误编码信息
	 * @param errorMessage 页面的错误提示信息
	 */
	public void showErrorView(int status, int errorCode, String... errorMessage)
	{
		// Only STATE_ERROR is handled; any other state does nothing here.
		switch (status)
		{

			case STATE_ERROR:
				if (dataList == null || dataList.size() == 0)
				{
					loadView.showError(errorCode, errorMessage);
				}
				if (refreshListView != null && refreshListView.isRefreshing())
				{
					refreshListView.onRefreshComplete();
				}
				break;
		}
	}

	/**
	 * 提示网络请求结果
	 * 
	 * @param status 请求状态
	 * @param message 提示信息
	 */
	public void showRequestResult(int status, String message)
	{
		switch (status)
		{
			case STATE_INIT:

				// Rows already shown are kept on failure; the failure view appears only on an
				// empty list.
				if (dataList == null || dataList.size() == 0)
				{
					/// 显示请求网络失败加载动画
					loadView.showFailure(message);
				}
				if (refreshListView != null)
				{
					refreshListView.onRefreshComplete();
				}
				break;
			case STATE_REFRESH:

				if (dataList == null || dataList.size() == 0)
				{
					/// 显示请求网络失败加载动画
					loadView.showFailure(message);
				}
				if (refreshListView != null)
				{
					refreshListView.onRefreshComplete();
				}
				break;
			case STATE_LOAD_MORE:

				// A failed load-more shows a message only on an empty list, and ends the pull-up.
				if (dataList == null || dataList.size() == 0)
				{
					loadView.showMessage(message);
				}
				if (refreshListView != null)
				{
					refreshListView.onRefreshComplete();
				}

				break;
			case STATE_EMPTY:

				if (dataList == null || dataList.size() == 0)
				{
					// 显示请求数据为空加载动画
					loadView.showEmpty();
				}
				if (refreshListView != null)
				{
					// Instead of ending the refresh at once, the reset runs 500 ms later through
					// ResetScrollTask.
					refreshListView.postDelayed(new ResetScrollTask(this), 500);
				}
				break;
		}
		// 如果存在提示，就显示相关信息
		if (!TextUtils.isEmpty(message))
		{
			notifyText.setText(message);
			notifyText.setVisibility(View.VISIBLE);
			// The notice hides itself 2 seconds later through HideNotifyTask.
			new Handler().postDelayed(new HideNotifyTask(this), 2000);
		}
	}

	/**
	 * 重置列表位置
	 */
	protected void resetListView()
	{
		if (refreshListView != null)
		{
			refreshListView.onRefreshComplete();
			refreshListView.resetHeader();
			refreshListView.getRefreshableView().setSelection(0);
		}
	}

	/**
	 * 滑动到列表首行
	 */
	public void scrollToTop()
	{
		if (refreshListView != null)
		{
			refreshListView.getRefreshableView().setSelection(0);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == null)
		{
			return;
		}
		switch (v.getId())
		{
			case R.id.error_page:
				// A retry is ignored while a refresh is already running, so the first page is not
				// requested twice.
				if (!refreshListView.isRefreshing())
				{
					loadData(true);
				}
				break;
		}
	}

	public void onInitData()
	{

	}

	// 下拉
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{

		// Example: after pages 1 to 3 have loaded, a pull down sets pageIndex back to 1 and
		// reloads from the first page.
		pageIndex = 1;
		loadData(true);
	}

	// 上拉
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{

		// Incremented before loading, so loadData(false) sees the next page number: from 1, a pull
		// up asks for page 2.
		pageIndex++;
		loadData(false);
	}

	/**
	 * 加载列表数据
	 * 
	 * @param refresh true 为重新加载第一页，false 为加载下一页
	 */
	protected abstract void loadData(boolean refresh);

	@Override
	public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

	protected int pageIndex = 1; // 页码

}
