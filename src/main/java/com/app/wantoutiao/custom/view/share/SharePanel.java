/*
 * Single shared invite panel. show opens share_panel through DialogManager, replacing any open
 * dialog, hides the Weibo and More entries, and routes the QQ, WeChat and Moments taps to this
 * object. A tap closes the dialog first and then calls the listener stored by the latest show.
 */
package com.app.wantoutiao.custom.view.share;

import android.app.Activity;
import android.view.View;

import com.app.wantoutiao.R;
import com.app.wantoutiao.common.DialogManager;

/**
 * 邀请分享面板：QQ、微信、朋友圈
 */
public class SharePanel implements View.OnClickListener {

    public interface SharePanelListener {
        void qqInvite();

        void wxInvite();

        void wxFriendsInvite();
    }

    private static SharePanel instance;
    private SharePanelListener listener;

    public static synchronized SharePanel getInstance() {
        if (instance == null) {
            instance = new SharePanel();
        }
        return instance;
    }

    public void show(Activity activity, SharePanelListener listener) {
        this.listener = listener;
        View view = DialogManager.getInstance().showDialog(activity, R.layout.share_panel);
        view.findViewById(R.id.share_weibo).setVisibility(View.GONE);
        view.findViewById(R.id.share_more).setVisibility(View.GONE);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_wechat).setOnClickListener(this);
        view.findViewById(R.id.share_moments).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        DialogManager.getInstance().dismissDialog();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.share_qq) {
            listener.qqInvite();
        } else if (v.getId() == R.id.share_wechat) {
            listener.wxInvite();
        } else {
            listener.wxFriendsInvite();
        }
    }
}
