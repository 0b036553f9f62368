package com.app.wantoutiao.constants;

/**
 * 路径常量
 */
public class PathConstants {
    /** 应用缓存根目录，启动时设置 */
    public static String CACHE_PATH;
}
