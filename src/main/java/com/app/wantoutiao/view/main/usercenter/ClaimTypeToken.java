/*
 * Gson TypeToken subclass that captures DataBean<ChestBean> at runtime, so responses can be parsed
 * into that generic type.
 */
package com.app.wantoutiao.view.main.usercenter;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.ChestBean;
import com.google.gson.reflect.TypeToken;

class ClaimTypeToken extends TypeToken<DataBean<ChestBean>> {
    ClaimTypeToken(UserCenterFragment fragment) {
    }
}
