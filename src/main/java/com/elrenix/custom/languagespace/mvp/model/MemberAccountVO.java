/*
 * Holds a member's account values, such as balances and talk time, all as strings that callers
 * must parse.
 */
package com.elrenix.custom.languagespace.mvp.model;

/**
 * 会员
 */

public class MemberAccountVO extends BaseItem {

    public String balance;
    public String memberId;
    public String talkTime;
    public String id;
    public String totalBalance;

}
