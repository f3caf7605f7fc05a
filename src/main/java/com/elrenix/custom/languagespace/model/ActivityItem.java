package com.elrenix.custom.languagespace.model;

/**
 * A promotion shown in a list. The screens that declare lists of it (About, call records) never
 * fill them, so it has no members yet.
 */
public class ActivityItem extends BaseItem {
}
