/*
 * Holds a nick name and head picture string, exposed through getters only.
 */
package com.app.wantoutiao.bean.comment;

public class PariseBean {
    private String nickName;
    private String headPic;

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }
}
