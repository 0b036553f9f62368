package com.app.wantoutiao.view.main.usercenter;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.GetTaskBean;
import com.b.a.c.a_2;

class SignInTypeToken extends a_2<DataBean<GetTaskBean>> {
    final UserCenterFragment fragment;

    SignInTypeToken(UserCenterFragment fragment) {

        this.fragment = fragment;
    }
}
