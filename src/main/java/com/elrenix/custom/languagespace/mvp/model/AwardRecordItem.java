/*
 * Winning-record reply: a list of records with prize, claim status, delivery mode, address,
 * recipient and tracking data, all kept as strings. Records are non-static inner objects tied to
 * the enclosing reply.
 */
package com.elrenix.custom.languagespace.mvp.model;

import java.util.List;

/**
 * 获取大转盘中奖记录
 */
public class AwardRecordItem extends APIResult {

	/**
	 * 我的中奖记录
	 */
	public List<RecordItem> customAppPrizeRecordVOList;


	/**
	 * Non-static inner class; an instance can only be built through an AwardRecordItem.
	 */
	public class RecordItem extends BaseItem {
		public String id;
		public String type;
		public String memberId;
		/**
		 * 奖品id
		 */
		public String prizeId;
		public String stroeId;
		public String prizeName;
		/**
		 * 领取状态 1：未领取 2：已领取
		 */
		public String releaseStatus;
		public String createTime;
		public String createTimeStr;
		/**
		 * 领取方式 1：收货地址 2：卡券
		 */
		public String releaseMode;
		public String releaseModeStr;
		public String prizeNameAndStatus;
		public String provinceCity;
		public String detailedAddress;
		public String receiptorName;
		public String receiptorPhone;
		public String buttonDesc;
		public String nickName;
		public String phone;
		/**
		 * 奖品code
		 */
		public String prizeCode;
		public String expressNumber;
		public String trackingNumber;
		public String releaseStatusStr;

		/**
		 * Setters exist only for releaseStatus and provinceCity; every other field is assigned
		 * directly.
		 */
		public void setReleaseStatus(String releaseStatus) {
			this.releaseStatus = releaseStatus;
		}

		public void setProvinceCity(String provinceCity) {
			this.provinceCity = provinceCity;
		}
	}
}
