/*
 * The same paging fields, but with pageSize "10". page starts at "1" and storeId at a fixed value.
 */
package com.elrenix.custom.languagespace.mvp.model;

/**
 * 分页请求参数
 */

public class PostPageItem extends BaseItem {

    public String pageSize = "10";
    public String storeId = "512713";
    public String page = "1";
}
