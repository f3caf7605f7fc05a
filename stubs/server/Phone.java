package server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The free-phone state: members' talk-time minutes, recharge cards, calls, the sign-in campaign and sign-ins. */
public class Phone {
    /** Minutes of talk time by member id; a member not named has none. */
    public Map<String, Integer> talkTime = new HashMap<>();
    public List<Card> cards = new ArrayList<>();
    public List<Call> calls = new ArrayList<>();
    /** Day i of the campaign (from startDate, yyyy-MM-dd) rewards moneyList[i] minutes; null when there is none. */
    public Campaign campaign;
    /** Minutes a sign-in earns when there is no campaign. */
    public int signReward;
    public List<SignIn> signIns = new ArrayList<>();

    public static class Card {
        public String cardNumber, cardPassword, usedBy;
        public int minutes;
    }

    public static class Call {
        public String id, memberId, caller, callee, time;
    }

    public static class Campaign {
        public String id, title, message, startDate;
        public String[] moneyList;

        /** The campaign's reward for a day, or -1 when the day is outside it. */
        int reward(LocalDate day) {
            long i = LocalDate.parse(startDate).until(day, ChronoUnit.DAYS);
            return i < 0 || i >= moneyList.length ? -1 : Integer.parseInt(moneyList[(int) i]);
        }
    }

    /** A day a member signed in; activityId "0" when not for a campaign. */
    public static class SignIn {
        public String memberId, activityId, signTime, reward;
    }

    /** A seeded campaign without a start date runs from this week's Monday. */
    void seeded() {
        if (campaign != null && campaign.startDate == null) {
            campaign.startDate = LocalDate.now().with(DayOfWeek.MONDAY).toString();
        }
    }

    int minutes(Member m) {
        return talkTime.getOrDefault(m.id, 0);
    }

    void addMinutes(Member m, int minutes) {
        talkTime.put(m.id, minutes(m) + minutes);
    }
}
