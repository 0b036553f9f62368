/*
 * A Volley request that always uses POST, copies its parameters into the query string as well,
 * adds client and login headers, and turns the response body into an object of the given type with
 * Gson. parseNetworkResponse builds the result and deliverResponse hands it to the listener. When
 * the network is unreachable, deliverError replays a cached entry through the same parser instead
 * of reporting the error.
 */
package com.app.wantoutiao.custom.components.request;

import android.support.annotation.NonNull;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.config.ApiConstants;
import com.app.wantoutiao.manager.UserManager;
import com.app.utils.util.AppInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {

    private final Response.Listener<T> listener;
    private final Type responseType;
    private final Gson gson;
    /**
     * Sent twice: as the POST body through getParams and as the query string built in getUrl.
     */
    private Map<String, String> params;

    public GsonRequest(@NonNull String url, @NonNull Map<String, String> params, @NonNull Type responseType,
                       @NonNull Gson gson, @NonNull Response.Listener<T> listener, @NonNull Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.gson = gson;
        this.responseType = responseType;
        this.listener = listener;
        this.params = params;
    }

    /**
     * 该request真正的url
     */
    @Override
    public String getUrl() {
        String url = "";

        if (params != null) {
            Object[] paramsKeys = params.keySet().toArray();
            if (paramsKeys != null && paramsKeys.length != 0) {
                // Appends key=value& for each entry in key-set order. Values are percent-encoded
                // by Uri.encode but keys are not, so {q="a b"} yields base?q=a%20b&, with the
                // trailing '&' included.
                StringBuffer buff = new StringBuffer(super.getUrl() + "?");

                for (int i = 0; i < paramsKeys.length; i++) {
                    if (params.get(paramsKeys[i]) != null) {
                        buff.append(paramsKeys[i] + "=" + Uri.encode(params.get(paramsKeys[i])) + "&");
                    } else {
                        // A null value is written as the text null rather than being dropped.
                        buff.append(paramsKeys[i] + "=" + "null" + "&");
                    }
                }
                url = buff.toString();
            } else {
                url = super.getUrl();
            }
        } else {
            url = super.getUrl();
        }

        return   url;
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // Only a lost connection falls back to the cache; other errors such as timeouts and server
        // errors still reach the error listener.
        if (error instanceof NoConnectionError) {
            Cache.Entry entry = getCacheEntry();
            if (entry != null) {
                // Cached bytes and headers pass through parseNetworkResponse again and the result
                // goes to the success listener, so the caller cannot tell cached data from fresh
                // data.
                deliverResponse(parseNetworkResponse(new NetworkResponse(entry.data, entry.responseHeaders)).result);//改用缓存中的数据回调
                return;
            }
        }
        super.deliverError(error);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data);
            // Bytes are decoded with the platform default charset, and an empty body is replaced
            // by DataBean's default JSON so Gson still has text to parse.
            json = TextUtils.isEmpty(json) ? DataBean.getDefaultJson() : json;
            T result = gson.fromJson(json, responseType);

            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

/**
 * api header的token的规则。
 */
@Override
public Map<String, String> getHeaders() throws AuthFailureError {
    Map<String, String> headers = new HashMap<>();
    headers.put("ms",ApiConstants.getClientInfo());
    headers.put("cv",AppInfo.getVersionName());
    headers.put("referer", ApiConstants.baseUrl);
    // The token header is added only when user info exists and its token is non-empty, so
    // anonymous requests carry only ms, cv and referer.
    if(UserManager.getInstance().getUserInfo()!=null&& !TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getToken()))
        headers.put("token", UserManager.getInstance().getUserInfo().getToken());//如果已经登录，token就会为存在。
    return headers;
}
}
