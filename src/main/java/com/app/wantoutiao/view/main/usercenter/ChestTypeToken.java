package com.app.wantoutiao.view.main.usercenter;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.ChestBean;
import com.b.a.c.a_2;

class ChestTypeToken extends a_2<DataBean<ChestBean>> {
    final UserCenterFragment fragment;

    ChestTypeToken(UserCenterFragment fragment) {

        this.fragment = fragment;
    }
}
