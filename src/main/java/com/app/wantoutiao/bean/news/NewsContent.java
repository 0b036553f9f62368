/*
 * Holds an article's detail: id, type, title, body, author name and picture, comment and share
 * counts, share title, related gallery entries, ad entries, top ad info, a video address and
 * related video entries. Fields have getters only, and any field never filled stays null.
 */
package com.app.wantoutiao.bean.news;

import java.util.List;

public class NewsContent {
    private String articleId;
    private String articleType;
    private String articleTitle;
    private String articleContent;
    private String authorName;
    private String authorHeadPic;
    /**
     * Counts are strings, so arithmetic needs parsing first, e.g. CodecUtil.parseInt with a
     * default.
     */
    private String commentNum;
    private String shareNum;
    private String shareTitle;
    /**
     * May be null when not filled, so check before iterating, as with adList and videoList.
     */
    private List<RecommendGalleryEntity> aboutList;
    private List<String> adList;
    private String topAdInfo;
    private String videoUrl;
    private List<NewsEntity> videoList;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorHeadPic() {
        return authorHeadPic;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getShareNum() {
        return shareNum;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public List<RecommendGalleryEntity> getAboutList() {
        return aboutList;
    }

    public List<String> getAdList() {
        return adList;
    }

    public String getTopAdInfo() {
        return topAdInfo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public List<NewsEntity> getVideoList() {
        return videoList;
    }
}
