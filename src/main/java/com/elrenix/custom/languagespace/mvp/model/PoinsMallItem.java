/*
 * Holds one item offered in a points mall, exposed through getters; name and residualQuantity are
 * the only fields that can be set afterwards. It is Serializable. equals and hashCode take in
 * every field, including the two settable ones. Renaming an item or changing its remaining
 * quantity therefore changes its identity in hash-based collections.
 */
package com.elrenix.custom.languagespace.mvp.model;

import java.io.Serializable;

public class PoinsMallItem implements Serializable {
    private String id;
    private String storeId;
    private String name;
    private String type;
    /**
     * The only long field; every other number here is an int or a String.
     */
    private long denomination;
    private int way;
    private String createTimeStr;
    private String seq;
    private String total;
    private int residualQuantity;
    private String imagePathStr;

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Setting this while the item sits in a HashSet or serves as a HashMap key leaves it in the
     * wrong bucket. Remove it first and add it back after the change.
     */
    public void setResidualQuantity(int residualQuantity) {
        this.residualQuantity = residualQuantity;
    }

    public String getId() {
        return id;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public long getDenomination() {
        return denomination;
    }

    public int getWay() {
        return way;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getSeq() {
        return seq;
    }

    public String getTotal() {
        return total;
    }

    public int getResidualQuantity() {
        return residualQuantity;
    }

    public String getImagePathStr() {
        return imagePathStr;
    }

    /**
     * Compares the primitive fields first, then each string, with null matching only null. Items
     * that differ only in residualQuantity are not equal.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PoinsMallItem that = (PoinsMallItem) o;

        if (denomination != that.denomination) return false;
        if (way != that.way) return false;
        if (residualQuantity != that.residualQuantity) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (storeId != null ? !storeId.equals(that.storeId) : that.storeId != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (createTimeStr != null ? !createTimeStr.equals(that.createTimeStr) : that.createTimeStr != null)
            return false;
        if (seq != null ? !seq.equals(that.seq) : that.seq != null) return false;
        if (total != null ? !total.equals(that.total) : that.total != null) return false;
        return imagePathStr != null ? imagePathStr.equals(that.imagePathStr) : that.imagePathStr == null;
    }

    /**
     * Mixes all eleven fields with the 31 multiplier, in the same order equals checks them, so
     * equal items get equal hashes. Null strings add 0.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (storeId != null ? storeId.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        // Folds the long into an int by XOR of its upper and lower 32 bits. Example: 4294967297
        // (2^32 + 1) gives 4294967297 ^ 1 = 4294967296, which casts to 0.
        result = 31 * result + (int) (denomination ^ (denomination >>> 32));
        result = 31 * result + way;
        result = 31 * result + (createTimeStr != null ? createTimeStr.hashCode() : 0);
        result = 31 * result + (seq != null ? seq.hashCode() : 0);
        result = 31 * result + (total != null ? total.hashCode() : 0);
        result = 31 * result + residualQuantity;
        result = 31 * result + (imagePathStr != null ? imagePathStr.hashCode() : 0);
        return result;
    }
}
