package server;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

/** The state of store 512713 and its members; its fields are read from seed.json. */
public class Store {
    public static final String FEE_REBATE = "4";
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public String storeId;
    public List<Grade> memberGrades = new ArrayList<>();
    public Phone phone = new Phone();
    /** The members' bargains (the app's BargainActivityMember): status "1" still bargaining, "2" bought. */
    public List<Bargain> bargains = new ArrayList<>();
    /** The running bargain activity, or null (booked by BargainRoutes). */
    public BargainOffer bargainOffer;
    /** The cuts on the members' bargains, oldest first. */
    public List<Cut> cuts = new ArrayList<>();
    public List<Member> members = new ArrayList<>();
    /** Every member's balance changes, oldest first. */
    public List<BalanceNote> balanceNotes = new ArrayList<>();
    /** Every member's payments in the store, oldest first. */
    public List<Consumption> consumptions = new ArrayList<>();
    /** The SMS code last sent to a phone: by "memberId/phone" to bind it, "register/phone" to register, "chpwd/phone" to set a password. */
    public transient Map<String, String> smsCodes = new HashMap<>();
    /** Uploaded images by file name, served under StoreServer.IMAGES. */
    public transient Map<String, byte[]> images = new HashMap<>();
    /** Store details, home page, goods and vouchers (booked by HomeRoutes, GoodsRoutes, VoucherRoutes, MemberRoutes). */
    public Shop shop = new Shop();
    /** Points, points mall, lucky draw and shake (booked by PointsRoutes). */
    public Points points = new Points();
    private transient Map<String, Member> tokens = new HashMap<>();

    public static class Grade {
        public String id, code, name, disCount, chargeAmount, giveAmount;
    }

    /** One change of a member's balance (the app's BalanceItem); fromMemberId names the friend a rebate came from. */
    public static class BalanceNote {
        public String id, memberId, storeId, createDate, createDateStr, changedAmount, mappingSymbol, btcAmount,
                feeType, feeTypeStr, fromMemberId;
    }

    /** A bargain a member bought: exchangeStatus "1" not yet redeemed, "2" redeemed; times yyyy-MM-dd HH:mm:ss. */
    public static class Bargain {
        public String id, activityId, bargainCode, memberId, bargainPrice, currentPrice, commodityName, imagePath,
                status, exchangeStatus, buyTimeStr, expiredTimeStr, exchangeTimeStr;

        /** The "my bargains" tab it shows under: "1" redeemable, "2" redeemed, "3" expired; "0" (none) until bought. */
        String tab() {
            if (!"2".equals(status)) return "0";
            if ("2".equals(exchangeStatus)) return "2";
            return LocalDateTime.parse(expiredTimeStr, DATE_TIME).isBefore(LocalDateTime.now()) ? "3" : "1";
        }
    }

    /** A bargain activity (the app's BargainActivity.Activity); times yyyy-MM-dd HH:mm:ss, inventory the pieces on offer. */
    public static class BargainOffer {
        public String id, commodityId, commodityName, commodityImagePath, description, originalPrice, minPrice, beginDateStr, endDateStr;
        public int inventory;
    }

    /** One cut on a bargain (memberActivityId), by memberId (the app's BargainRecored). */
    public static class Cut {
        public String id, memberActivityId, memberId, memberNickName, messageValue, amount, createtimeStr;
    }

    /** One payment (the app's OrderItem); amounts as text with two decimals. */
    public static class Consumption {
        public String memberId, businessId, amount, onlinePayAmount, memberBalance, voucherFaceValue, creationDateStr;
    }

    public static Store seeded() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/server/seed.json"), "UTF-8")) {
            Store s = StoreServer.GSON.fromJson(in, Store.class);
            List<BalanceNote> notes = s.balanceNotes;
            s.balanceNotes = new ArrayList<>();
            notes.forEach(s::addBalance);
            s.phone.seeded();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Refuses a request naming another store. */
    public void check(String id) {
        if (!storeId.equals(id)) throw new StoreServer.Refused("商户不存在");
    }

    public static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public Member member(String id) {
        return members.stream().filter(m -> m.id.equals(id)).findFirst().orElse(null);
    }

    /** Logs the member in: the returned token, sent in the accessToken header, identifies it. */
    public synchronized String issueToken(Member m) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, m);
        return token;
    }

    /** Logs the member in under a token the app holds already: a WeChat login's unionid. */
    public synchronized void acceptToken(String token, Member m) {
        tokens.put(token, m);
    }

    public synchronized Member memberByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Books a balance change (changedAmount signed; createDateStr now when absent) and updates the member's balance. */
    public synchronized void addBalance(BalanceNote n) {
        Member m = Objects.requireNonNull(member(n.memberId), n.memberId);
        BigDecimal amount = new BigDecimal(n.changedAmount).setScale(2, RoundingMode.HALF_UP);
        m.balance = m.balance.add(amount);
        LocalDateTime time = n.createDateStr == null ? LocalDateTime.now() : LocalDateTime.parse(n.createDateStr, DATE_TIME);
        n.id = "b" + (balanceNotes.size() + 1);
        n.storeId = storeId;
        n.createDateStr = time.format(DATE_TIME);
        n.createDate = String.valueOf(time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        n.changedAmount = money(amount);
        n.mappingSymbol = amount.signum() < 0 ? "-" : "+";
        n.btcAmount = money(m.balance);
        balanceNotes.add(n);
    }

    /** Level 1: the members m invited; level 2: the members those invited. */
    public List<Member> friends(Member m, int level) {
        return members.stream().filter(f -> level(m, f) == level).collect(Collectors.toList());
    }

    /** 1 if f was invited by m, 2 if by one whom m invited, else 0. */
    public int level(Member m, Member f) {
        if (m.id.equals(f.inviterId)) return 1;
        Member inviter = f.inviterId == null ? null : member(f.inviterId);
        return inviter != null && m.id.equals(inviter.inviterId) ? 2 : 0;
    }
}
