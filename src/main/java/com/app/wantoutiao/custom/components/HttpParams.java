package com.app.wantoutiao.custom.components;

import java.util.HashMap;

/**
 * 请求参数
 */
public class HttpParams extends HashMap<String, String> {
}
