/*
 * Gson type token capturing DataBean<UserTask>, passed through getType() as the reply type of the
 * fight-center request in loadFightCenter.
 */
package com.app.wantoutiao.view.main.usercenter;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.UserTask;
import com.google.gson.reflect.TypeToken;

class FightCenterTypeToken extends TypeToken<DataBean<UserTask>> {
    final UserCenterFragment fragment;

    FightCenterTypeToken(UserCenterFragment fragment) {

        this.fragment = fragment;
    }
}
