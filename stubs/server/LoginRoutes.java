/*
 * Registers the account routes on a StoreServer, all working on its Store's member list. WeChat
 * login finds the member by unionid or makes one with newMember, whose id is one past the highest
 * (1001 when there is none), and accepts the unionid as the token. Password login takes two calls:
 * authorize checks the stored password and maps a random one-time code to the member, and
 * accessToken removes that code and issues a token. Registering and changing a password each check
 * an SMS code kept under "register/" or "chpwd/" plus the phone, and remove it on success.
 */
package server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Logging in (with WeChat, or with phone and password over OAuth2), registering with an SMS code
 * and setting a forgotten password with one.
 */
class LoginRoutes {
    static void register(StoreServer s) {
        Store store = s.store;
        // OAuth2 access codes, each good for one token.
        Map<String, Member> accessCodes = new HashMap<>();

        // The WeChat identity finds its member or makes one; the app then sends the unionid as its token.
        s.route("POST", "/oauth/login", r -> {
            store.check(r.str("storeId", ""));
            String unionid = r.str("unionid", "");
            if (unionid.isEmpty()) throw new StoreServer.Refused("微信授权失败");
            Member m = store.members.stream().filter(x -> unionid.equals(x.unionid)).findFirst().orElse(null);
            if (m == null) {
                m = newMember(store);
                m.unionid = unionid;
                m.openid = r.str("openid", unionid);
                m.nickname = r.str("nickname", null);
                m.sex = r.str("sex", "0");
                m.country = r.str("country", null);
                m.province = r.str("province", null);
                m.city = r.str("city", null);
                m.headimgurl = r.str("headimgurl", null);
            }
            store.acceptToken(unionid, m);
            return StoreServer.ok("登录成功");
        });

        s.route("POST", "/memberEquipment/save", r -> {
            Member me = r.me();
            String sn = r.str("sn", "");
            if (sn.isEmpty()) throw new StoreServer.Refused("设备信息不完整");
            me.device = sn;
            return StoreServer.ok("设备信息已保存");
        });

        // Every member belongs to the one store: the relationship stands once the member is known.
        s.route("POST", "/member/relationship/store/{storeId}", r -> {
            store.check(r.param("storeId"));
            r.me();
            return StoreServer.ok("会员关系已建立");
        });

        s.route("POST", "/register/code/send/{storeId}", r -> {
            store.check(r.param("storeId"));
            String phone = AccountRoutes.phone(r.str("phone", ""));
            if (AccountRoutes.owner(store, phone) != null) throw new StoreServer.Refused("该手机号已注册");
            return AccountRoutes.sendCode(store, "register/" + phone);
        });

        // The invite code is the inviter's openid.
        s.route("POST", "/register/{code}/{storeId}", r -> {
            store.check(r.param("storeId"));
            String phone = AccountRoutes.phone(r.str("phoneNumber", "")), invite = r.str("inviteCode", "");
            AccountRoutes.checkCode(store, "register/" + phone, r.param("code"));
            if (AccountRoutes.owner(store, phone) != null) throw new StoreServer.Refused("该手机号已注册");
            Member inviter = store.members.stream().filter(x -> invite.equals(x.openid)).findFirst().orElse(null);
            if (!invite.isEmpty() && inviter == null) throw new StoreServer.Refused("邀请码不存在");
            String password = password(r);
            store.smsCodes.remove("register/" + phone);
            Member m = newMember(store);
            m.phoneNumber = phone;
            m.nickname = r.str("userName", phone);
            m.password = password;
            m.inviterId = inviter == null ? null : inviter.id;
            return StoreServer.ok("注册成功");
        });

        s.route("GET", "/oauth2/authorize", r -> {
            String userName = r.param("username");
            Member m = userName == null ? null : AccountRoutes.owner(store, userName);
            if (m == null || m.password == null || !m.password.equals(r.param("password"))) {
                throw new StoreServer.Refused("用户名或密码错误");
            }
            String code = UUID.randomUUID().toString().replace("-", "");
            accessCodes.put(code, m);
            JsonObject o = StoreServer.ok("授权成功");
            o.addProperty("code", code);
            return o;
        });

        s.route("GET", "/oauth2/accessToken", r -> {
            Member m = accessCodes.remove(r.param("code"));
            if (m == null) throw new StoreServer.Refused("授权码无效，请重新登录");
            JsonObject token = new JsonObject();
            token.addProperty("accessToken", store.issueToken(m));
            token.addProperty("uid", m.id);
            token.addProperty("tokenType", "bearer");
            return StoreServer.ok("登录成功", "accessToken", token);
        });

        s.route("POST", "/chpwd/{phone}/send", r -> {
            String phone = AccountRoutes.phone(r);
            if (AccountRoutes.owner(store, phone) == null) throw new StoreServer.Refused("该手机号未注册");
            return AccountRoutes.sendCode(store, "chpwd/" + phone);
        });

        s.route("POST", "/chpwd/{phone}/{code}", r -> {
            String phone = AccountRoutes.phone(r);
            AccountRoutes.checkCode(store, "chpwd/" + phone, r.param("code"));
            Member m = AccountRoutes.owner(store, phone);
            if (m == null) throw new StoreServer.Refused("该手机号未注册");
            m.password = password(r);
            store.smsCodes.remove("chpwd/" + phone);
            return StoreServer.ok("密码修改成功");
        });
    }

    private static Member newMember(Store store) {
        Member m = new Member();
        m.id = String.valueOf(store.members.stream().mapToInt(x -> Integer.parseInt(x.id)).max().orElse(1000) + 1);
        m.openid = "o_" + m.id;
        m.createTime = System.currentTimeMillis();
        store.members.add(m);
        return m;
    }

    private static String password(StoreServer.Req r) {
        String password = r.str("password", "");
        if (password.length() < 6 || password.length() > 20) throw new StoreServer.Refused("密码长度应该在6-20位之间");
        return password;
    }
}
