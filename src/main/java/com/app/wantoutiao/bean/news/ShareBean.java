/*
 * Empty class with no fields or methods.
 */
package com.app.wantoutiao.bean.news;

public class ShareBean {
}
