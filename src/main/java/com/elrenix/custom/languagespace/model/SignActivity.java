package com.elrenix.custom.languagespace.model;

/**
 * The current sign-in campaign (签到送话费): from startDate on, day i of the campaign rewards
 * moneyList[i] minutes. Dates are in RegexUtil.daySdf's form.
 */
public class SignActivity extends BaseItem {

    private String id;
    private boolean hasActivity;
    private String title;
    private String message;
    private String startDate;
    private String[] moneyList;

    public String getId() {
        return id;
    }

    public boolean isHasActivity() {
        return hasActivity;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getStartDate() {
        return startDate;
    }

    public String[] getMoneyList() {
        return moneyList;
    }
}
