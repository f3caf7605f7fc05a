/*
 * Holds a response about a voucher offer: two flag-like strings and the details of one voucher
 * definition. VoucherInfo keeps every value as a String, so dates, amounts and counts must be
 * parsed by callers.
 */
package com.elrenix.custom.languagespace.mvp.model;

public class HomeVoucherItem extends APIResult {

    public String hasVoucherDefinition;
    public String grapVoucherDefinition;
    /**
     * May be null when the response carries no definition, so check it before reading its fields.
     */
    public VoucherInfo voucherDefinition;

    public static class VoucherInfo {
        public String id;
        public String creationDate;
        public String distributeCount;
        public String distributeEndDate;
        public String distributeStartDate;
        public String distributionModeValue;
        public String faceValue;
        public String limitConsumptionUsingAmount;
        public String limitOwnerCount;
        public String memberGrabbedCount;
        public String memberUsedCount;
        public String newJoinedMemberCount;
        public String status;
        public String statusStr;
        public String storeId;
        public String turnover;
        public String deleteFlag;
        public String supportGrabFromSharing;
        public String voucherEndDateStr;
        public String voucherStartDate;
        public String voucherEndDate;
        public String distributeEndDateStr;
        public String voucherStartDateStr;
        public String distributeStartDateStr;
    }
}
