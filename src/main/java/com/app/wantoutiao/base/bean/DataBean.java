/*
 * Wraps a server reply's code, message and data. code starts at -1, so a reply that never sets it
 * counts as an error.
 */
package com.app.wantoutiao.base.bean;

import android.text.TextUtils;

/**
 * 服务器返回的统一结构：{"code":0,"msg":"","data":...}，code 为 0 表示无错误
 */
public class DataBean<T> {

    private static final String ERROR_MSG = "数据错误,请稍后重试";

    private int code = -1;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean noError() {
        return code == 0;
    }

    /**
     * True only when code is 0 and data is present; a code-0 reply with no data fails this check.
     */
    public boolean noErrorData() {
        return noError() && data != null;
    }

    /** 需要提示给用户的信息，为空时使用默认提示 */
    public String getUnderstoodMsg() {
        return TextUtils.isEmpty(msg) ? ERROR_MSG : msg;
    }

    /** 空的响应按此解析 */
    public static String getDefaultJson() {
        // Builds a reply with code -1 and the default message, so parsing it yields an error that
        // shows ERROR_MSG.
        return "{\"code\":-1,\"msg\":\"" + ERROR_MSG + "\"}";
    }

    public static String getErrorMsg() {
        return ERROR_MSG;
    }
}
