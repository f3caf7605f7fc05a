/*
 * Reply listing the member's bargain participations with prices, codes, times and exchange state,
 * all stored as strings.
 */
package com.elrenix.custom.languagespace.mvp.model;

import java.util.List;

/**
 * 获取我的砍价记录
 */
public class BargainRecordItem extends APIResult {

	public List<BargainActivityMember> customAppBargainActivityMemberVOs;

	/**
	 * Non-static inner class; here bargained and status are strings such as "1", unlike the
	 * boolean and int used in BargainActivity.
	 */
	public class BargainActivityMember extends BaseItem {
		public String id;
		/**
		 * id
		 */
		public String activityId;
		/**
		 * 砍价码
		 */
		public String bargainCode;
		/**
		 * 会员id
		 */
		public String memberId;
		/**
		 * 砍价金额
		 */
		public String bargainPrice;
		/**
		 * 当前价格
		 */
		public String currentPrice;
		/**
		 * 商品名称
		 */
		public String commodityName;
		/**
		 * 是否砍价 1已砍价 0未砍价
		 */
		public String bargained;
		/**
		 * 购买时间
		 */
		public String buyTime;
		/**
		 * 兑换时间
		 */
		public String exchangeTime;
		/**
		 * 兑换状态 1未兑换 2 已兑换
		 */
		public String exchangeStatus;
		/**
		 * 商品图片
		 */
		public String imagePath;
		/**
		 * 过期时间
		 */
		public String expiredTime;
		/**
		 * 所属门店ID
		 */
		public String storeId;

		public String customAppMember;
		/**
		 * 状态 1可购买2不可购买
		 */
		public String status;
		/**
		 * Kept as a plain string here, while BargainActivity holds an Activity object under the
		 * same name.
		 */
		public String actity;
		public String expiredTimeStr;
		public String buyTimeStr;
		public String exchangeTimeStr;
		public String exchangeStatusStr;
	}

}
