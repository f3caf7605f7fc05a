package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;

/** A member of the store, as the seed gives it; balance is kept by Store.addBalance. */
public class Member {
    private static final String[] PROFILE = {"id", "nickname", "sex", "province", "city", "country",
            "openid", "unionid", "phoneNumber", "birthdayStr"};

    public String id;
    public String openid;
    public String unionid;
    public String nickname;
    /** "1" man, "2" woman, "0" secret. */
    public String sex;
    /** yyyy-MM-dd */
    public String birthdayStr;
    public String country;
    public String province;
    public String city;
    public String phoneNumber;
    /** An absolute URL, or a path this server serves (starting with "/"). */
    public String headimgurl;
    public String password;
    /** The member who invited this one: this member is that member's level-1 friend. */
    public String inviterId;
    /** The serial of the device the member last logged in on, as the app makes it. */
    public String device;
    /** When the member joined, epoch milliseconds. */
    public long createTime;
    public BigDecimal balance = BigDecimal.ZERO;

    /** The member's profile as the app reads it (CustomAppMember). */
    public JsonObject profile(StoreServer.Req r) {
        JsonObject all = StoreServer.GSON.toJsonTree(this).getAsJsonObject(), o = new JsonObject();
        for (String key : PROFILE) {
            if (all.has(key)) o.add(key, all.get(key));
        }
        o.addProperty("headimgurl", r.abs(headimgurl));
        o.addProperty("avatar", r.abs(headimgurl));
        return o;
    }
}
