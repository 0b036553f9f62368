/*
 * Holds one article's id, title and thumbnail as strings, read through getters only.
 */
package com.app.wantoutiao.bean.news;

public class HeadPic {
    private String articleId;
    private String articleTitle;
    private String articleThumb;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleThumb() {
        return articleThumb;
    }
}
