/*
 * Store column reply nested two levels: columns, each holding a name and its activity or goods
 * entries with prices and likes as strings.
 */
package com.elrenix.custom.languagespace.mvp.model;

import java.util.List;

/**
 * 获取某个店铺下面的具体栏目信息
 */
public class ColumnItem extends APIResult {
	
	public List<ColumnActivityItem> customAppColumnInfoVOs;// 栏目对象
	
	public static class ColumnActivityItem extends BaseItem {
		
		public String columnName;
		
		public List<ActivityItem> customAppColumnDetailsVOs;// 活动商品信息
		
	}
	
	public static class ActivityItem extends BaseItem {
		
		public String id;
		public String type;
		public String name;
		public String coverImage;
		public String likeAmount;
		public String originalPrice;
		public String price;
	}
	
}
