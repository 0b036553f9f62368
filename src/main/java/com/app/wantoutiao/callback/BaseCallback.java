/*
 * Base for request callbacks; onStart is optional with an empty body, while onSuccess and onError
 * must be written.
 */
package com.app.wantoutiao.callback;

import com.android.volley.VolleyError;

/**
 * 网络请求回调：入队时 onStart，之后 onSuccess 或 onError
 */
public abstract class BaseCallback<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T data);

    public abstract void onError(VolleyError error);
}
