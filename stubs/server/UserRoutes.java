package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The member's own data: profile, member grades, balance history, friends and rebates. */
class UserRoutes {
    static void register(StoreServer s) {
        Store store = s.store;

        s.route("GET", "/oauth/profile", r -> {
            return StoreServer.ok("获取用户信息成功", "customAppMemberVO", r.me().profile(r));
        });

        s.route("POST", "/oauth/profile/update", r -> updateProfile(r.me(), r));

        s.route("POST", "/storeinfo/memberGrade/{storeId}", r -> {
            store.check(r.param("storeId"));
            return StoreServer.ok("获取会员等级成功", "customAppMemberGradeList", StoreServer.GSON.toJsonTree(store.memberGrades));
        });

        s.route("POST", "/fn/creditNotes", r -> {
            Member me = r.me();
            List<Store.BalanceNote> mine = new ArrayList<>();
            for (Store.BalanceNote n : store.balanceNotes) {
                if (n.memberId.equals(me.id)) mine.add(n);
            }
            Collections.reverse(mine);
            int size = Math.max(1, r.num("pageSize", 20)), from = (Math.max(1, r.num("page", 1)) - 1) * size;
            List<Store.BalanceNote> page = mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()));
            return StoreServer.ok(mine.isEmpty() ? "暂无余额记录" : "获取余额明细成功", "details", StoreServer.GSON.toJsonTree(page));
        });

        s.route("GET", "/member/relationship/{storeId}/myfriends/count", r -> {
            store.check(r.param("storeId"));
            Member me = r.me();
            BigDecimal total = BigDecimal.ZERO;
            Map<String, BigDecimal> byFriend = new LinkedHashMap<>();
            for (int i = store.balanceNotes.size() - 1; i >= 0; i--) {
                Store.BalanceNote n = store.balanceNotes.get(i);
                if (!n.memberId.equals(me.id) || !Store.FEE_REBATE.equals(n.feeType)) continue;
                BigDecimal amount = new BigDecimal(n.changedAmount);
                total = total.add(amount);
                byFriend.merge(n.fromMemberId, amount, BigDecimal::add);
            }
            JsonArray notes = new JsonArray();
            byFriend.forEach((id, amount) -> {
                Member f = store.member(id);
                int level = f == null ? 0 : store.level(me, f);
                // A level-2 rebate is named after the level-1 friend: the payer's inviter.
                Member named = level == 2 ? store.member(f.inviterId) : f;
                JsonObject n = new JsonObject();
                n.addProperty("memberId", id);
                n.addProperty("memberName", named == null ? "" : named.nickname);
                n.addProperty("balance", Store.money(amount));
                n.addProperty("level", String.valueOf(level));
                notes.add(n);
            });
            JsonObject o = StoreServer.ok("获取好友信息成功");
            o.addProperty("direct", String.valueOf(store.friends(me, 1).size()));
            o.addProperty("indirect", String.valueOf(store.friends(me, 2).size()));
            o.addProperty("totalRebate", Store.money(total));
            o.add("friendRebateNotes", notes);
            return o;
        });

        s.route("GET", "/member/relationship/{storeId}/myfriends/direct/list", r -> friendList(store, r, 1));
        s.route("GET", "/member/relationship/{storeId}/myfriends/indirect/list", r -> friendList(store, r, 2));
    }

    private static JsonObject friendList(Store store, StoreServer.Req r, int level) {
        store.check(r.param("storeId"));
        List<Member> friends = store.friends(r.me(), level);
        JsonArray list = new JsonArray();
        for (Member f : friends) {
            JsonObject o = f.profile(r);
            o.addProperty("createTime", String.valueOf(f.createTime));
            list.add(o);
        }
        return StoreServer.ok(friends.isEmpty() ? "暂无好友" : "共" + friends.size() + "位好友", "customAppMemberVOs", list);
    }

    /** Changes the fields the body carries; checks them all before changing any. */
    private static JsonObject updateProfile(Member m, StoreServer.Req r) {
        String nickname = r.str("nickname", null), sex = r.str("sex", null), birthday = r.str("birthday", null),
                headimgurl = r.str("headimgurl", null), province = r.str("province", null), city = r.str("city", null);
        if (nickname == null && sex == null && birthday == null && headimgurl == null && province == null && city == null) {
            throw new StoreServer.Refused("没有要修改的资料");
        }
        if (nickname != null && nickname.trim().isEmpty()) throw new StoreServer.Refused("昵称不能为空");
        if (nickname != null && nickname.trim().length() > 10) throw new StoreServer.Refused("昵称不能超过10个字");
        if (sex != null && !sex.matches("[012]")) throw new StoreServer.Refused("性别不正确");
        if (birthday != null) {
            try {
                if (LocalDate.parse(birthday).isAfter(LocalDate.now())) throw new StoreServer.Refused("生日不能晚于今天");
            } catch (DateTimeParseException e) {
                throw new StoreServer.Refused("生日格式不正确");
            }
        }
        if (headimgurl != null && headimgurl.trim().isEmpty()) throw new StoreServer.Refused("头像地址不能为空");
        if ((province == null) != (city == null) || province != null && (province.isEmpty() || city.isEmpty())) {
            throw new StoreServer.Refused("请选择省份和城市");
        }
        if (nickname != null) m.nickname = nickname.trim();
        if (sex != null) m.sex = sex;
        if (birthday != null) m.birthdayStr = birthday;
        if (headimgurl != null) m.headimgurl = headimgurl.trim();
        if (province != null) {
            m.province = province;
            m.city = city;
        }
        return StoreServer.ok("修改成功");
    }
}
