/*
 * Spinning-wheel info reply: turntable settings plus a list of record strings beside the inherited
 * status fields.
 */
package com.elrenix.custom.languagespace.mvp.model;

import java.util.List;

/**
 * 获取大转盘活动信息
 */
public class AwardHelpItem extends APIResult {

	public TurnableSetItem customAppTurnableSetting;
	public List<String> recordList;

	/**
	 * Prints only recordList; the turntable settings are left out.
	 */
	@Override
	public String toString() {
		return "AwardHelpItem{" +
				"recordList=" + recordList +
				'}';
	}

	/**
	 * Non-static inner class, so each instance needs an enclosing AwardHelpItem; chance and points
	 * values arrive as strings.
	 */
	public class TurnableSetItem extends BaseItem {
		public String id;
		public String lastmodifytime;
		public String storeid;
		public String activeFlag;
		public String activeInfo;
		public String maxChance;
		public String eachNeedPoints;
		public String createDate;

	}

	public class RecordListItem extends BaseItem {

	}
}
