package com.elrenix.custom.languagespace.model;

/**
 * One day cell of the sign-in strip: its date, the campaign's minutes for it, and whether the
 * member signed in that day and for how many minutes.
 */
public class SignModel {

    private String date;
    private String money;
    private boolean hasSign;
    private String signMoney;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public boolean isHasSign() {
        return hasSign;
    }

    public void setHasSign(boolean hasSign) {
        this.hasSign = hasSign;
    }

    public String getSignMoney() {
        return signMoney;
    }

    public void setSignMoney(String signMoney) {
        this.signMoney = signMoney;
    }
}
