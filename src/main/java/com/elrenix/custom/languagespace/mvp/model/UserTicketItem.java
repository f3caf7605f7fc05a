/*
 * Holds a response listing a member's vouchers, with a count and the list. resultCount is a string
 * kept apart from resultList, so nothing here makes it match the list's size. Each ticket keeps
 * its used and expired markers and its dates as strings.
 */
package com.elrenix.custom.languagespace.mvp.model;

import java.util.List;

public class UserTicketItem extends APIResult {

    public String businessId;
    public String memberId;
    public String resultCount;
    public List<TicketItem> resultList;

    public static class TicketItem extends BaseItem {

        public String id;
        public String faceValue;
        public String instructions;
        public String limitConsumptionUsingAmount;
        public String memberId;
        public String businessId;
        public String voucherId;
        public String expired;
        public String used;
        public String grabbedDate;
        public String storeId;
        public String voucherDefinitionId;
        public String supportGrabFromSharing;
        public String voucherEndDateStr;
        public String voucherStartDateStr;
    }

}
