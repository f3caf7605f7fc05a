/*
 * Holds a response that carries a list of ticket entries, each a flat set of values read from the
 * response. The outer type adds only the list to what APIResult gives it. TicketItem keeps every
 * value as a String, including counts, amounts, dates and flags, so callers must parse them before
 * comparing or adding.
 */
package com.elrenix.custom.languagespace.mvp.model;

import java.util.List;

public class GetTicketItem extends APIResult {

    /**
     * Starts as null and stays null unless filled from outside, so check it before iterating.
     */
    public List<TicketItem> list;

    public static class TicketItem extends BaseItem{
        public String id;
        public String creationDate;
        public String distributeCount;
        public String distributeEndDate;
        public String distributeStartDate;
        public String distributionModeValue;
        public String faceValue;
        public String faceValueStr;
        public String instructions;
        public String limitConsumptionUsingAmount;
        public String limitConsumptionUsingAmountStr;
        public String limitOwnerCount;
        public String memberGrabbedCount;
        public String memberUsedCount;
        public String newJoinedMemberCount;
        public String status;
        public String statusStr;
        public String storeId;
        public String turnover;
        public String voucherEndDate;
        public String voucherStartDate;
        public String deleteFlag;
        public String grabFlag;
        public String supportGrabFromSharing;
        /**
         * The *Str fields sit beside raw fields such as distributeEndDate, and nothing here keeps
         * the two forms in step.
         */
        public String  distributeEndDateStr;
        public String  distributeStartDateStr;
        public String  voucherStartDateStr;
        public String  grabCount;
        public String  voucherEndDateStr;

    }
}
