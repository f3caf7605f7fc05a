/*
 * Holds a response listing consumption records. Each OrderItem keeps its amounts, dates, store and
 * member ids, payment type and status as strings. OrderItem is final, so it cannot be subclassed.
 * Amount fields such as amount, onlinePayAmount and voucherFaceValue must be parsed before they
 * are used in sums.
 */
package com.elrenix.custom.languagespace.mvp.model;

import java.util.List;

public class UserOrderItem extends APIResult {

    public List<OrderItem> consumptions;

    public final static class OrderItem extends BaseItem{
        public String id;
        public String modificationDatetime;
        public String creationDatetime;
        public String env;
        public String device;
        public String confirmationDatetime;
        public String status;
        public String memberBalance;
        public String modificationDateStr;
        public String memberId;
        public String storeName;
        public String confirmationDateStr;
        public String provinceId;
        public String amount;
        public String storeId;
        public String onlinePayAmount;
        public String districtId;
        public String onlinePayType;
        public String deleteFlag;
        public String voucherFaceValue;
        public String memberName;
        public String businessId;
        public String statusDesc;
        public String creationDateStr;
        public String cityId;
        public String storeAddress;
    }
}
