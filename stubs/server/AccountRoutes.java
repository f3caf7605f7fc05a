package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The member's account: binding a phone number by SMS code, the avatar upload and the member's payments. */
class AccountRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StoreServer s) {
        Store store = s.store;

        s.route("POST", "/oauth/phoneNumber/check/{phone}", r -> {
            Member me = r.me(), owner = owner(store, phone(r));
            JsonObject o = StoreServer.ok(owner != null && owner != me ? "该手机号已绑定其他账号" : "该手机号未绑定其他账号");
            o.addProperty("result", String.valueOf(owner != null && owner != me));
            return o;
        });

        s.route("POST", "/oauth/{storeId}/{phone}/send", r -> {
            store.check(r.param("storeId"));
            String phone = phone(r);
            return sendCode(store, r.me().id + "/" + phone);
        });

        s.route("POST", "/oauth/phoneNumber/bind/{phone}/{code}", r -> {
            Member me = r.me();
            String phone = phone(r);
            checkCode(store, me.id + "/" + phone, r.param("code"));
            store.smsCodes.remove(me.id + "/" + phone);
            Member owner = owner(store, phone);
            if (owner != null) owner.phoneNumber = null;
            me.phoneNumber = phone;
            return StoreServer.ok("手机号绑定成功");
        });

        s.route("POST", "/oauth/avatar", r -> {
            Member me = r.me();
            byte[] image = filePart(r);
            String name = "avatar_" + me.id + "_" + store.images.size() + ".png";
            store.images.put(name, image);
            JsonObject o = StoreServer.ok("上传成功");
            o.addProperty("path", r.abs(StoreServer.IMAGES + name));
            o.addProperty("thumbnail", r.abs(StoreServer.IMAGES + name));
            return o;
        });

        s.route("POST", "/consumption/store/{storeId}/my/list", r -> {
            store.check(r.param("storeId"));
            Member me = r.me();
            List<Store.Consumption> mine = new ArrayList<>();
            for (Store.Consumption c : store.consumptions) {
                if (c.memberId.equals(me.id)) mine.add(c);
            }
            Collections.reverse(mine);
            int size = Math.max(1, r.num("pageSize", 10)), from = (Math.max(1, r.num("page", 1)) - 1) * size;
            return StoreServer.ok(mine.isEmpty() ? "暂无订单" : "获取订单成功", "consumptions", StoreServer.GSON.toJsonTree(mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))));
        });
    }

    /** The phone number in the path, without spaces, dashes or +86; refused unless a mobile number. */
    /** Keeps a new code under key, where the tests read it; the SMS itself cannot be sent. */
    static JsonObject sendCode(Store store, String key) {
        store.smsCodes.put(key, String.format("%06d", RANDOM.nextInt(1000000)));
        return StoreServer.ok("验证码已发送至" + key.substring(key.indexOf('/') + 1));
    }

    static void checkCode(Store store, String key, String code) {
        String sent = store.smsCodes.get(key);
        if (sent == null) throw new StoreServer.Refused("请先获取验证码");
        if (!sent.equals(code)) throw new StoreServer.Refused("验证码错误");
    }

    static String phone(StoreServer.Req r) {
        return phone(r.param("phone"));
    }

    static String phone(String raw) {
        String phone = raw.replaceAll("[\\s-]", "").replaceFirst("^\\+86", "");
        if (!phone.matches("1[3-9]\\d{9}")) throw new StoreServer.Refused("请输入正确的手机号码");
        return phone;
    }

    static Member owner(Store store, String phone) {
        return store.members.stream().filter(m -> phone.equals(m.phoneNumber)).findFirst().orElse(null);
    }

    /** The content of the first part of a multipart body that carries a file. */
    private static byte[] filePart(StoreServer.Req r) {
        int b = r.type == null ? -1 : r.type.indexOf("boundary=");
        if (b < 0) throw new StoreServer.Refused("请选择要上传的图片");
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the body.
        String text = new String(r.raw, StandardCharsets.ISO_8859_1), sep = "--" + r.type.substring(b + 9).replace("\"", "");
        for (int start = text.indexOf(sep); start >= 0; ) {
            int next = text.indexOf("\r\n" + sep, start + sep.length());
            int head = text.indexOf("\r\n\r\n", start);
            if (next < 0 || head < 0 || head > next) break;
            if (text.substring(start, head).contains("filename=") && next > head + 4) {
                byte[] out = new byte[next - head - 4];
                System.arraycopy(r.raw, head + 4, out, 0, out.length);
                return out;
            }
            start = next + 2;
        }
        throw new StoreServer.Refused("请选择要上传的图片");
    }
}
