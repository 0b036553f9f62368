/*
 * Shows or hides the fragment's unread-message dot from the message-count reply.
 */
package com.app.wantoutiao.view.main.usercenter;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.app.utils.util.CodecUtil;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.message.MsgNum;
import com.app.wantoutiao.callback.BaseCallback;

class MsgNumCallback extends BaseCallback{
    final UserCenterFragment fragment;

    MsgNumCallback(UserCenterFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        handleMsgNum((DataBean<MsgNum>) data);
    }

    /**
     * On an error result, or a network error (onError is empty), the dot keeps its current state.
     */
    public void handleMsgNum(DataBean<MsgNum> result){
        if(result.noErrorData()){
            if(fragment.msgDot!=null){
                String num = result.getData().getSysMsgNum();
                if(TextUtils.isEmpty(num)){
                    fragment.msgDot.setVisibility(View.GONE);
                }else{
                    // The dot is visible only when the system message count parses above zero,
                    // e.g. "3". A value of "0", or text that falls back to the 0 default, hides
                    // it.
                    if(CodecUtil.parseInt(num, 0)>0){
                        fragment.msgDot.setVisibility(View.VISIBLE);
                    }else{
                        fragment.msgDot.setVisibility(View.GONE);
                    }
                }
            }

        }
    }

    @Override
    public void onError(VolleyError error) {

    }
}
