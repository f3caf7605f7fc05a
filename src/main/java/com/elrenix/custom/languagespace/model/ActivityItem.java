package com.elrenix.custom.languagespace.model;

/**
 * A promotion tile of the home page's mock data (util/DataUtils).
 */
public class ActivityItem extends BaseItem {
}
