/*
 * Handles the network callbacks for one page of the blacklist on BlacklistActivity. It writes
 * straight into the activity's list, adapter and list view and drives the activity's showState
 * display. onStart and onError only switch state. onSuccess casts the response and hands it to
 * handleBlacklist, which merges the items and creates the adapter on first data or notifies it
 * after that.
 */
package com.app.wantoutiao.view.set;

import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.BlacklistBean;
import com.app.wantoutiao.callback.BaseCallback;
import com.app.wantoutiao.view.user.userinfo.adapter.BlacklistAdapter;

import java.util.ArrayList;
import java.util.List;

class BlacklistCallback extends BaseCallback {

    final BlacklistActivity activity;
    /**
     * When true, the shared list is cleared before appending, so the response replaces what was
     * shown; when false, items go after the existing ones.
     */
    final boolean reset;

    BlacklistCallback(BlacklistActivity activity, boolean reset) {
        this.activity = activity;
        this.reset = reset;
    }

    @Override
    public void onSuccess(Object response) {
        // Unchecked cast: the response must have the type described by BlacklistTypeToken.
        handleBlacklist((DataBean<List<BlacklistBean>>) response);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showState(2, null);
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        activity.showState(0, AppApplication.getInstance().getString(R.string.neterror_click));
    }

    public void handleBlacklist(DataBean<List<BlacklistBean>> response) {
        if (response.noError()) {
            List<BlacklistBean> list = response.getData();
            // A null list leaves the display state unchanged, while an empty list shows state 4
            // with the empty icon and text.
            if (list != null ) {
                if (!list.isEmpty()) {
                    if (activity.blacklistItems == null) {
                        activity.blacklistItems = new ArrayList<>();
                    }
                    if (reset) {
                        activity.blacklistItems.clear();
                    }
                    activity.blacklistItems.addAll(list);
                    // On first data the adapter is created and attached; later responses change
                    // the list and only notify the existing adapter.
                    if (activity.adapter == null) {
                        activity.adapter = new BlacklistAdapter(activity.blacklistItems, activity);
                        activity.listView.setAdapter(activity.adapter);
                    } else {
                        activity.adapter.notifyDataSetChanged();
                    }
                    activity.showState(3, null);
                } else {
                    activity.showState(4, R.drawable.empty_icon_news, new String[] {activity.getString(R.string.set_blacklist_empty), null, null});
                }
            }
        } else {
            // For a server-side error, the message from getUnderstoodMsg is shown with state 1.
            activity.showState(1, response.getUnderstoodMsg());
        }
    }
}
