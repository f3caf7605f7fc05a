/*
 * Registers the points routes against the Store's Points, first calling Points.seed so that seeded
 * notes get ids and running totals. Lists show the member's records newest first, cut into pages
 * numbered from 1. A mall redemption checks stock and points and needs a full address for shipped
 * items. It then deducts the points, lowers the stock and records a collection code with status 2,
 * waiting. A wheel draw checks mayDraw, charges eachNeedPoints and takes the prize named by
 * prizeId. A type-5 prize, or one out of stock, loses. Otherwise stock drops and a PrizeRecord is
 * made; cash goes to the balance and points come back as a score note. Shipped goods, releaseMode
 * 3, take an address while waiting (status 2). They can be confirmed received (3) only after
 * shipment (1). confirmReceipt looks in mall records first, then in prize records. A shake picks
 * an award at random, weighted by weight, limited to the activity's participateTimes per member.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

/** Points: history, points mall, lucky-draw wheel, prize records, parcels and shake activities. */
class PointsRoutes {
    static void register(StoreServer s) {
        Store store = s.store;
        Points p = store.points;
        p.seed(store);

        s.route("POST", "/fn/scoreCreditNotes", r -> {
            Member me = r.me();
            List<Points.ScoreNote> mine = newestFirst(p.scoreNotes, n -> n.memberId.equals(me.id));
            JsonObject o = StoreServer.ok(mine.isEmpty() ? "暂无积分记录" : "获取积分明细成功");
            o.addProperty("score", p.score(me.id));
            o.add("details", StoreServer.GSON.toJsonTree(page(mine, r, 20)));
            return o;
        });

        s.route("GET", "/scoreMall/check/{storeId}", r -> {
            store.check(r.param("storeId"));
            JsonObject o = StoreServer.ok(p.mallOpen ? "积分商城已开放" : "活动尚未开始");
            o.addProperty("result", p.mallOpen);
            return o;
        });

        s.route("POST", "/scoreMall/list/{storeId}", r -> {
            store.check(r.param("storeId"));
            return StoreServer.ok("获取积分商品成功", "result", withImages(page(p.mallItems, r, 10), "imagePathStr", r));
        });

        s.route("POST", "/scoreMall/saveScoreMallPrize/{itemId}", r -> {
            Member me = r.me();
            Points.MallItem item = p.mallItems.stream().filter(i -> i.id.equals(r.param("itemId"))).findFirst()
                    .orElseThrow(() -> new StoreServer.Refused("商品不存在"));
            if (item.residualQuantity <= 0) throw new StoreServer.Refused("商品已兑完");
            if (p.score(me.id) < item.denomination) throw new StoreServer.Refused("积分不足");
            Points.MallRecord rec = new Points.MallRecord();
            rec.receiptorName = r.str("receiptorName", "");
            rec.receiptorPhone = r.str("receiptorPhone", "");
            rec.provinceCity = r.str("provinceCity", "");
            rec.detailedAddress = r.str("detailedAddress", "");
            if (item.way == 2 && (rec.receiptorName.isEmpty() || rec.receiptorPhone.isEmpty()
                    || rec.provinceCity.isEmpty() || rec.detailedAddress.isEmpty())) {
                throw new StoreServer.Refused("请填写完整的收货信息");
            }
            p.addScore(store, me.id, -item.denomination, Points.FEE_EXCHANGE, "积分兑换");
            item.residualQuantity--;
            rec.id = "m" + (p.mallRecords.size() + 1);
            rec.memberId = me.id;
            rec.denomination = String.valueOf(item.denomination);
            rec.prizeCode = p.newCode();
            rec.prizeName = item.name;
            rec.imagePath = item.imagePathStr;
            rec.releaseMode = item.way == 1 ? 2 : 3;
            rec.releaseModeStr = item.way == 1 ? "到店领取" : "快递配送";
            rec.releaseStatus = 2;
            rec.createTimeStr = LocalDateTime.now().format(Store.DATE_TIME);
            p.mallRecords.add(rec);
            JsonObject result = new JsonObject();
            result.addProperty("prizeCode", rec.prizeCode);
            return StoreServer.ok("兑换成功", "result", result);
        });

        s.route("POST", "/score/getChangeRecord/{storeId}", r -> {
            store.check(r.param("storeId"));
            Member me = r.me();
            return StoreServer.ok("获取兑换记录成功", "customerAppScoreRecordVO", withImages(
                    page(newestFirst(p.mallRecords, m -> m.memberId.equals(me.id)), r, 10), "imagePath", r));
        });

        s.route("GET", "/prize/getActiveInfo/{storeId}", r -> {
            store.check(r.param("storeId"));
            JsonObject o = StoreServer.ok("获取活动信息成功");
            JsonObject setting = StoreServer.GSON.toJsonTree(p.turntable).getAsJsonObject();
            setting.remove("recordList");
            o.add("customAppTurnableSetting", setting);
            o.add("recordList", StoreServer.GSON.toJsonTree(p.turntable.recordList));
            return o;
        });

        s.route("GET", "/prize/list/{storeId}", r -> {
            store.check(r.param("storeId"));
            return StoreServer.ok("获取奖品成功", "prizeVO", StoreServer.GSON.toJsonTree(p.prizes));
        });

        s.route("GET", "/prize/checkdraw/{storeId}", r -> {
            store.check(r.param("storeId"));
            JsonObject o = StoreServer.ok("查询成功");
            o.addProperty("result", p.mayDraw(r.me().id));
            return o;
        });

        s.route("POST", "/prize/win", r -> {
            store.check(r.str("storeId", ""));
            Member me = r.me();
            String may = p.mayDraw(me.id);
            if (!"YES".equals(may)) throw new StoreServer.Refused("NO".equals(may) ? "积分不足，不能抽奖" : "活动已结束，敬请期待");
            Points.Prize prize = p.prizes.stream().filter(x -> x.id.equals(r.str("prizeId", ""))).findFirst()
                    .orElseThrow(() -> new StoreServer.Refused("奖品不存在"));
            p.addScore(store, me.id, -Long.parseLong(p.turntable.eachNeedPoints), Points.FEE_DRAW, "积分抽奖");
            int left = Integer.parseInt(prize.residualQuantity);
            if ("5".equals(prize.type) || left <= 0) {
                JsonObject lost = StoreServer.ok("很遗憾，你没有抽中");
                lost.addProperty("status", 2);
                return lost;
            }
            prize.residualQuantity = String.valueOf(left - 1);
            Points.PrizeRecord rec = new Points.PrizeRecord();
            LocalDateTime now = LocalDateTime.now();
            rec.id = "p" + (p.prizeRecords.size() + 1);
            rec.type = prize.type;
            rec.memberId = me.id;
            rec.prizeId = prize.id;
            rec.stroeId = store.storeId;
            rec.prizeName = prize.name;
            rec.prizeCode = p.newCode();
            rec.createTime = String.valueOf(now.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            rec.createTimeStr = now.format(Store.DATE_TIME);
            rec.releaseStatus = "4".equals(prize.type) ? "2" : "1";
            if ("4".equals(prize.type)) {
                rec.releaseMode = "1".equals(prize.way) ? "2" : "3";
                rec.releaseModeStr = "1".equals(prize.way) ? "到店领取" : "快递配送";
            }
            p.prizeRecords.add(rec);
            if ("2".equals(prize.type)) {
                Store.BalanceNote n = new Store.BalanceNote();
                n.memberId = me.id;
                n.changedAmount = prize.denomination;
                n.feeType = "3";
                n.feeTypeStr = "中奖";
                store.addBalance(n);
            } else if ("3".equals(prize.type)) {
                p.addScore(store, me.id, Long.parseLong(prize.denomination), Points.FEE_PRIZE, "抽奖奖励");
            }
            p.turntable.recordList.add(0, "恭喜" + me.nickname + "抽中" + prize.name);
            JsonObject o = StoreServer.ok("恭喜中奖");
            o.addProperty("prizeCode", rec.prizeCode);
            o.addProperty("prizeRecordId", rec.id);
            return o;
        });

        s.route("POST", "/prize/saveGoodsInfo", r -> {
            Member me = r.me();
            Points.PrizeRecord rec = prizeRecord(p, me, r.str("id", ""));
            if (!"3".equals(rec.releaseMode) || !"2".equals(rec.releaseStatus)) throw new StoreServer.Refused("该奖品无需填写收货信息");
            String name = r.str("receiptorName", ""), city = r.str("provinceCity", ""), address = r.str("detailedAddress", "");
            if (name.isEmpty() || city.isEmpty() || address.isEmpty()) throw new StoreServer.Refused("请填写完整的收货信息");
            rec.receiptorName = name;
            rec.receiptorPhone = r.str("receiptorPhone", "");
            rec.provinceCity = city;
            rec.detailedAddress = address;
            return StoreServer.ok("保存成功，等待商家发货");
        });

        s.route("POST", "/prizeRecord/prizedlist/{storeId}", r -> {
            store.check(r.param("storeId"));
            Member me = r.me();
            return StoreServer.ok("获取中奖记录成功", "customAppPrizeRecordVOList", StoreServer.GSON.toJsonTree(
                    page(newestFirst(p.prizeRecords, x -> x.memberId.equals(me.id)), r, 10)));
        });

        // Confirms a shipped parcel, of a prize or of a redemption: the record becomes received.
        s.route("POST", "/prize/confirmReceipt/{recordId}", r -> {
            Member me = r.me();
            String id = r.param("recordId");
            Points.MallRecord mall = p.mallRecords.stream().filter(m -> m.id.equals(id) && m.memberId.equals(me.id))
                    .findFirst().orElse(null);
            if (mall != null) {
                if (mall.releaseMode != 3 || mall.releaseStatus != 1) throw new StoreServer.Refused("该商品尚未发货");
                mall.releaseStatus = 3;
            } else {
                Points.PrizeRecord rec = prizeRecord(p, me, id);
                if (!"3".equals(rec.releaseMode) || !"1".equals(rec.releaseStatus)) throw new StoreServer.Refused("该奖品尚未发货");
                rec.releaseStatus = "3";
            }
            return StoreServer.ok("确认收货成功");
        });

        s.route("GET", "/activities/shake/init/{activityId}", r -> {
            Member me = r.me();
            Points.ShakeActivity a = shakeActivity(p, r.param("activityId"));
            JsonObject activity = StoreServer.GSON.toJsonTree(a).getAsJsonObject();
            activity.remove("awards");
            activity.addProperty("publicityPicture", r.abs(a.publicityPicture));
            activity.addProperty("leftParticipateTimes", String.valueOf(shakesLeft(p, a, me)));
            return StoreServer.ok("获取活动成功", "activity", activity);
        });

        s.route("POST", "/activities/shake/{activityId}", r -> {
            Member me = r.me();
            Points.ShakeActivity a = shakeActivity(p, r.param("activityId"));
            if (!"1".equals(a.activityStatus)) throw new StoreServer.Refused("活动已结束");
            if (shakesLeft(p, a, me) <= 0) throw new StoreServer.Refused("您的摇奖次数已用完");
            int pick = p.random.nextInt(a.awards.stream().mapToInt(w -> w.weight).sum());
            Points.ShakeAward award = null;
            for (Points.ShakeAward w : a.awards) {
                award = w;
                pick -= w.weight;
                if (pick < 0) break;
            }
            Points.ShakeDraw draw = new Points.ShakeDraw();
            draw.memberId = me.id;
            draw.activityId = a.id;
            draw.awardId = award.id;
            draw.createTimeStr = LocalDateTime.now().format(Store.DATE_TIME);
            p.shakeDraws.add(draw);
            return StoreServer.ok("0".equals(award.awardType) ? "很遗憾，没有摇中" : "恭喜中奖", "award", StoreServer.GSON.toJsonTree(award));
        });
    }

    private static Points.PrizeRecord prizeRecord(Points p, Member me, String id) {
        return p.prizeRecords.stream().filter(x -> x.id.equals(id) && x.memberId.equals(me.id)).findFirst()
                .orElseThrow(() -> new StoreServer.Refused("记录不存在"));
    }

    private static Points.ShakeActivity shakeActivity(Points p, String id) {
        return p.shakeActivities.stream().filter(a -> a.id.equals(id)).findFirst()
                .orElseThrow(() -> new StoreServer.Refused("活动不存在"));
    }

    private static long shakesLeft(Points p, Points.ShakeActivity a, Member me) {
        return a.participateTimes - p.shakeDraws.stream()
                .filter(d -> d.activityId.equals(a.id) && d.memberId.equals(me.id)).count();
    }

    /** The items as JSON, with the image path under key made absolute. */
    private static JsonArray withImages(List<?> items, String key, StoreServer.Req r) {
        JsonArray list = new JsonArray();
        for (Object item : items) {
            JsonObject o = StoreServer.GSON.toJsonTree(item).getAsJsonObject();
            o.addProperty(key, r.abs(o.get(key).getAsString()));
            list.add(o);
        }
        return list;
    }

    private static <T> List<T> newestFirst(List<T> all, Predicate<T> keep) {
        List<T> list = new ArrayList<>();
        for (T t : all) {
            if (keep.test(t)) list.add(t);
        }
        Collections.reverse(list);
        return list;
    }

    /** The page the body asks for (page from 1, pageSize or def). */
    private static <T> List<T> page(List<T> list, StoreServer.Req r, int def) {
        int size = Math.max(1, r.num("pageSize", def)), from = (Math.max(1, r.num("page", 1)) - 1) * size;
        return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
    }
}
