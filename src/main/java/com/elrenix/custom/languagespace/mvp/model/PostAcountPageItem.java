/*
 * Paging values for a request, kept as strings: page starts at "1", pageSize at "20", and storeId
 * at a fixed value.
 */
package com.elrenix.custom.languagespace.mvp.model;

/**
 * 分页请求参数
 */

public class PostAcountPageItem extends BaseItem {

    public String pageSize = "20";
    public String storeId = "512713";
    public String page = "1";
}
