/*
 * Sets a pull-to-refresh list to refresh from both ends, and ignores null.
 */
package com.app.wantoutiao.utils;

import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.pulltorefresh.PullToRefreshListView;

/**
 * 下拉刷新列表的统一设置
 */
public class PullRefreshHelper {

    public static void initRefreshView(PullToRefreshListView listView) {
        if (listView != null) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }
}
