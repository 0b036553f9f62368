/*
 * Holds a user's uid, nick name and head picture strings, exposed through getters only with no
 * setters.
 */
package com.app.wantoutiao.bean.infor;

public class BlacklistBean {
    private String uid;
    private String nickName;
    private String headPic;

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }
}
