/*
 * Holds one post of the community feed in public fields that callers read directly. The
 * constructors only copy their arguments and check nothing, so any field that is not passed keeps
 * Java's default of null, 0 or false.
 */
package com.elrenix.custom.languagespace.model;

/**
 * 社区帖子 (sample data of the community feed). The no-argument form is the header row.
 */
public class CommunityItem extends BaseItem {

    public String type;// 推荐 / 最新
    public int typeImage;
    public int typeTextColor;
    public boolean showType;
    public String title;
    public int image;
    public String name;
    public String dateTime;
    public String editCount;
    public String searchCount;
    public String zambiaCount;

    public CommunityItem() {
    }

    /**
     * Takes showType last, although the fields list it before title. This form never sets
     * typeTextColor, so it stays 0.
     */
    public CommunityItem(String type, int typeImage, String title, int image, String name, String dateTime,
                         String editCount, String searchCount, String zambiaCount, boolean showType) {
        this.type = type;
        this.typeImage = typeImage;
        this.title = title;
        this.image = image;
        this.name = name;
        this.dateTime = dateTime;
        this.editCount = editCount;
        this.searchCount = searchCount;
        this.zambiaCount = zambiaCount;
        this.showType = showType;
    }

    /**
     * Fills every other field through the ten-argument form and then sets typeTextColor. The only
     * difference from that form is the extra trailing int.
     */
    public CommunityItem(String type, int typeImage, String title, int image, String name, String dateTime,
                         String editCount, String searchCount, String zambiaCount, boolean showType, int typeTextColor) {
        this(type, typeImage, title, image, name, dateTime, editCount, searchCount, zambiaCount, showType);
        this.typeTextColor = typeTextColor;
    }
}
