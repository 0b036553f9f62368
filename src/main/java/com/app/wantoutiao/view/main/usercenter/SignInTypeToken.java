/*
 * Gson type token capturing DataBean<GetTaskBean>; requestSignIn passes its getType() to
 * HttpClient.post as the sign-in reply type.
 */
package com.app.wantoutiao.view.main.usercenter;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.GetTaskBean;
import com.google.gson.reflect.TypeToken;

class SignInTypeToken extends TypeToken<DataBean<GetTaskBean>> {
    final UserCenterFragment fragment;

    SignInTypeToken(UserCenterFragment fragment) {

        this.fragment = fragment;
    }
}
