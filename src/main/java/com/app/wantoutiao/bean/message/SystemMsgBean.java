/*
 * Holds one system message's type name, time, subtitle, content, gold and money as strings with
 * getters only; nothing here parses the amounts.
 */
package com.app.wantoutiao.bean.message;

public class SystemMsgBean {
    private String typeName;
    private String time;
    private String subTitle;
    private String content;
    private String gold;
    private String money;

    public String getTypeName() {
        return typeName;
    }

    public String getTime() {
        return time;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getContent() {
        return content;
    }

    public String getGold() {
        return gold;
    }

    public String getMoney() {
        return money;
    }
}
