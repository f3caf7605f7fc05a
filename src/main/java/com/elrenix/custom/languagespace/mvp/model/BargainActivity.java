/*
 * Bargain activity reply made of the member's participation and one record, implemented with
 * Serializable directly, so it has no status fields from APIResult. Data nests downward: activity
 * holds the member's bargain state, its actity field holds the activity definition, and that
 * definition's commodity holds the goods details. Reading a goods name therefore goes through
 * activity.actity.commodity, and any null link along the way ends the walk.
 */
package com.elrenix.custom.languagespace.mvp.model;

import java.io.Serializable;
import java.util.List;

public class BargainActivity implements Serializable {

	/**
	 * Typed as BargainaActivity, the member's bargain state, not the Activity class below.
	 */
	public BargainaActivity activity;

	public Record record;

	/**
	 * Activity definition; begin, end and create times come both as long values and as
	 * preformatted strings.
	 */
	public static class Activity implements Serializable {
		/**
		 * 活动编号
		 */
		public String id;
		/**
		 * 商品ID
		 */
		public String commodityId;
		/**
		 * 活动描述
		 */
		public String description;
		public GoodsItem commodity;
		/**
		 * 商品原价
		 */
		public String originalPrice;
		/**
		 * 商品最低价
		 */
		public String minPrice;
		/**
		 * 活动开始时间
		 */
		public long beginDate;
		/**
		 * 活动结束时间
		 */
		public long endDate;
		/**
		 * 创建时间
		 */
		public long createTime;
		/**
		 * 库存
		 */
		public int currentInventory;
		/**
		 * Stock appears twice: currentInventory above as an int and inventory here as a string.
		 */
		public String commodityImagePath;
		public String commodityName;
		public String inventory;
		public String createTimeStr;
		public String beginDateStr;
		public String endDateStr;
		public String bargainNumber;
	}

	/**
	 * Goods details, serializable through BaseItem; image paths come both as an array and as a
	 * list.
	 */
	public static class GoodsItem extends BaseItem {
		public String id;
		public String description;
		public String name;
		public String weight;
		public String sotoreId;
		public String columnId;
		public String columnName;
		public String originalPrice;
		public String price;
		public String coverImageFullPath;
		public String[] descImagesFullPath;
		public List<String> imagesFullPath;
		public String categoryId;
		public String categoryName;
		public String browseAmount;
		public String likeAmount;
		public String saleAmount;
		public String modifySysUserId;
		public String creationDatetime;
		public String modifyDatetime;
		public String modifyDatetimeStr;
		public String deletedFlag;

		@Override
		public boolean equals(Object o) {
			boolean result = false;
			if (o != null && o instanceof GoodsItem) {
			}
			return result;
		}
	}

	/**
	 * One member's participation: current price, the amount cut and whether a cut was made. An
	 * absent status leaves 0, which is neither the buyable nor the unbuyable code.
	 */
	public static class BargainaActivity implements Serializable {

		public String id;

		public String activityId;

		public String memberId;

		/**
		 * 当前价格
		 */
		public String currentPrice;

		/**
		 * 是否砍价
		 */
		public boolean bargained;

		/**
		 * 砍价金额
		 */
		public String bargainPrice;

		/**
		 * 购买状态 1 可以购买 2 不可购买
		 */
		public int status;

		/**
		 * Link to the activity definition, the middle step of the nesting.
		 */
		public Activity actity;
	}

	/**
	 * One bargain record entry; amount and times arrive as preformatted strings.
	 */
	public static class Record implements Serializable {
		public String id;
		public String memberId;
		public String memberNickName;
		public String createtimeStr;
		public String messageValue;
		public String memberActivityId;
		public String amount;
	}

}
