/*
 * Hot-word search reply: a list of entries with name, id, weight, store and type flag, all as
 * strings.
 */
package com.elrenix.custom.languagespace.mvp.model;

import java.util.List;

/**
 * 热词搜索
 */
public class DefaultSearchItem extends APIResult {

	public List<SearchItem> result;
	
	public static class SearchItem extends BaseItem {
		/**
		 * 搜索名称
		 */
		public String categoryName;
	    /**
	     * id
	     */
		public String id;
	    /**
	     * 权重
	     */
		public String weight;
		/**
		 * 门店ID
		 */
	    public String storeId;
	    /**
	     * 0：为联动活动搜索 1：为分类搜索
	     */
	    public String status;
	}
	
}
