/*
 * Share content for a web page: an invite code, three image addresses, a title and a summary. The
 * fields have getters only, so their values are filled in from outside the class rather than
 * through setters.
 */
package com.app.wantoutiao.bean.other;

public class WebShareBean {
    private String inviteCode;
    private String firstImg;
    private String twoImg;
    private String threetImg;
    private String shareTitle;
    private String shareSummary;

    public String getInviteCode() {
        return inviteCode;
    }

    public String getFirstImg() {
        return firstImg;
    }

    public String getTwoImg() {
        return twoImg;
    }

    public String getThreetImg() {
        return threetImg;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareSummary() {
        return shareSummary;
    }
}
