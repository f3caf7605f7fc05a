/*
 * Holds a response listing ongoing shake activities. Each activity keeps its description, status,
 * dates, picture and participation counts as strings. leftParticipateTimes and participateTimes
 * must be parsed before any arithmetic.
 */
package com.elrenix.custom.languagespace.mvp.model;

import java.util.List;

public class ShakeOnProcessItem extends APIResult {

    public List<OnProcessShakeActItem> onProcessingShakeActivities;

    public static class OnProcessShakeActItem extends BaseItem{
        public String id;
        public String storeId;
        public String activityDescription;
        public String activityStatus;
        public String endDate;
        public String leftParticipateTimes;
        public String participateTimes;
        public String publicityPicture;
        public String startDate;
    }

}
