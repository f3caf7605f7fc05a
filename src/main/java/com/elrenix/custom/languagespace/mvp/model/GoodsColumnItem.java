/*
 * Holds a response with goods grouped by category and flattens those groups into one list.
 * toGoodsList walks result, skips groups that are null or have no goods, and appends each group's
 * customAppCommodityVOs in turn. Goods therefore keep category order first and their order inside
 * the category second. GoodsItem bases equality on id alone, so two entries with the same id count
 * as equal in sets and list lookups even when other fields differ.
 */
package com.elrenix.custom.languagespace.mvp.model;

import java.util.LinkedList;
import java.util.List;

public class GoodsColumnItem extends APIResult {

    public List<GoodsCategoryItem> result;

    /**
     * Never returns null: a null argument, a null or empty result, or groups without goods all
     * give an empty list. Example: groups [A: g1, g2], [null], [B: g3] give [g1, g2, g3].
     * Duplicates across groups are kept, because addAll does no id check.
     */
    public static List<GoodsItem> toGoodsList(GoodsColumnItem goodsColumnItem) {
        List<GoodsItem> goodsItems = new LinkedList<>();
        if (goodsColumnItem != null && goodsColumnItem.result != null && !goodsColumnItem.result.isEmpty()) {
            for (GoodsCategoryItem goodsCategoryItem : goodsColumnItem.result) {
                if (goodsCategoryItem != null && goodsCategoryItem.customAppCommodityVOs != null && !goodsCategoryItem.customAppCommodityVOs.isEmpty()) {
                    goodsItems.addAll(goodsCategoryItem.customAppCommodityVOs);
                }
            }
        }
        return goodsItems;
    }

    public static class GoodsCategoryItem extends BaseItem{
        public String categoryName;
        public List<GoodsItem> customAppCommodityVOs;
    }

    public static class GoodsItem extends BaseItem{
        public String id;
        public String categoryId;
        public String categoryName;
        public String coverImageFullPath;
        public String description;
        public String creationDatetime;
        public String modifyDatetime;
        public String modifySysUserId;
        public String price;
        public String weight;
        public String deletedFlag;
        public String name;
        public List<String> imagesFullPath;
        public String modifyDatetimeStr;
        public String browseAmount;
        public String originalPrice;
        public String saleAmount;
        public String columnId;
        public String columnName;
        public String sotoreId;
        public String likeAmount;
        public String[] descImagesFullPath;

        /**
         * Two goods are equal when they are the same object or both have the same non-null id. An
         * item with a null id equals only itself.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj != null && obj instanceof GoodsItem) {
                return obj == this || id != null && id.equals(((GoodsItem) obj).id);
            }
            return false;
        }

        /**
         * Hashes on id alone, so items that are equal share a hash. A null id hashes to 0.
         */
        @Override
        public int hashCode() {
            return id == null ? 0 : id.hashCode();
        }

    }
}
