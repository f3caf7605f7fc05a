package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The running bargain activity: the member's bargain on it (begun with the member's own first cut),
 * the cuts on a bargain, whether the member may ask friends, and buying at the current price.
 */
class BargainRoutes {
    static void register(StoreServer s) {
        Store store = s.store;

        s.route("GET", "/bargainActivity/myActivity/{storeId}", r -> {
            store.check(r.param("storeId"));
            Member me = r.me();
            Store.BargainOffer offer = offer(store);
            Store.Bargain mine = mine(store, offer, me);
            boolean bargained = mine == null;
            if (bargained) {
                mine = new Store.Bargain();
                mine.id = String.valueOf(201 + store.bargains.size());
                mine.activityId = offer.id;
                mine.memberId = me.id;
                mine.status = "1";
                mine.currentPrice = offer.originalPrice;
                mine.bargainPrice = "0.00";
                store.bargains.add(mine);
                // The own first cut: 1 to 5 yuan, never below the lowest price.
                BigDecimal current = new BigDecimal(mine.currentPrice), amount = BigDecimal.valueOf(ThreadLocalRandom.current()
                        .nextInt(100, 501), 2).min(current.subtract(new BigDecimal(offer.minPrice))).max(BigDecimal.ZERO);
                mine.currentPrice = Store.money(current.subtract(amount));
                mine.bargainPrice = Store.money(amount);
                Store.Cut cut = new Store.Cut();
                cut.id = "k" + (store.cuts.size() + 1);
                cut.memberActivityId = mine.id;
                cut.memberId = me.id;
                cut.memberNickName = me.nickname;
                cut.messageValue = "自己";
                cut.amount = Store.money(amount);
                cut.createtimeStr = LocalDateTime.now().format(Store.DATE_TIME);
                store.cuts.add(cut);
            }
            JsonObject actity = StoreServer.GSON.toJsonTree(offer).getAsJsonObject();
            actity.addProperty("commodityImagePath", r.abs(offer.commodityImagePath));
            actity.addProperty("currentInventory", left(store, offer));
            actity.addProperty("beginDate", millis(LocalDateTime.parse(offer.beginDateStr, Store.DATE_TIME)));
            actity.addProperty("endDate", millis(LocalDateTime.parse(offer.endDateStr, Store.DATE_TIME)));
            LocalDateTime now = LocalDateTime.now();
            actity.addProperty("createTime", millis(now));
            actity.addProperty("createTimeStr", now.format(Store.DATE_TIME));
            JsonObject activity = new JsonObject();
            activity.addProperty("id", mine.id);
            activity.addProperty("activityId", mine.activityId);
            activity.addProperty("memberId", mine.memberId);
            activity.addProperty("currentPrice", mine.currentPrice);
            activity.addProperty("bargainPrice", mine.bargainPrice);
            activity.addProperty("bargained", bargained);
            activity.addProperty("status", Integer.parseInt(mine.status));
            activity.add("actity", actity);
            JsonObject o = StoreServer.ok("获取砍价活动成功");
            o.add("activity", activity);
            String id = mine.id;
            store.cuts.stream().filter(c -> c.memberActivityId.equals(id) && c.memberId.equals(me.id)).findFirst()
                    .ifPresent(own -> o.add("record", StoreServer.GSON.toJsonTree(own)));
            return o;
        });

        // The cuts on a bargain, newest first.
        s.route("POST", "/bargainActivity/bargainRecord/{id}", r -> {
            List<Store.Cut> cuts = new ArrayList<>();
            for (int i = store.cuts.size() - 1; i >= 0; i--) {
                if (store.cuts.get(i).memberActivityId.equals(r.param("id"))) cuts.add(store.cuts.get(i));
            }
            return StoreServer.ok(cuts.isEmpty() ? "暂无砍价记录" : "获取砍价记录成功", "recordList", StoreServer.GSON.toJsonTree(r.page(cuts, 10)));
        });

        s.route("GET", "/bargainActivity/shareFlag/{storeId}", r -> {
            store.check(r.param("storeId"));
            Member me = r.me();
            Store.BargainOffer offer = offer(store);
            Store.Bargain mine = mine(store, offer, me);
            String refusal = mine == null ? "请先参与砍价活动" : "2".equals(mine.status) ? "您已经参与过此活动" : closed(store, offer);
            JsonObject o = StoreServer.ok(refusal == null ? "快去邀请好友帮你砍价吧" : refusal);
            o.addProperty("shareFlag", refusal == null);
            return o;
        });

        // Buys the member's bargain at its current price: the piece is kept for the member under a bargain code.
        s.route("POST", "/bargainActivity/confirm/buy/{id}", r -> {
            Member me = r.me();
            Store.BargainOffer offer = offer(store);
            Store.Bargain mine = mine(store, offer, me);
            if (mine == null || !mine.id.equals(r.param("id"))) throw new StoreServer.Refused("砍价记录不存在");
            if ("2".equals(mine.status)) throw new StoreServer.Refused("您已经参与过此活动");
            String refusal = closed(store, offer);
            if (refusal != null) throw new StoreServer.Refused(refusal);
            LocalDateTime now = LocalDateTime.now();
            mine.status = "2";
            mine.exchangeStatus = "1";
            mine.bargainCode = "KJ" + now.format(DateTimeFormatter.BASIC_ISO_DATE) + mine.id;
            mine.buyTimeStr = now.format(Store.DATE_TIME);
            mine.expiredTimeStr = now.plusDays(30).format(Store.DATE_TIME);
            mine.commodityName = offer.commodityName;
            mine.imagePath = offer.commodityImagePath;
            JsonObject o = StoreServer.ok("购买成功，请凭砍价编号到店领取");
            o.addProperty("bargainCode", mine.bargainCode);
            o.addProperty("price", mine.currentPrice);
            o.addProperty("commodityName", offer.commodityName);
            return o;
        });
    }

    private static Store.BargainOffer offer(Store store) {
        if (store.bargainOffer == null) throw new StoreServer.Refused("暂无砍价活动");
        return store.bargainOffer;
    }

    /** The member's bargain on the offer, or null. */
    private static Store.Bargain mine(Store store, Store.BargainOffer offer, Member me) {
        return store.bargains.stream().filter(b -> offer.id.equals(b.activityId) && b.memberId.equals(me.id)).findFirst().orElse(null);
    }

    /** The pieces not yet bought. */
    private static int left(Store store, Store.BargainOffer offer) {
        return offer.inventory - (int) store.bargains.stream().filter(b -> offer.id.equals(b.activityId) && "2".equals(b.status)).count();
    }

    /** Why nobody may buy now, or null while the offer runs and has pieces left. */
    private static String closed(Store store, Store.BargainOffer offer) {
        String now = LocalDateTime.now().format(Store.DATE_TIME);
        if (now.compareTo(offer.beginDateStr) < 0 || now.compareTo(offer.endDateStr) > 0) return "来晚了，活动已结束";
        return left(store, offer) <= 0 ? "商品已被抢光了" : null;
    }

    private static long millis(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
