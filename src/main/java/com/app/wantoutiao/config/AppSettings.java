package com.app.wantoutiao.config;

/**
 * 用户设置
 */
public class AppSettings {
    /** 文章字号 0..4 */
    public static int textSize;
}
