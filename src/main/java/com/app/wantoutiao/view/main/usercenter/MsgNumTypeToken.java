/*
 * Gson TypeToken subclass that captures DataBean<MsgNum> at runtime, so responses can be parsed
 * into that generic type.
 */
package com.app.wantoutiao.view.main.usercenter;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.message.MsgNum;
import com.google.gson.reflect.TypeToken;

class MsgNumTypeToken extends TypeToken<DataBean<MsgNum>> {
    MsgNumTypeToken(UserCenterFragment fragment) {
    }
}
