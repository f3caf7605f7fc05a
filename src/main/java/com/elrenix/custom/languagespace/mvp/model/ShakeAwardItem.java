/*
 * Holds a response carrying one award with its name, type, value and a deleted flag. award may be
 * null when the response has none.
 */
package com.elrenix.custom.languagespace.mvp.model;

public class ShakeAwardItem extends APIResult {

    public Award award;

    public static class Award extends BaseItem {
        public String id;
        public String storeId;
        public String awardName;
        public String awardType;
        public String awardValue;
        public String deletedFlag;

    }

}
