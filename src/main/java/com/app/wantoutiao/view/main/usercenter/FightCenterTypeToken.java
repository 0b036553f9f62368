package com.app.wantoutiao.view.main.usercenter;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.UserTask;
import com.b.a.c.a_2;

class FightCenterTypeToken extends a_2<DataBean<UserTask>> {
    final UserCenterFragment fragment;

    FightCenterTypeToken(UserCenterFragment fragment) {

        this.fragment = fragment;
    }
}
