/*
 * Handles one search request from SearchActivity, holding the activity's isSearching flag true
 * from onStart until a result or error arrives. When showProgress is set, it shows and later
 * dismisses the progress dialog and replaces earlier results; otherwise new results are appended
 * to resultList.
 */
package com.app.wantoutiao.view.set;

import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.news.NewsList;
import com.app.wantoutiao.common.DialogManager;
import com.app.wantoutiao.callback.BaseCallback;

class SearchResultCallback extends BaseCallback {

    final SearchActivity activity;
    final boolean showProgress;

    SearchResultCallback(SearchActivity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    @Override
    public void onSuccess(Object response) {
        handleResults((DataBean<NewsList>) response);
    }

    @Override
    public void onStart() {
        activity.isSearching = true;
        if (showProgress) {
            DialogManager.getInstance().showProgress(activity, "正在搜索中");
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        activity.isSearching = false;
        ToastUtil.show(AppApplication.getInstance().getResources().getString(R.string.neterror));
        if (showProgress) {
            // The activity's dialog is dismissed only when it is present and the activity is not
            // finishing; otherwise the field is cleared. The DialogManager dialog is dismissed
            // either way.
            if (activity.progressDialog != null && ! activity.isFinishing()) {
                activity.progressDialog.dismiss();
            } else {
                activity.progressDialog = null;
            }
            DialogManager.getInstance().dismissDialog();
            activity.showEmptyState();
        }
        if (activity.resultList == null || activity.resultList.isEmpty()) {
            activity.showEmptyState();
        }
    }

    public void handleResults(DataBean<NewsList> response) {
        activity.isSearching = false;
        if(response.noError() && activity.resultList != null) {
            NewsList newsList = response.getData();
            // The list inside NewsList is read without a null check, so it must be non-null even
            // when empty.
            if (newsList != null && ! newsList.getNewsList().isEmpty()) {
                if (showProgress) {
                    activity.resultList.clear();
                    activity.resetResultView();
                }
                activity.resultList.addAll(newsList.getNewsList());
                activity.resultAdapter.notifyDataSetChanged();
            } else {
                // For an empty reply, the empty state and toast appear on a fresh search or when
                // no results are shown; an append with results already visible leaves them
                // unchanged.
                if (showProgress || activity.resultList == null || activity.resultList.isEmpty()) {
                    activity.showEmptyState();
                    ToastUtil.show("未搜索到对应内容");
                }
            }
        } else {
            if (showProgress) {
                ToastUtil.show("未搜索到对应内容");
            }
        }
        if (showProgress) {
            DialogManager.getInstance().dismissDialog();
        }
    }

}
