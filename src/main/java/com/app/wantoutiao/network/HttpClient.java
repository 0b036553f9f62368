/*
 * Sends every request as a GsonRequest, parsed with one shared Gson, into one Volley queue. init
 * must run first, because send adds to the queue it creates. get, post and fetch all hand their
 * arguments to send, with fetch passing no parameters. The request tag lets cancelRequests drop a
 * caller's pending requests.
 */
package com.app.wantoutiao.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.utils.util.AppInfo;
import com.app.wantoutiao.callback.BaseCallback;
import com.app.wantoutiao.custom.components.HttpParams;
import com.app.wantoutiao.custom.components.request.GsonRequest;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 网络请求入口：所有请求都是 GsonRequest，放入同一个 Volley 队列
 */
public class HttpClient {

    private static RequestQueue queue;
    private static final Gson gson = new Gson();

    public static void init(Context context) {
        // Re-initialising stops the old queue before replacing it.
        if (queue != null) {
            queue.stop();
        }
        queue = Volley.newRequestQueue(context);
    }

    public static <T> void get(String url, Type type, String tag, Map<String, String> params, BaseCallback<T> callback) {
        send(url, type, tag, params, callback);
    }

    public static <T> void post(String url, Type type, String tag, Map<String, String> params, BaseCallback<T> callback) {
        send(url, type, tag, params, callback);
    }

    public static <T> void fetch(String url, Type type, String tag, BaseCallback<T> callback) {
        send(url, type, tag, null, callback);
    }

    public static void cancelRequests(String tag) {
        // A null tag matches nothing, so untagged requests cannot be cancelled here.
        if (queue != null && tag != null) {
            queue.cancelAll(tag);
        }
    }

    /** 公共参数 */
    public static void addCommonParams(HttpParams params) {
        // Adds the app version name to the given map; callers invoke it before sending.
        params.put("version", AppInfo.getVersionName());
    }

    private static <T> void send(String url, Type type, String tag, Map<String, String> params, final BaseCallback<T> callback) {
        GsonRequest<T> request = new GsonRequest<T>(url, params, type, gson, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
        request.setTag(tag);
        if (callback != null) {
            // onStart runs synchronously on the calling thread, before the request is queued.
            callback.onStart();
        }
        queue.add(request);
    }
}
