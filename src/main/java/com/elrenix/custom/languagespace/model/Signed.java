package com.elrenix.custom.languagespace.model;

/**
 * One day the member signed in: the day (RegexUtil.daySdf) and the minutes it earned.
 */
public class Signed extends BaseItem {

    private String signTime;
    private String reward;

    public String getSignTime() {
        return signTime;
    }

    public String getReward() {
        return reward;
    }
}
