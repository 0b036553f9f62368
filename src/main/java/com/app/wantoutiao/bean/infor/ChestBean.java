/*
 * Holds three strings: current time, next open time and gold; nothing here parses or compares the
 * times.
 */
package com.app.wantoutiao.bean.infor;

public class ChestBean {
    private String curTime;
    private String nextOpenTime;
    private String gold;

    public String getCurTime() {
        return curTime;
    }

    public String getNextOpenTime() {
        return nextOpenTime;
    }

    public String getGold() {
        return gold;
    }
}
