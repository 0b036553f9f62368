package com.app.wantoutiao.custom.components.request;

import android.support.a.aa;
import android.text.TextUtils;

import com.a.a.a.i;
import com.a.a.l;
import com.a.a.m;
import com.a.a.n;
import com.a.a.p;
import com.a.a.t;
import com.a.a.y;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.config.ApiConstants;
import com.app.wantoutiao.manager.UserManager;
import com.app.utils.util.AppInfo;
import com.b.a.ah;
import com.b.a.k;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> extends p<T> {

    private final t.b_2<T> listener;
    private final Type responseType;
    private final k gson;
    private Map<String, String> params;

    public GsonRequest(@aa String url, @aa Map<String, String> params, @aa Type responseType,
                       @aa k gson, @aa t.b_2<T> listener, @aa t.a_2 errorListener) {
        super(1, url, errorListener);
        this.gson = gson;
        this.responseType = responseType;
        this.listener = listener;
        this.params = params;
    }

    /**
     * 该request真正的url
     */
    @Override
    public String j() {
        String method = "";

        if (params != null) {
            Object[] paramsKeys = params.keySet().toArray();
            if (paramsKeys != null && paramsKeys.length != 0) {
                StringBuffer buff = new StringBuffer(super.j() + "?");

                for (int i = 0; i < paramsKeys.length; i++) {
                    if (params.get(paramsKeys[i]) != null) {
                        buff.append(paramsKeys[i] + "=" + params.get(paramsKeys[i]).toString() + "&");
                    } else {
                        buff.append(paramsKeys[i] + "=" + "null" + "&");
                    }
                }
                method = buff.toString();
            } else {
                method = super.j();
            }
        } else {
            method = super.j();
        }

        return   method;
    }

    @Override
    protected void b(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public void b(y error) {
        if (error instanceof m) {
            com.a.a.b_2.a_2 response = k();
            if (response != null) {
                T t = a(new l(response.a, response.g)).a;//改用缓存中的数据回调
                b(t);
                return;
            }
        }
        super.b(error);
    }

    @Override
    protected t<T> a(l response) {
        try {
            String json = new String(response.b);
            json = TextUtils.isEmpty(json) ? DataBean.getDefaultJson() : json;
            T result = gson.a(json, responseType);

            return t.a(result, i.a(response));
        } catch (ah e) {
            return t.a(new n(e));
        }
    }

    @Override
    protected Map<String, String> s() throws com.a.a.a_2 {
        return params;
    }

/**
 * api header的token的规则。
 */
@Override
public Map<String, String> n() throws com.a.a.a_2 {
    Map<String, String> headers = new HashMap<>();
    headers.put("ms",ApiConstants.getClientInfo());
    headers.put("cv",AppInfo.getVersionName());
    headers.put("referer", ApiConstants.baseUrl);
    if(UserManager.getInstance().getUserInfo()!=null&& !TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getToken()))
        headers.put("token", UserManager.getInstance().getUserInfo().getToken());//如果已经登录，token就会为存在。
    return headers;
}
}
