package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

/** Vouchers: the home voucher of the day, the voucher centre and its grabs ticker, grabbing one, and the member's valid and expired vouchers. */
class VoucherRoutes {
    static void register(StoreServer s) {
        Store store = s.store;
        Shop shop = store.shop;

        // The member comes in the path ("0" when not logged in), as the home page sends it.
        s.route("GET", "/voucher/getIndexHome/{storeId}/{memberId}", r -> {
            store.check(r.param("storeId"));
            Shop.VoucherDefinition d = shop.voucherDefinitions.stream().filter(v -> v.home).findFirst().orElse(null);
            JsonObject o = StoreServer.ok(d == null ? "暂无优惠券" : "获取优惠券成功");
            o.addProperty("hasVoucherDefinition", String.valueOf(d != null));
            if (d != null) {
                String memberId = r.param("memberId");
                o.addProperty("grapVoucherDefinition", String.valueOf(shop.refusal(d, memberId) == null));
                JsonObject definition = StoreServer.GSON.toJsonTree(d).getAsJsonObject();
                definition.remove("home");
                definition.addProperty("storeId", store.storeId);
                definition.addProperty("status", "1");
                definition.addProperty("memberGrabbedCount", String.valueOf(shop.vouchers(d.id, null).size()));
                o.add("voucherDefinition", definition);
            }
            return o;
        });

        s.route("GET", "/voucher/grab/{storeId}/{definitionId}", r -> {
            store.check(r.param("storeId"));
            Member me = r.me();
            Shop.VoucherDefinition d = shop.definition(r.param("definitionId"));
            if (d == null || !Shop.MODE_GRAB.equals(d.distributionModeValue)) throw new StoreServer.Refused("优惠券不存在");
            String refusal = shop.refusal(d, me.id);
            if (refusal != null) throw new StoreServer.Refused(refusal);
            shop.give(d, me.id, null);
            return StoreServer.ok("领取成功");
        });

        s.route("GET", "/voucher/queryValid/{storeId}", r -> {
            store.check(r.param("storeId"));
            Member me = r.me();
            List<Shop.Voucher> valid = shop.valid(me.id);
            JsonObject o = StoreServer.ok(valid.isEmpty() ? "暂无可用优惠券" : "获取优惠券成功");
            o.addProperty("memberId", me.id);
            o.addProperty("resultCount", String.valueOf(valid.size()));
            o.add("resultList", tickets(store, valid));
            return o;
        });

        // The voucher centre: the grab vouchers now given out; grabFlag tells whether the member may take one.
        s.route("GET", "/voucher/getHomeIndexAndOfflinePromotion/{storeId}", r -> {
            store.check(r.param("storeId"));
            String memberId = r.member == null ? "0" : r.member.id, today = LocalDate.now().toString();
            JsonArray list = new JsonArray();
            for (Shop.VoucherDefinition d : shop.voucherDefinitions) {
                if (!Shop.MODE_GRAB.equals(d.distributionModeValue) || today.compareTo(d.distributeStartDateStr) < 0
                        || today.compareTo(d.distributeEndDateStr) > 0) continue;
                JsonObject o = StoreServer.GSON.toJsonTree(d).getAsJsonObject();
                o.remove("home");
                o.addProperty("storeId", store.storeId);
                o.addProperty("grabCount", String.valueOf(shop.vouchers(d.id, null).size()));
                o.addProperty("grabFlag", String.valueOf(shop.refusal(d, memberId) == null));
                list.add(o);
            }
            return StoreServer.ok(list.size() == 0 ? "暂无优惠券" : "获取优惠券成功", "list", list);
        });

        // Who grabbed what, newest first.
        s.route("GET", "/voucher/getScrollMessages/{storeId}", r -> {
            store.check(r.param("storeId"));
            JsonArray result = new JsonArray();
            for (int i = shop.vouchers.size() - 1; i >= 0 && result.size() < 20; i--) {
                Shop.Voucher v = shop.vouchers.get(i);
                Shop.VoucherDefinition d = shop.definition(v.voucherDefinitionId);
                if (!Shop.MODE_GRAB.equals(d.distributionModeValue)) continue;
                JsonObject line = new JsonObject();
                line.addProperty("msg", store.member(v.memberId).nickname + "领取了" + d.faceValue + "元优惠券");
                line.addProperty("time", v.grabbedDate);
                result.add(line);
            }
            return StoreServer.ok("获取领券信息成功", "result", result);
        });

        // The member's vouchers past their end date, a page of them.
        s.route("POST", "/voucher/queryExpired/{storeId}", r -> {
            store.check(r.param("storeId"));
            Member me = r.me();
            String today = LocalDate.now().toString();
            List<Shop.Voucher> expired = shop.vouchers(null, me.id).stream()
                    .filter(v -> shop.definition(v.voucherDefinitionId).voucherEndDateStr.compareTo(today) < 0)
                    .collect(Collectors.toList());
            JsonObject o = StoreServer.ok(expired.isEmpty() ? "暂无过期优惠券" : "获取过期优惠券成功");
            o.addProperty("memberId", me.id);
            o.addProperty("resultCount", String.valueOf(expired.size()));
            o.add("resultList", tickets(store, r.page(expired, 10)));
            return o;
        });

        s.route("GET", "/voucher/{storeId}/own/valid/voucher/count", r -> {
            store.check(r.param("storeId"));
            JsonObject o = StoreServer.ok("获取优惠券数量成功");
            o.addProperty("result", r.member == null ? 0 : shop.valid(r.member.id).size());
            return o;
        });
    }

    static JsonArray tickets(Store store, List<Shop.Voucher> vouchers) {
        JsonArray list = new JsonArray();
        for (Shop.Voucher v : vouchers) {
            list.add(ticket(store, v));
        }
        return list;
    }

    /** A member's voucher as the app reads it (TicketItem). */
    static JsonObject ticket(Store store, Shop.Voucher v) {
        Shop.VoucherDefinition d = store.shop.definition(v.voucherDefinitionId);
        JsonObject o = new JsonObject();
        o.addProperty("id", v.id);
        o.addProperty("voucherId", v.id);
        o.addProperty("voucherDefinitionId", d.id);
        o.addProperty("memberId", v.memberId);
        o.addProperty("storeId", store.storeId);
        o.addProperty("faceValue", d.faceValue);
        o.addProperty("limitConsumptionUsingAmount", d.limitConsumptionUsingAmount);
        o.addProperty("instructions", d.instructions);
        o.addProperty("supportGrabFromSharing", d.supportGrabFromSharing);
        o.addProperty("voucherStartDateStr", d.voucherStartDateStr);
        o.addProperty("voucherEndDateStr", d.voucherEndDateStr);
        o.addProperty("grabbedDate", v.grabbedDate);
        o.addProperty("used", String.valueOf(v.used));
        o.addProperty("expired", String.valueOf(d.voucherEndDateStr.compareTo(LocalDate.now().toString()) < 0));
        return o;
    }
}
