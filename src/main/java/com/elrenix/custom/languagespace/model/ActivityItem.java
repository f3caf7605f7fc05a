package com.elrenix.custom.languagespace.model;

/**
 * 活动商品 (sample data): one tile of a column; two tiles share a column name, left then right.
 */
public class ActivityItem extends BaseItem {

    public String columnName;
    public String name;
    public String likeAmount;
    public String price;
    public String originalPrice;
    public String image;// drawable name
    public boolean left;

    public ActivityItem(String columnName, String name, String likeAmount, String price, String originalPrice,
                        String image, boolean left) {
        this.columnName = columnName;
        this.name = name;
        this.likeAmount = likeAmount;
        this.price = price;
        this.originalPrice = originalPrice;
        this.image = image;
        this.left = left;
    }
}
