/*
 * Holds one member grade: its charge amount, code, name, discount and give amount, all as strings.
 * There are no setters and no constructor that takes values, so through this class's own methods
 * the fields can only be read.
 */
package com.elrenix.custom.languagespace.mvp.model;

public class MemberGrade extends BaseItem {
    private String id;
    private String chargeAmount;
    private String code;
    private String name;
    private String disCount;
    private String giveAmount;

    public String getId() {
        return id;
    }

    public String getChargeAmount() {
        return chargeAmount;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDisCount() {
        return disCount;
    }

    public String getGiveAmount() {
        return giveAmount;
    }
}
