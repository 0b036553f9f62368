/*
 * Holds a list of NewsEntity articles behind a single getter.
 */
package com.app.wantoutiao.bean.news;

import java.util.List;

public class NewsList {
    private List<NewsEntity> newsList;

    public List<NewsEntity> getNewsList() {
        return newsList;
    }
}
