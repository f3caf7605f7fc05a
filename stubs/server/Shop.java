package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The store's shop side, part of Store and seeded from "shop" in seed.json: its details, app
 * version, game, banners, home columns, promotions, goods with their categories, and the voucher
 * definitions with the vouchers members hold.
 */
public class Shop {
    /** distributionModeValue of vouchers grabbed by members, and of vouchers given after a payment. */
    public static final String MODE_GRAB = "1", MODE_AFTER_PAYMENT = "2";

    public StoreInfo info;
    public AppVersion version;
    public GameInfo game;
    public List<Banner> banners = new ArrayList<>();
    public List<Column> columns = new ArrayList<>();
    public List<Promotion> promotions = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<Goods> goods = new ArrayList<>();
    public List<VoucherDefinition> voucherDefinitions = new ArrayList<>();
    public List<Voucher> vouchers = new ArrayList<>();

    public static class StoreInfo {
        public String id, storeName, spImage, spStoreInfo, businessStartDatetime, businessEndDatetime, address, phone, price;
        public boolean memberGradeFlag;
        public Coordinate coordinate;
    }

    public static class Coordinate {
        public double latitude, longitude;
    }

    public static class AppVersion {
        public String version;
        public boolean mandatoryFlag;
    }

    public static class GameInfo {
        public String id, name, imgUrl, pageUrl, displayFlag, memcacheKeyName;
    }

    public static class Banner {
        public String id, imagePath;
        public int bannerType;
    }

    /** A home column: its items are promotion and goods ids, in order. */
    public static class Column {
        public String columnName;
        public List<String> items = new ArrayList<>();
    }

    public static class Promotion {
        public String id, name, description, coverImage, price, originalPrice, startDatetimeStr, endDatetimeStr;
        public List<String> images = new ArrayList<>(), fullDescImages = new ArrayList<>();
        public int likeAmount, browseAmount;
    }

    /** status "1" is a goods category (search key). */
    public static class Category {
        public String id, categoryName, weight, status;
    }

    public static class Goods {
        public String id, categoryId, name, description, price, originalPrice, creationDatetime;
        public List<String> images = new ArrayList<>(), descImages = new ArrayList<>();
        public int likeAmount, browseAmount, saleAmount;
    }

    /** Dates yyyy-MM-dd; distributeCount is the stock, limitOwnerCount the most one member may hold. */
    public static class VoucherDefinition {
        public String id, faceValue, limitConsumptionUsingAmount, instructions, supportGrabFromSharing,
                distributionModeValue, distributeStartDateStr, distributeEndDateStr, voucherStartDateStr, voucherEndDateStr;
        public int distributeCount, limitOwnerCount;
        /** The voucher of the day offered on the home page. */
        public boolean home;
    }

    /** A voucher a member holds; fromBusinessId names the payment it was given for. */
    public static class Voucher {
        public String id, voucherDefinitionId, memberId, grabbedDate, fromBusinessId, usedBusinessId;
        public boolean used;
    }

    public Promotion promotion(String id) {
        return promotions.stream().filter(p -> p.id.equals(id)).findFirst().orElse(null);
    }

    public Goods goods(String id) {
        return goods.stream().filter(g -> g.id.equals(id)).findFirst().orElse(null);
    }

    public VoucherDefinition definition(String id) {
        return voucherDefinitions.stream().filter(d -> d.id.equals(id)).findFirst().orElse(null);
    }

    public List<Voucher> vouchers(String definitionId, String memberId) {
        return vouchers.stream().filter(v -> (definitionId == null || v.voucherDefinitionId.equals(definitionId))
                && (memberId == null || v.memberId.equals(memberId))).collect(Collectors.toList());
    }

    /** The member's vouchers that are not used and not past their end date. */
    public List<Voucher> valid(String memberId) {
        String today = LocalDate.now().toString();
        return vouchers(null, memberId).stream().filter(v -> !v.used
                && definition(v.voucherDefinitionId).voucherEndDateStr.compareTo(today) >= 0).collect(Collectors.toList());
    }

    /** Why the member may not get one of d now, or null when it may. */
    public String refusal(VoucherDefinition d, String memberId) {
        String today = LocalDate.now().toString();
        if (today.compareTo(d.distributeStartDateStr) < 0 || today.compareTo(d.distributeEndDateStr) > 0) return "不在领取时间内";
        if (vouchers(d.id, null).size() >= d.distributeCount) return "优惠券已领完";
        if (vouchers(d.id, memberId).size() >= d.limitOwnerCount) return "您已领取过该优惠券";
        return null;
    }

    /** Gives the member one of d. */
    public Voucher give(VoucherDefinition d, String memberId, String fromBusinessId) {
        Voucher v = new Voucher();
        v.id = "mv" + (vouchers.size() + 1);
        v.voucherDefinitionId = d.id;
        v.memberId = memberId;
        v.grabbedDate = LocalDateTime.now().format(Store.DATE_TIME);
        v.fromBusinessId = fromBusinessId;
        vouchers.add(v);
        return v;
    }
}
