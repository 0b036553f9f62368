/*
 * Holds one comment's uid, nick name, head picture, text and time as strings, readable through
 * getters only, with no setters to change them.
 */
package com.app.wantoutiao.bean.comment;

public class NewsComment {
    private String uid;
    private String nickName;
    private String headPic;
    private String content;
    private String time;

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
