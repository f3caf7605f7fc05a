/*
 * Holds a response with a points total and a list of points changes. score is a long that reads 0
 * when unset. Each change keeps its scores, ids and dates as strings.
 */
package com.elrenix.custom.languagespace.mvp.model;

import java.util.List;

public class UserIntegralItem extends APIResult {

    public long score;
    public List<IntegralItem> details;

    public static class IntegralItem extends BaseItem{
        public String id;
        public String createDate;
        public String storeId;
        public String atcScore;
        public String mappingSymbol;
        public String memberId;
        public String memberScoreUuid;
        public String transactionId;
        public String btcScore;
        public String changedScore;
        public String feeType;
        public String createDateStr;
        public String businessId;
        public String feeTypeStr;
    }
}
