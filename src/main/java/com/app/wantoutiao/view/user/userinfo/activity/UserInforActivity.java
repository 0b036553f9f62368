/*
 * Shows the logged-in user's avatar, nickname and ID, plus gold and cash when task data is
 * present. A visitor who is not logged in leaves at once because the activity finishes.
 */
package com.app.wantoutiao.view.user.userinfo.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.app.wantoutiao.manager.UserManager;

/**
 * 个人信息
 */
public class UserInforActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfor user = UserManager.getInstance().getUserInfo();
        // The login check comes before any use of user, and returning after finish keeps the
        // layout from being built.
        if (!UserManager.getInstance().isLogin()) {
            finish();
            return;
        }
        addPageLayout(R.layout.activity_user_infor);
        setPageTitle("个人信息");
        ImageLoader.getInstance().displayAvatar((CustomImageView) findViewById(R.id.iv_avatar), user.getHeadPic());
        ((TextView) findViewById(R.id.tv_nickname)).setText(user.getNickName());
        ((TextView) findViewById(R.id.tv_uid)).setText("ID：" + user.getUid());
        // With no task data, the gold and cash views keep whatever the layout gives them.
        if (user.getTask() != null) {
            ((TextView) findViewById(R.id.tv_gold)).setText("金币：" + user.getTask().getGold());
            ((TextView) findViewById(R.id.tv_cash)).setText("零钱：" + user.getTask().getCash());
        }
    }
}
