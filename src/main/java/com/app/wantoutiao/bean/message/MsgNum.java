/*
 * Holds the system message count as a string, read through its one getter.
 */
package com.app.wantoutiao.bean.message;

public class MsgNum {
    private String sysMsgNum;

    public String getSysMsgNum() {
        return sysMsgNum;
    }
}
