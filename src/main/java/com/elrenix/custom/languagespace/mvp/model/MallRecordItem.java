/*
 * Holds one record of a redeemed prize, read through getters; releaseStatus is the only field that
 * can be changed after creation. It is Serializable, so it can be passed around in serialized
 * form. equals and hashCode cover id, prizeCode, prizeName, releaseStatus, releaseMode,
 * releaseModeStr, createTimeStr and expressNumber, but not denomination or imagePath.
 */
package com.elrenix.custom.languagespace.mvp.model;

import java.io.Serializable;

public class MallRecordItem implements Serializable {

    private String id;
    private String denomination;
    private String expressNumber;
    private String prizeCode;
    private String prizeName;
    private int releaseStatus;
    private int releaseMode;
    private String releaseModeStr;
    private String createTimeStr;
    private String imagePath;

    /**
     * Changing releaseStatus changes both equals and hashCode. An item must therefore not be
     * updated while it is a key in a hash set or map, or it can no longer be found there.
     */
    public void setReleaseStatus(int releaseStatus) {
        this.releaseStatus = releaseStatus;
    }

    public String getId() {
        return id;
    }

    public String getPrizeCode() {
        return prizeCode;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public int getReleaseStatus() {
        return releaseStatus;
    }

    public int getReleaseMode() {
        return releaseMode;
    }

    public String getReleaseModeStr() {
        return releaseModeStr;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    /**
     * Returns the expressNumber field under a different name.
     */
    public String getTrackingNumber() {
        return expressNumber;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getDenomination() {
        return denomination;
    }

    /**
     * Two records whose fields match but whose denomination or imagePath differ still count as
     * equal. A null string field matches only null.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MallRecordItem that = (MallRecordItem) o;

        if (releaseStatus != that.releaseStatus) return false;
        if (releaseMode != that.releaseMode) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (prizeCode != null ? !prizeCode.equals(that.prizeCode) : that.prizeCode != null)
            return false;
        if (prizeName != null ? !prizeName.equals(that.prizeName) : that.prizeName != null)
            return false;
        if (releaseModeStr != null ? !releaseModeStr.equals(that.releaseModeStr) : that.releaseModeStr != null)
            return false;
        if (createTimeStr != null ? !createTimeStr.equals(that.createTimeStr) : that.createTimeStr != null)
            return false;
        return expressNumber != null ? expressNumber.equals(that.expressNumber) : that.expressNumber == null;
    }

    /**
     * Uses the usual 31-multiplier mix over the same fields equals compares, in the same order, so
     * equal records get equal hashes. Null strings add 0.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (prizeCode != null ? prizeCode.hashCode() : 0);
        result = 31 * result + (prizeName != null ? prizeName.hashCode() : 0);
        result = 31 * result + releaseStatus;
        result = 31 * result + releaseMode;
        result = 31 * result + (releaseModeStr != null ? releaseModeStr.hashCode() : 0);
        result = 31 * result + (createTimeStr != null ? createTimeStr.hashCode() : 0);
        result = 31 * result + (expressNumber != null ? expressNumber.hashCode() : 0);
        return result;
    }
}
