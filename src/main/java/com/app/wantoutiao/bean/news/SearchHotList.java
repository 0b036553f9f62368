/*
 * Holds a list of hot search word strings behind one getter.
 */
package com.app.wantoutiao.bean.news;

import java.util.List;

public class SearchHotList {
    private List<String> hotWordsList;

    public List<String> getHotWordsList() {
        return hotWordsList;
    }
}
