/*
 * Holds a response with a list of balance changes. Each entry keeps its date, amounts, fee type
 * and ids as strings. createDate and createDateStr are separate fields, and nothing here derives
 * one from the other.
 */
package com.elrenix.custom.languagespace.mvp.model;

import java.util.List;

public class UserBalanceItem extends APIResult {

    public List<BalanceItem> details;

    public static class BalanceItem extends BaseItem {
        public String id;
        public String createDate;
        public String storeId;
        public String mappingSymbol;
        public String memberAmountUuid;
        public String memberId;
        public String transactionId;
        public String createDateStr;
        public String changedAmount;
        public String feeType;
        public String btcAmount;
        public String feeTypeStr;

    }
}
