/*
 * Serves the member's summary and balance, payment from the balance, and the choice of inviter,
 * all against the shared Store and its Shop. A payment needs a positive amount with at most two
 * decimals. It subtracts a valid voucher's face value, never going below zero, and refuses when
 * the balance is short. It then records a Consumption whose businessId is a timestamp plus a
 * count, marks the voucher used and books a negative balance note. That businessId later lets the
 * payer take, once, each after-payment voucher the Shop does not refuse. Binding an inviter walks
 * up the inviter's chain, so the member cannot end up in it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** The me tab's summary, paying in the store (balance, payment, vouchers given for it) and the member's inviter. */
class MemberRoutes {
    static void register(StoreServer s) {
        Store store = s.store;
        Shop shop = store.shop;

        // The me tab's summary: the profile with the balance, points and number of friends.
        s.route("GET", "/oauth/personalCenter", r -> {
            Member me = r.me();
            JsonObject o = StoreServer.ok("获取个人中心成功");
            o.add("customAppMemberVO", me.profile(r));
            o.addProperty("balance", Store.money(me.balance));
            o.addProperty("score", String.valueOf(store.points.score(me.id)));
            o.addProperty("friendCount", String.valueOf(store.friends(me, 1).size() + store.friends(me, 2).size()));
            return o;
        });

        s.route("GET", "/me/profile/balance2", r -> {
            JsonObject o = StoreServer.ok("获取余额成功");
            o.addProperty("balance", Store.money(r.me().balance));
            return o;
        });

        // Pays amount from the balance, less the face value of the member's voucher if one is given.
        s.route("POST", "/consumption/request", r -> {
            store.check(r.str("storeId", ""));
            Member me = r.me();
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.str("amount", ""));
            } catch (NumberFormatException e) {
                amount = BigDecimal.ZERO;
            }
            if (amount.signum() <= 0 || amount.scale() > 2) throw new StoreServer.Refused("请输入正确的消费金额");
            String voucherId = r.str("voucherId", "");
            Shop.Voucher voucher = null;
            BigDecimal face = BigDecimal.ZERO;
            if (!voucherId.isEmpty()) {
                voucher = shop.valid(me.id).stream().filter(v -> v.id.equals(voucherId)).findFirst()
                        .orElseThrow(() -> new StoreServer.Refused("优惠券不可用"));
                Shop.VoucherDefinition d = shop.definition(voucher.voucherDefinitionId);
                if (LocalDate.now().toString().compareTo(d.voucherStartDateStr) < 0) throw new StoreServer.Refused("优惠券当前未到使用日期");
                if (amount.compareTo(new BigDecimal(d.limitConsumptionUsingAmount)) < 0) {
                    throw new StoreServer.Refused("消费满" + d.limitConsumptionUsingAmount + "元才能使用此优惠券");
                }
                face = new BigDecimal(d.faceValue);
            }
            BigDecimal pay = amount.subtract(face).max(BigDecimal.ZERO);
            if (me.balance.compareTo(pay) < 0) throw new StoreServer.Refused("余额不足，当前余额" + Store.money(me.balance) + "元");
            LocalDateTime now = LocalDateTime.now();
            Store.Consumption c = new Store.Consumption();
            c.memberId = me.id;
            c.businessId = now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%03d", store.consumptions.size() + 1);
            c.amount = Store.money(amount);
            c.memberBalance = Store.money(pay);
            c.voucherFaceValue = voucher == null ? "" : Store.money(face);
            c.creationDateStr = now.format(Store.DATE_TIME);
            store.consumptions.add(c);
            if (voucher != null) {
                voucher.used = true;
                voucher.usedBusinessId = c.businessId;
            }
            if (pay.signum() > 0) {
                Store.BalanceNote n = new Store.BalanceNote();
                n.memberId = me.id;
                n.changedAmount = pay.negate().toPlainString();
                n.feeType = "2";
                n.feeTypeStr = "消费";
                store.addBalance(n);
            }
            JsonObject o = StoreServer.ok("付款成功");
            o.addProperty("businessId", c.businessId);
            o.addProperty("balance", Store.money(me.balance));
            return o;
        });

        // Gives the member, once per payment, one of each voucher handed out after payments.
        s.route("GET", "/voucher/grabAfterConsumption/{storeId}/{businessId}", r -> {
            store.check(r.param("storeId"));
            Member me = r.me();
            String businessId = r.param("businessId");
            if (store.consumptions.stream().noneMatch(c -> c.businessId.equals(businessId) && c.memberId.equals(me.id))) {
                throw new StoreServer.Refused("订单不存在");
            }
            if (shop.vouchers.stream().anyMatch(v -> businessId.equals(v.fromBusinessId))) {
                throw new StoreServer.Refused("该订单的优惠券已领取");
            }
            JsonArray given = new JsonArray();
            for (Shop.VoucherDefinition d : shop.voucherDefinitions) {
                if (Shop.MODE_AFTER_PAYMENT.equals(d.distributionModeValue) && shop.refusal(d, me.id) == null) {
                    given.add(VoucherRoutes.ticket(store, shop.give(d, me.id, businessId)));
                }
            }
            return StoreServer.ok(given.size() == 0 ? "本次消费没有可领取的优惠券" : "恭喜获得" + given.size() + "张优惠券", "resultList", given);
        });

        s.route("GET", "/member/relationship/{storeId}/rebinding/check", r -> {
            store.check(r.param("storeId"));
            if (r.me().inviterId != null) throw new StoreServer.Refused("您已填写过邀请码");
            return StoreServer.ok("可以填写邀请码");
        });

        // The invite code is the inviter's openid; a member may not be invited by itself or by one it invited.
        s.route("POST", "/member/relationship/{storeId}/{inviteCode}/rebinding", r -> {
            store.check(r.param("storeId"));
            Member me = r.me();
            if (me.inviterId != null) throw new StoreServer.Refused("您已填写过邀请码");
            Member inviter = store.members.stream().filter(m -> r.param("inviteCode").equals(m.openid)).findFirst()
                    .orElseThrow(() -> new StoreServer.Refused("邀请码不存在"));
            for (Member m = inviter; m != null; m = m.inviterId == null ? null : store.member(m.inviterId)) {
                if (m == me) throw new StoreServer.Refused("不能填写自己或自己好友的邀请码");
            }
            me.inviterId = inviter.id;
            return StoreServer.ok("邀请人绑定成功");
        });
    }
}
