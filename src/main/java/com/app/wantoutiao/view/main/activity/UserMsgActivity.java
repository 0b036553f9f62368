/*
 * Lists system messages, using the list, load view, adapter and paging fields that
 * BaseListActivity provides. onInitData sets up the list and adapter. loadData requests pageIndex
 * from the system-message endpoint, replacing the list on refresh and appending on load-more. When
 * a request fails or a load-more page is empty, backPage steps pageIndex back, so the same page is
 * asked for next time.
 */
package com.app.wantoutiao.view.main.activity;

import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.app.wantoutiao.R;
import com.app.wantoutiao.adapter.SystemMsgAdapter;
import com.app.wantoutiao.base.BaseListActivity;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.message.SystemMsgBean;
import com.app.wantoutiao.callback.BaseCallback;
import com.app.wantoutiao.config.ApiConstants;
import com.app.wantoutiao.custom.components.HttpParams;
import com.app.wantoutiao.network.HttpClient;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */
public class UserMsgActivity extends BaseListActivity<SystemMsgBean> {

    @Override
    public void onInitData() {
        requestTag = "UserMsgActivity";
        setPageTitle("系统消息");
        dataList = new ArrayList<SystemMsgBean>();
        adapter = new SystemMsgAdapter(dataList, this);
        refreshListView.setAdapter(adapter);
    }

    @Override
    protected void loadData(final boolean refresh) {
        // A refresh restarts at page 1; load-more sends pageIndex as it stands on entry.
        if (refresh) {
            pageIndex = 1;
        }
        // The full-screen loading view is shown only when there is nothing on screen yet.
        if (dataList.isEmpty()) {
            loadView.showLoading(null);
        }
        // Captured for onError, which reports the failure in the same mode as the request.
        final int state = refresh ? STATE_REFRESH : STATE_LOAD_MORE;
        HttpParams params = new HttpParams();
        params.put("page", String.valueOf(pageIndex));
        HttpClient.addCommonParams(params);
        requestGet(ApiConstants.sysInformUrl, new TypeToken<DataBean<List<SystemMsgBean>>>() {
        }.getType(), params, new BaseCallback<DataBean<List<SystemMsgBean>>>() {
            @Override
            public void onSuccess(DataBean<List<SystemMsgBean>> data) {
                // Reads data directly, so a non-null response is assumed here.
                if (!data.noError()) {
                    backPage(refresh);
                    showErrorView(STATE_ERROR, data.getCode(), data.getUnderstoodMsg());
                } else if (data.getData() == null || data.getData().isEmpty()) {
                    backPage(refresh);
                    if (refresh) {
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                        showRequestResult(STATE_EMPTY, null);
                    } else {
                        showRequestResult(STATE_LOAD_MORE, "没有更多消息了");
                    }
                } else {
                    // A refresh with rows replaces the list; load-more appends after the existing
                    // rows.
                    if (refresh) {
                        dataList.clear();
                    }
                    dataList.addAll(data.getData());
                    adapter.notifyDataSetChanged();
                    refreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onError(VolleyError error) {
                backPage(refresh);
                showRequestResult(state, getString(R.string.neterror));
            }
        });
    }

    /**
     * Only load-more pages step back; for example, pageIndex 3 becomes 2. A refresh keeps 1.
     */
    private void backPage(boolean refresh) {
        if (!refresh) {
            pageIndex--;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
