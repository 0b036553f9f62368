/*
 * Posts an ad click record with app id, ad id and position, plus HttpClient's common params, to
 * the ad log URL. The reply is typed as DataBean and both callbacks ignore it, so success and
 * failure leave no trace here.
 */
package com.app.wantoutiao.ad;

import com.android.volley.VolleyError;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.callback.BaseCallback;
import com.app.wantoutiao.config.ApiConstants;
import com.app.wantoutiao.custom.components.HttpParams;
import com.app.wantoutiao.network.HttpClient;
import com.google.gson.reflect.TypeToken;

/**
 * 广告点击上报
 */
public class AdStatReporter {

    public static void reportClick(String appId, String adId, String position) {
        HttpParams params = new HttpParams();
        params.put("appId", appId);
        params.put("adId", adId);
        params.put("position", position);
        HttpClient.addCommonParams(params);
        // The anonymous TypeToken subclass captures the full generic type DataBean<Object> for
        // parsing the reply.
        HttpClient.post(ApiConstants.adLogUrl, new TypeToken<DataBean<Object>>() {
        }.getType(), null, params, new BaseCallback<DataBean<Object>>() {
            @Override
            public void onSuccess(DataBean<Object> data) {
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }
}
