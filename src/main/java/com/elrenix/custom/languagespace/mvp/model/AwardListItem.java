/*
 * Prize list reply: a list of prize entries, each with voucher, probability, stock and ordering
 * data stored as strings. The outer toString prints the list, which in turn calls each entry's own
 * toString, so logging an AwardListItem shows every field of every prize.
 */
package com.elrenix.custom.languagespace.mvp.model;

import java.util.List;

/**
 * 获取奖品
 */
public class AwardListItem extends APIResult {
	
	public List<PrizeItem> prizeVO;

	/**
	 * Non-static inner class, so creating one needs an AwardListItem instance. Numeric-looking
	 * fields are strings: sorting seq as text puts "10" before "9".
	 */
	public class PrizeItem extends BaseItem {
		public String id;
		public String storeid;
		public String name;
		public String denomination;
		public String voucherInfo;
		public String type;
		public String way;
		public String workingCondition;
		public String winningProbability;
		public String deleteFlag;
		public String createDate;
		public String lastmodifytime;
		/**
		 * 剩余数量
		 */
		public String residualQuantity;
		/**
		 * 总个数
		 */
		public String total;
		/**
		 * 排序值
		 */
		public String seq;
		public String voucherStartTime;
		public String voucherEndTime;
		public String voucherStartTimeStr;
		public String voucherEndTimeStr;
		public String createDateStr;
		public String lastmodifytimeStr;
		public String code;

		/**
		 * Prints all twenty-two fields, starting with code, in an order unlike the declaration; a
		 * null field shows as 'null' inside the quotes.
		 */
		@Override
		public String toString() {
			return "PrizeItem{" +
					"code='" + code + '\'' +
					", id='" + id + '\'' +
					", storeid='" + storeid + '\'' +
					", name='" + name + '\'' +
					", type='" + type + '\'' +
					", denomination='" + denomination + '\'' +
					", workingCondition='" + workingCondition + '\'' +
					", way='" + way + '\'' +
					", winningProbability='" + winningProbability + '\'' +
					", createDate='" + createDate + '\'' +
					", createDateStr='" + createDateStr + '\'' +
					", lastmodifytime='" + lastmodifytime + '\'' +
					", lastmodifytimeStr='" + lastmodifytimeStr + '\'' +
					", deleteFlag='" + deleteFlag + '\'' +
					", voucherStartTime='" + voucherStartTime + '\'' +
					", voucherStartTimeStr='" + voucherStartTimeStr + '\'' +
					", voucherEndTime='" + voucherEndTime + '\'' +
					", voucherEndTimeStr='" + voucherEndTimeStr + '\'' +
					", seq='" + seq + '\'' +
					", total='" + total + '\'' +
					", voucherInfo='" + voucherInfo + '\'' +
					", residualQuantity='" + residualQuantity + '\'' +
					'}';
		}
	}

	/**
	 * List.toString delegates to each PrizeItem.toString, giving nested output; a null list prints
	 * as prizeVO=null.
	 */
	@Override
	public String toString() {
		return "AwardListItem{" +
				"prizeVO=" + prizeVO +
				'}';
	}
}
