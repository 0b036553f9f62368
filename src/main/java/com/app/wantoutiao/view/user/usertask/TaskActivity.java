/*
 * Loads the task list from the server and shows each task's name above a line built from its gold,
 * cash and completion status. Tasks arrive as plain string maps; loadTasks adds a desc entry to
 * each one and binds them through a SimpleAdapter. loadView is the list's empty view, so it shows
 * loading, errors and the empty notice while there are no rows. Its retry click reloads the list.
 */
package com.app.wantoutiao.view.user.usertask;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.volley.VolleyError;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.callback.BaseCallback;
import com.app.wantoutiao.config.ApiConstants;
import com.app.wantoutiao.custom.components.HttpParams;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.network.HttpClient;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * 任务列表
 */
public class TaskActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private LoadView2 loadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestTag = "TaskActivity";
        addPageLayout(R.layout.activity_task);
        setPageTitle(getString(R.string.user_tasks));
        listView = (ListView) findViewById(R.id.lv_task);
        loadView = (LoadView2) findViewById(R.id.ld_task);
        // As the list's empty view, loadView is hidden by the ListView whenever the adapter has
        // rows.
        listView.setEmptyView(loadView);
        loadView.setOnRetryListener(this);
        loadTasks();
    }

    @Override
    public void onClick(View v) {
        loadTasks();
    }

    private void loadTasks() {
        loadView.showLoading(null);
        HttpParams params = new HttpParams();
        HttpClient.addCommonParams(params);
        requestGet(ApiConstants.taskListUrl, new TypeToken<DataBean<List<Map<String, String>>>>() {
        }.getType(), params, new BaseCallback<DataBean<List<Map<String, String>>>>() {
            @Override
            public void onSuccess(DataBean<List<Map<String, String>>> data) {
                // A reply that the server marks as failed shows its message on loadView, and
                // nothing is bound.
                if (!data.noErrorData()) {
                    loadView.showError(data.getUnderstoodMsg());
                    return;
                }
                List<Map<String, String>> tasks = data.getData();
                for (Map<String, String> task : tasks) {
                    // Example: gold "10", cash "0.5" and status "1" give 金币+10  零钱+0.5  已完成. Any
                    // status other than "1", or a missing one, reads as not done, and a missing
                    // gold or cash prints as null.
                    task.put("desc", "金币+" + task.get("gold") + "  零钱+" + task.get("cash")
                            + ("1".equals(task.get("status")) ? "  已完成" : "  未完成"));
                }
                // A new adapter is bound on every load, replacing the rows from the previous
                // attempt.
                listView.setAdapter(new SimpleAdapter(TaskActivity.this, tasks, android.R.layout.simple_list_item_2,
                        new String[]{"taskName", "desc"}, new int[]{android.R.id.text1, android.R.id.text2}));
                // An empty list still gets an adapter; the empty state is then shown explicitly.
                if (tasks.isEmpty()) {
                    loadView.showEmpty();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network failure shows the default error, from which the retry click reloads.
                loadView.showError();
            }
        });
    }
}
