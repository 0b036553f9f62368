/*
 * Plain article record with id, type, title and thumbnail. Only the id can be set, which is how a
 * detail page is opened from a bare id while the type stays null.
 */
package com.app.wantoutiao.bean.news;

public class NewsEntity {
    private String articleId;
    private String articleType;
    private String articleTitle;
    private String articleThumb;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleThumb() {
        return articleThumb;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
