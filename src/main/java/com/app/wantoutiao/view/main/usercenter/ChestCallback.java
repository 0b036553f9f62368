/*
 * Turns the treasure-box status reply into UserCenterFragment's countdown state. A good result
 * sets fragment.countdownSeconds from the server's next-open and current times, then calls
 * refreshChestCountdown, which drives the claim button and the per-second timer. A network error
 * or an error result both disable and grey the claim button and write the pull-to-refresh failure
 * text. loadFightCenter looks for that exact text to request the box again.
 */
package com.app.wantoutiao.view.main.usercenter;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.app.utils.util.CodecUtil;
import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.ChestBean;
import com.app.wantoutiao.callback.BaseCallback;

class ChestCallback extends BaseCallback{
    final UserCenterFragment fragment;

    ChestCallback(UserCenterFragment fragment) {

        this.fragment = fragment;
    }

    public void onSuccess(Object data) {
            handleChestResult((DataBean<ChestBean>) data);
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtil.showLong("网络错误");
        // Null checks guard view fields that are only assigned in onCreateView.
        if (fragment.claimText != null) {
            fragment.claimText.setSelected(false);
            fragment.claimText.setEnabled(false);
            fragment.claimText.setTextColor(fragment.getResources().getColor(
                    (R.color.common_font_color_5)));
            fragment.claimText.setText("领取");
        }
        if (fragment.chestCountdownText != null) {
            fragment.chestCountdownText.setText("刷新失败,请下拉刷新");
        }
    }

    public void handleChestResult(DataBean<ChestBean> result) {
        if (result.noErrorData()) {
            ChestBean bean = result.getData();
            // An empty or "0" next-open time means the box can be opened now, so the countdown is
            // zero.
            if (TextUtils.isEmpty(bean.getNextOpenTime())
                    || TextUtils.equals("0",bean.getNextOpenTime())) {
                fragment.countdownSeconds = 0;
            } else {
                // Otherwise the count is next-open minus current time: "1500" and "1440" give 60.
                // A next-open time already past gives a negative value, which
                // refreshChestCountdown clamps to 0.
                fragment.countdownSeconds = (int) (CodecUtil.parseLong(
                        bean.getNextOpenTime(), 0L) - CodecUtil.parseLong(
                        bean.getCurTime(), 0L));
            }
            fragment.refreshChestCountdown();
        } else {
            if (fragment.claimText != null) {
                fragment.claimText.setSelected(false);
                fragment.claimText.setEnabled(false);
                fragment.claimText.setTextColor(fragment.getResources().getColor(
                        (R.color.common_font_color_5)));
                fragment.claimText.setText("领取");
            }
            if (fragment.chestCountdownText != null) {
                fragment.chestCountdownText.setText("刷新失败,请下拉刷新");
            }
        }
    }


}
