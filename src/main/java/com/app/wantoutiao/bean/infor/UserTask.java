/*
 * Holds a user's gold, cash, bonus flag and sign-in progress string, and turns that progress into
 * a done flag.
 */
package com.app.wantoutiao.bean.infor;

public class UserTask {
    private String gold;
    private String cash;
    private boolean isBbonus;
    private String signIn;

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public boolean getIsBbonus() {
        return isBbonus;
    }

    /** Today's sign-in as "done/total". */
    public void setSignIn(String signIn) {
        this.signIn = signIn;
    }

    /** Whether today's sign-in is done. */
    public boolean getSignIn() {
        // Missing or slash-free progress counts as not done.
        if (signIn == null || signIn.indexOf('/') < 0) {
            return false;
        }
        String[] parts = signIn.split("/");
        try {
            // Done when the first count reaches the second, e.g. "3/5" is false and "5/5" is true;
            // "a/5" or "5/" throws and yields false.
            return Integer.parseInt(parts[0].trim()) >= Integer.parseInt(parts[1].trim());
        } catch (Exception e) {
            return false;
        }
    }
}
