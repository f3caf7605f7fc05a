package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The store's points side, part of Store and seeded from "points" in seed.json: every member's
 * points changes, the points mall with its redemptions, the lucky-draw wheel with its prize
 * records, and the shake activities with their draws.
 */
public class Points {
    public static final String FEE_EXCHANGE = "2", FEE_PRIZE = "3", FEE_DRAW = "4";

    public List<ScoreNote> scoreNotes = new ArrayList<>();
    public boolean mallOpen;
    public List<MallItem> mallItems = new ArrayList<>();
    public List<MallRecord> mallRecords = new ArrayList<>();
    public Turntable turntable;
    /** The wheel's eight sectors, in wheel order. */
    public List<Prize> prizes = new ArrayList<>();
    public List<PrizeRecord> prizeRecords = new ArrayList<>();
    public List<ShakeActivity> shakeActivities = new ArrayList<>();
    public List<ShakeDraw> shakeDraws = new ArrayList<>();
    final transient Random random = new Random();

    /** One change of a member's points (the app's IntegralItem); changedScore is signed, btcScore the total after it. */
    public static class ScoreNote {
        public String id, memberId, storeId, createDate, createDateStr, changedScore, mappingSymbol, btcScore,
                feeType, feeTypeStr;
    }

    /** An item of the points mall; way 1 is collected in the store, way 2 is shipped. */
    public static class MallItem {
        public String id, storeId, name, type, createTimeStr, seq, total, imagePathStr;
        public long denomination;
        public int way, residualQuantity;
    }

    /** A redemption; releaseMode 2 collect / 3 ship, releaseStatus 1 shipped, 2 waiting, 3 received. */
    public static class MallRecord {
        public String id, memberId, denomination, expressNumber, prizeCode, prizeName, releaseModeStr, createTimeStr,
                imagePath, receiptorName, receiptorPhone, provinceCity, detailedAddress;
        public int releaseStatus, releaseMode;
    }

    public static class Turntable {
        public String id, storeid, activeFlag, activeInfo, maxChance, eachNeedPoints;
        /** The marquee lines, newest first. */
        public List<String> recordList = new ArrayList<>();
    }

    /** A sector of the wheel: type 1 voucher, 2 cash, 3 points, 4 goods (way 1 collect, 2 ship), 5 nothing. */
    public static class Prize {
        public String id, storeid, name, denomination, type, way, winningProbability, residualQuantity, total, seq;
    }

    /** A prize won; for goods releaseMode "2" collect / "3" ship, releaseStatus as for MallRecord. */
    public static class PrizeRecord {
        public String id, type, memberId, prizeId, stroeId, prizeName, releaseStatus, createTime, createTimeStr,
                releaseMode, releaseModeStr, provinceCity, detailedAddress, receiptorName, receiptorPhone, prizeCode,
                expressNumber;
    }

    public static class ShakeActivity {
        public String id, storeId, activityDescription, activityStatus, startDate, endDate, publicityPicture;
        public int participateTimes;
        public List<ShakeAward> awards = new ArrayList<>();
    }

    /** An award of a shake activity, drawn with a chance of weight out of the weights' sum; type "0" is nothing. */
    public static class ShakeAward {
        public String id, storeId, awardName, awardType, awardValue, deletedFlag;
        public int weight;
    }

    public static class ShakeDraw {
        public String memberId, activityId, awardId, createTimeStr;
    }

    /** Books the seeded notes as addScore does. */
    void seed(Store store) {
        List<ScoreNote> notes = scoreNotes;
        scoreNotes = new ArrayList<>();
        notes.forEach(n -> addScore(store, n));
    }

    public long score(String memberId) {
        return scoreNotes.stream().filter(n -> n.memberId.equals(memberId))
                .mapToLong(n -> Long.parseLong(n.changedScore)).sum();
    }

    /** Books a points change (changedScore signed; createDateStr now when absent). */
    public synchronized ScoreNote addScore(Store store, ScoreNote n) {
        LocalDateTime time = n.createDateStr == null ? LocalDateTime.now() : LocalDateTime.parse(n.createDateStr, Store.DATE_TIME);
        long change = Long.parseLong(n.changedScore);
        n.id = "s" + (scoreNotes.size() + 1);
        n.storeId = store.storeId;
        n.createDateStr = time.format(Store.DATE_TIME);
        n.createDate = String.valueOf(time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        n.mappingSymbol = change < 0 ? "-" : "+";
        n.btcScore = String.valueOf(score(n.memberId) + change);
        scoreNotes.add(n);
        return n;
    }

    public ScoreNote addScore(Store store, String memberId, long change, String feeType, String feeTypeStr) {
        ScoreNote n = new ScoreNote();
        n.memberId = memberId;
        n.changedScore = String.valueOf(change);
        n.feeType = feeType;
        n.feeTypeStr = feeTypeStr;
        return addScore(store, n);
    }

    /** Draws the member made today on the wheel. */
    public long drawsToday(String memberId) {
        String today = LocalDate.now().toString();
        return scoreNotes.stream().filter(n -> n.memberId.equals(memberId) && FEE_DRAW.equals(n.feeType)
                && n.createDateStr.startsWith(today)).count();
    }

    /** "YES", "NO" (too few points) or "OVER" (wheel off, or today's chances used). */
    public String mayDraw(String memberId) {
        if (!"1".equals(turntable.activeFlag) || drawsToday(memberId) >= Integer.parseInt(turntable.maxChance)) {
            return "OVER";
        }
        return score(memberId) < Long.parseLong(turntable.eachNeedPoints) ? "NO" : "YES";
    }

    /** An 8-digit code for collecting a prize or a redemption. */
    String newCode() {
        return String.format("%08d", random.nextInt(100000000));
    }
}
