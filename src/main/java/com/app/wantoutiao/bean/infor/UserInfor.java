/*
 * Holds a user's uid, token, nick name, head picture and task record; only token and task have
 * setters, so callers can replace those while the rest stay as first filled.
 */
package com.app.wantoutiao.bean.infor;

public class UserInfor {
    private String uid;
    private String token;
    private String nickName;
    private String headPic;
    private UserTask task;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public UserTask getTask() {
        return task;
    }

    public void setTask(UserTask task) {
        this.task = task;
    }
}
