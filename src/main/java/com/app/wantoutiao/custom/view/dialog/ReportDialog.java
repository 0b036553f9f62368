/*
 * Lets the user report an article: show lists the reasons from a string array and, on a choice,
 * report posts the article id, type, source and chosen reason text to reportUrl. The result
 * appears as a toast: the success text, the server's message on a logical failure, or a network
 * error.
 */
package com.app.wantoutiao.custom.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.callback.BaseCallback;
import com.app.wantoutiao.config.ApiConstants;
import com.app.wantoutiao.custom.components.HttpParams;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.network.HttpClient;
import com.google.gson.reflect.TypeToken;

/**
 * 举报：选择理由后提交 reportUrl
 */
public class ReportDialog {

    private final Activity activity;

    public ReportDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(final String articleId, final String type, final String source) {
        final String[] reasons = activity.getResources().getStringArray(R.array.report_reasons);
        // Choosing item which sends reasons[which], the displayed text itself, as the reason.
        new AlertDialog.Builder(activity).setTitle(R.string.report_title)
                .setItems(reasons, (dialog, which) -> report(articleId, type, source, reasons[which])).show();
    }

    private void report(String articleId, String type, String source, String reason) {
        HttpParams params = new HttpParams();
        // Reports from logged-out users are still sent, just without a uid.
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUserInfo().getUid());
        }
        params.put("articleId", articleId);
        params.put("type", type);
        params.put("source", source);
        params.put("reason", reason);
        HttpClient.addCommonParams(params);
        HttpClient.post(ApiConstants.reportUrl, new TypeToken<DataBean<Object>>() {
        }.getType(), null, params, new BaseCallback<DataBean<Object>>() {
            @Override
            public void onSuccess(DataBean<Object> data) {
                ToastUtil.show(data.noError() ? activity.getString(R.string.report_success) : data.getUnderstoodMsg());
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.show(activity.getString(R.string.neterror));
            }
        });
    }
}
