/*
 * Shows a paged, pull-to-refresh list of news entries from the url given to newInstance, with an
 * optional header carousel of pictures. newInstance stores the url and the head flag as arguments,
 * onCreate reads them back, and onCreateView builds the list once and starts the first load.
 * loadNews is the one loading path: page 1 replaces newsList, later pages append, and page records
 * the last page that returned rows. The loading flag drops pull-up loads while a request is out,
 * but page-1 loads always go through. Both requests are tagged with url, so onDestroy can cancel
 * them together.
 */
package com.app.wantoutiao.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.adapter.NewsAdapter;
import com.app.wantoutiao.adapter.pager.HeadPicPagerAdapter;
import com.app.wantoutiao.base.BaseFragment;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.news.HeadPic;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.bean.news.NewsList;
import com.app.wantoutiao.callback.BaseCallback;
import com.app.wantoutiao.config.ApiConstants;
import com.app.wantoutiao.config.NewsNavigator;
import com.app.wantoutiao.custom.components.HttpParams;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.custom.view.PairViewPager;
import com.app.wantoutiao.network.HttpClient;
import com.app.wantoutiao.utils.PullRefreshHelper;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 资讯/视频列表，资讯列表上方有轮播图
 */
public class NewsFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * List endpoint, and also the request tag, which the header-picture request uses too.
     */
    private String url;
    private boolean withHead;
    /**
     * Cached across onCreateView calls, so the view, list setup and first load happen only once
     * per fragment instance.
     */
    private View rootView;
    PullToRefreshListView refreshListView;
    private LoadView2 loadView;
    private NewsAdapter adapter;
    /**
     * Backing list shared with NewsAdapter; it changes only in the success callback, which then
     * notifies the adapter.
     */
    final List<NewsEntity> newsList = new ArrayList<>();
    /**
     * Last page that returned rows; a pull-up asks for page + 1.
     */
    int page = 1;
    /**
     * True while a list request is out; both success and error clear it.
     */
    private boolean loading;

    public static NewsFragment newInstance(String url, boolean withHead) {
        NewsFragment fragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("head", withHead);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments set by newInstance; a fragment created without them has no arguments
        // here.
        url = getArguments().getString("url");
        withHead = getArguments().getBoolean("head");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_news, container, false);
            refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.news_list);
            loadView = (LoadView2) rootView.findViewById(R.id.news_loadview);
            PullRefreshHelper.initRefreshView(refreshListView);
            if (withHead) {
                ListView listView = refreshListView.getRefreshableView();
                View head = inflater.inflate(R.layout.news_head, listView, false);
                // The header is added before setAdapter, and its pictures load separately through
                // loadHeadPics.
                listView.addHeaderView(head);
                loadHeadPics(head);
            }
            adapter = new NewsAdapter(newsList, getActivity());
            refreshListView.setAdapter(adapter);
            // loadView takes the list's place whenever the adapter has no rows.
            refreshListView.setEmptyView(loadView);
            refreshListView.setOnRefreshListener(this);
            refreshListView.setOnItemClickListener(this);
            // This fragment's onClick is the retry action: it shows loading again and reloads page
            // 1.
            loadView.setOnRetryListener(this);
            loadView.showLoading(getString(R.string.loading));
            loadNews(1);
        }
        return rootView;
    }

    /** 切回本页时，列表为空则重新加载 */
    public void onShow() {
        // A non-null adapter means onCreateView has run; an empty list then triggers a fresh
        // page-1 load.
        if (adapter != null && newsList.isEmpty()) {
            loadNews(1);
        }
    }

    /** 回到顶部并刷新 */
    public void refresh() {
        if (refreshListView != null) {
            // Jumps to the first row, then reloads page 1, which replaces the list only if the
            // response succeeds.
            refreshListView.getRefreshableView().setSelection(0);
            loadNews(1);
        }
    }

    public void onLogoClick(Map<String, String> logoData) {
        // Opens WebActivity only when logoUrl is non-empty; a null map or missing key does
        // nothing.
        if (logoData != null && !TextUtils.isEmpty(logoData.get("logoUrl"))) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("url", logoData.get("logoUrl"));
            intent.putExtra("title", getString(R.string.app_name));
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadNews(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pages only past existing rows; for example, with page 2 loaded, a pull-up requests page
        // 3.
        if (!newsList.isEmpty()) {
            loadNews(page + 1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition counts the header row, which does not return a NewsEntity, so header
        // taps are ignored.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof NewsEntity) {
            NewsNavigator.open((NewsEntity) item, getActivity(), "1");
        }
    }

    @Override
    public void onClick(View v) {
        loadView.showLoading(getString(R.string.loading));
        loadNews(1);
    }

    private void loadNews(final int target) {
        // A non-first page is dropped while loading is true; page 1 is always sent, so a refresh
        // can run beside an in-flight load.
        if (loading && target != 1) {
            return;
        }
        loading = true;
        HttpParams params = new HttpParams();
        params.put("page", String.valueOf(target));
        HttpClient.addCommonParams(params);
        HttpClient.get(url, new TypeToken<DataBean<NewsList>>() {
        }.getType(), url, params, new BaseCallback<DataBean<NewsList>>() {
            @Override
            public void onSuccess(DataBean<NewsList> data) {
                loading = false;
                // The refresh indicator is stopped on every outcome, before the data is checked.
                refreshListView.onRefreshComplete();
                if (data != null && data.noErrorData()) {
                    // The list is cleared only once a good page-1 response arrives, so a failed
                    // refresh keeps the old rows.
                    if (target == 1) {
                        newsList.clear();
                    }
                    List<NewsEntity> rows = data.getData().getNewsList();
                    // page advances only when rows arrive; for example, if page 3 returns none,
                    // page stays 2 and the next pull-up asks for 3 again.
                    if (rows != null && !rows.isEmpty()) {
                        newsList.addAll(rows);
                        page = target;
                    }
                    adapter.notifyDataSetChanged();
                    // The empty view is shown only when the whole list, not just this page, is
                    // empty.
                    if (newsList.isEmpty()) {
                        loadView.showEmpty();
                    }
                } else {
                    // A null response falls back to DataBean's shared error message.
                    showError(data == null ? DataBean.getErrorMsg() : data.getUnderstoodMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                loading = false;
                refreshListView.onRefreshComplete();
                showError(getString(R.string.neterror));
            }
        });
    }

    private void showError(String msg) {
        // With no rows, the error fills the load view; otherwise a toast reports it and keeps the
        // list visible.
        if (newsList.isEmpty()) {
            loadView.showError(msg);
        } else {
            ToastUtil.show(msg);
        }
    }

    private void loadHeadPics(final View head) {
        HttpParams params = new HttpParams();
        HttpClient.addCommonParams(params);
        HttpClient.get(ApiConstants.editorCommendUrl, new TypeToken<DataBean<List<HeadPic>>>() {
        }.getType(), url, params, new BaseCallback<DataBean<List<HeadPic>>>() {
            @Override
            public void onSuccess(DataBean<List<HeadPic>> data) {
                // The carousel is built only for a good response with at least one picture, which
                // showHeadPics needs for its modulo.
                if (data != null && data.noErrorData() && !data.getData().isEmpty()) {
                    showHeadPics(head, data.getData());
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    private void showHeadPics(View head, List<HeadPic> pics) {
        PairViewPager pager = (PairViewPager) head.findViewById(R.id.head_pager);
        ViewGroup indicator = (ViewGroup) head.findViewById(R.id.head_indicator);
        int n = pics.size();
        ArrayList<ImageView> images = new ArrayList<>();
        // 首尾各补一张，用于循环
        for (int i = -1; i <= n; i++) {
            // (i + n) % n maps i = -1 to n - 1 and i = n to 0; it needs n > 0.
            HeadPic pic = pics.get((i + n) % n);
            ImageView image = new ImageView(getActivity());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setTag(pic);
            ImageLoader.getInstance().displayImage(image, pic.getArticleThumb());
            images.add(image);
        }
        indicator.removeAllViews();
        // One indicator dot per real picture, n in all, not n + 2.
        for (int i = 0; i < n; i++) {
            ImageView dot = new ImageView(getActivity());
            dot.setPadding(4, 0, 4, 0);
            indicator.addView(dot);
        }
        HeadPicPagerAdapter pagerAdapter = new HeadPicPagerAdapter(images, indicator, pics,
                (TextView) head.findViewById(R.id.head_title), getActivity(), pager);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(pagerAdapter);
        // Starts on item 1, the first real picture, because item 0 is the copy of the last one.
        pager.setCurrentItem(1, false);
        // Called directly, so the indicator and title match the starting page without relying on a
        // page-change callback.
        pagerAdapter.onPageSelected(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with url, which covers both the list and the header
        // pictures.
        HttpClient.cancelRequests(url);
    }
}
