/*
 * Serves the free-phone features from the Store's Phone state and lists the member's bargains page
 * by page, filtered by tab. Talk time grows when the member uses an unused recharge card whose
 * number and password match, and when they sign in. signIn allows one sign-in per calendar day,
 * whether or not it is for the campaign: a campaign sign-in earns that day's campaign reward, and
 * a plain one earns signReward. A call-back request first checks two things. The caller must match
 * the member's bound phone, compared as digits with a leading 86 dropped when longer than 11. Talk
 * time must be positive. It then only records a Call and changes no talk time here.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/** Free phone (talk time, call back, recharge cards, daily sign-in) and the member's bargains. */
class PhoneRoutes {
    static void register(StoreServer s) {
        Store store = s.store;
        Phone phone = store.phone;

        s.route("GET", "/phone/myBalance", r -> {
            Member me = r.me();
            JsonObject account = new JsonObject();
            account.addProperty("memberId", me.id);
            account.addProperty("talkTime", phone.minutes(me));
            JsonObject o = StoreServer.ok("获取通话时长成功");
            o.addProperty("callable", phone.minutes(me) > 0);
            o.add("memberAccountVO", account);
            return o;
        });

        s.route("POST", "/phone/useCard", r -> {
            Member me = r.me();
            String number = r.str("cardNumber", ""), password = r.str("cardPassword", "");
            Phone.Card card = phone.cards.stream().filter(c -> c.cardNumber.equals(number)).findFirst().orElse(null);
            if (card == null || !card.cardPassword.equals(password)) throw new StoreServer.Refused("充值卡卡号或密码错误");
            if (card.usedBy != null) throw new StoreServer.Refused("该充值卡已被使用");
            card.usedBy = me.id;
            phone.addMinutes(me, card.minutes);
            return StoreServer.ok("充值成功，获得" + card.minutes + "分钟通话时长");
        });

        s.route("GET", "/phone/call/{caller}/{callee}", r -> {
            Member me = r.me();
            String caller = number(r.param("caller")), callee = number(r.param("callee"));
            if (me.phoneNumber == null || !number(me.phoneNumber).equals(caller)) throw new StoreServer.Refused("请先绑定手机号");
            if (callee.isEmpty() || callee.equals(caller)) throw new StoreServer.Refused("请输入正确的被叫号码");
            if (phone.minutes(me) <= 0) throw new StoreServer.Refused("您的通话时长不足，请先充值");
            Phone.Call call = new Phone.Call();
            call.id = "c" + (phone.calls.size() + 1);
            call.memberId = me.id;
            call.caller = caller;
            call.callee = callee;
            call.time = LocalDateTime.now().format(Store.DATE_TIME);
            phone.calls.add(call);
            JsonObject o = StoreServer.ok("正在为您回拨，请注意接听来电");
            o.addProperty("result", call.id);
            return o;
        });

        s.route("GET", "/phone/getActivity", r -> {
            JsonObject activity = phone.campaign == null ? new JsonObject()
                    : StoreServer.GSON.toJsonTree(phone.campaign).getAsJsonObject();
            activity.addProperty("hasActivity", phone.campaign != null && phone.campaign.reward(LocalDate.now()) >= 0);
            return StoreServer.ok("获取签到活动成功", "activity", activity);
        });

        s.route("GET", "/phone/getMemberActivity/{id}", r -> {
            Member me = r.me();
            Phone.SignIn today = signedToday(phone, me);
            JsonArray records = new JsonArray();
            for (Phone.SignIn in : phone.signIns) {
                if (in.memberId.equals(me.id) && in.activityId.equals(r.param("id"))) {
                    records.add(StoreServer.GSON.toJsonTree(in));
                }
            }
            JsonObject activity = new JsonObject();
            activity.addProperty("allowSign", today == null);
            activity.addProperty("rewardTime", today == null ? "" : today.reward + "分钟");
            activity.add("records", records);
            return StoreServer.ok("获取签到记录成功", "activity", activity);
        });

        s.route("GET", "/phone/sign", r -> signIn(phone, r.me(), "0", phone.signReward));

        s.route("GET", "/phone/signActivity/{id}", r -> {
            Phone.Campaign campaign = phone.campaign;
            if (campaign == null || !campaign.id.equals(r.param("id"))) throw new StoreServer.Refused("签到活动不存在");
            int reward = campaign.reward(LocalDate.now());
            if (reward < 0) throw new StoreServer.Refused("签到活动不在进行中");
            return signIn(phone, r.me(), campaign.id, reward);
        });

        s.route("POST", "/bargainActivity/myBargain/{storeId}/{type}", r -> {
            store.check(r.param("storeId"));
            Member me = r.me();
            String type = r.param("type");
            List<Store.Bargain> mine = new ArrayList<>();
            for (Store.Bargain b : store.bargains) {
                if (b.memberId.equals(me.id) && type.equals(b.tab())) mine.add(b);
            }
            int size = Math.max(1, r.num("pageSize", 10)), from = (Math.max(1, r.num("page", 1)) - 1) * size;
            JsonArray page = new JsonArray();
            for (Store.Bargain b : mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))) {
                JsonObject o = StoreServer.GSON.toJsonTree(b).getAsJsonObject();
                o.addProperty("imagePath", r.abs(b.imagePath));
                page.add(o);
            }
            return StoreServer.ok(mine.isEmpty() ? "暂无砍价记录" : "获取砍价记录成功", "customAppBargainActivityMemberVOs", page);
        });
    }

    /** Digits only, without a leading 86: "+86 138-0000-0001" gives "13800000001". */
    static String number(String raw) {
        String digits = raw.replaceAll("\\D", "");
        return digits.length() > 11 && digits.startsWith("86") ? digits.substring(2) : digits;
    }

    private static Phone.SignIn signedToday(Phone phone, Member me) {
        String today = LocalDate.now().toString();
        return phone.signIns.stream().filter(in -> in.memberId.equals(me.id) && in.signTime.equals(today)).findFirst().orElse(null);
    }

    /** One sign-in a day, for a campaign or not; it adds its reward to the member's talk time. */
    private static JsonObject signIn(Phone phone, Member me, String activityId, int reward) {
        if (signedToday(phone, me) != null) throw new StoreServer.Refused("今天已经签到过了，明天再来吧");
        Phone.SignIn in = new Phone.SignIn();
        in.memberId = me.id;
        in.activityId = activityId;
        in.signTime = LocalDate.now().toString();
        in.reward = String.valueOf(reward);
        phone.signIns.add(in);
        phone.addMinutes(me, reward);
        return StoreServer.ok("签到成功，获得" + reward + "分钟通话时长");
    }
}
